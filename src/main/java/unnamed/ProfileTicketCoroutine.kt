/*
 * Runs one of three request flows, chosen by kind, against an owner's state flow. Each flow first
 * sets loading on and clears the error, then calls the backend, then turns loading off while
 * storing either the data or an error message. Kind 0 selects a profile through authSource and
 * calls the payload callback on success. Kind 1 creates a Pix charge, and every other kind loads
 * ticket details with their messages. The meaning of argument and token depends on the branch.
 */
package unnamed

import flix.gratis.data.models.CreatePixChargeRequest

class ProfileTicketCoroutine(
    private val kind: Int,
    private val argument: Int,
    private val token: String,
    private val owner: Any,
    private val payload: Any
) {
    suspend fun invokeSuspend(): Any? {
        when (kind) {
            0 -> {
                val state = (owner as ProfileRepository)._state
                val onSuccess = payload as () -> Unit
                // compareAndSet fails when another writer changed the state after it was read, so
                // the copy is rebuilt from the fresh value and those other changes are not
                // overwritten.
                while (true) {
                    val old = state.value
                    val update = old.copy(
                        isLoading = true,
                        error = null
                    )
                    if (state.compareAndSet(old, update)) break
                }

                // The callback runs only after loading has been cleared; on failure it is not
                // called and only the formatted error is stored.
                return (owner as ProfileRepository).authSource.selectProfile(argument, token).fold(
                    onSuccess = {
                        while (true) {
                            val old = state.value
                            val update = old.copy(
                                isLoading = false
                            )
                            if (state.compareAndSet(old, update)) break
                        }
                        onSuccess()
                    },
                    onFailure = { error ->
                        while (true) {
                            val old = state.value
                            val update = old.copy(
                                isLoading = false,
                                error = ErrorMessages.format("Erro ao selecionar perfil", error)
                            )
                            if (state.compareAndSet(old, update)) break
                        }
                    }
                )
            }
            1 -> {
                val repo = owner as PixRepository
                val stateFlow = repo._pixState
                // Unlike kind 0, this branch uses plain reads and writes, each copying the latest
                // value rather than looping on compareAndSet.
                stateFlow.value = stateFlow.value.copy(isLoading = true, error = null)
                try {
                    val token = repo.authSource.getAuthToken()
                    // The local token from getAuthToken shadows the field, so this.token is the
                    // constructor string; a blank one such as "  " is sent as null.
                    val request = CreatePixChargeRequest(argument, token, this.token.ifBlank { null }, null, null)
                    val response = repo.apiService.createPixCharge(request)
                    // Success needs both the flag and non-null data; a success flag with null data
                    // falls to the error path, using response.error or the default message.
                    if (response.success && response.data != null) {
                        stateFlow.value = stateFlow.value.copy(isLoading = false, pixData = response.data)
                    } else {
                        stateFlow.value = stateFlow.value.copy(isLoading = false, error = response.error ?: "Erro ao criar cobrança")
                    }
                } catch (e: Exception) {
                    stateFlow.value = stateFlow.value.copy(isLoading = false, error = ErrorMessages.format("Erro ao criar cobrança", e))
                }
                return Unit
            }
            else -> {
                val repo = owner as TicketsRepository
                val stateFlow = repo._ticketDetailsState
                stateFlow.value = stateFlow.value.copy(isLoading = true, error = null)
                try {
                    // When no auth token is available, the header becomes "Bearer " with nothing
                    // after it rather than the call being skipped.
                    val token = "Bearer " + (repo.authSource.getAuthToken() ?: "")
                    val response = repo.apiService.getTicketDetails(token, argument)
                    if (response.success && response.data != null) {
                        stateFlow.value = stateFlow.value.copy(isLoading = false, ticket = response.data.ticket, messages = response.data.messages)
                    } else {
                        stateFlow.value = stateFlow.value.copy(isLoading = false, error = response.error ?: "Erro ao carregar ticket")
                    }
                } catch (e: Exception) {
                    // The exception message is passed through ValidationRules.cleanMessage
                    // together with a fallback text, and the result is prefixed with a
                    // connection-error label.
                    stateFlow.value = stateFlow.value.copy(isLoading = false, error = "Erro de conexão: ${ValidationRules.cleanMessage(e.message, "Falha de comunicação no servidor.")}")
                }
                return Unit
            }
        }
    }
}
