package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** A view model's state flow as its screens and Java callers hold it. */
class MutableUiState<T>(flow: MutableStateFlow<T>) : MutableStateFlow<T> by flow

/** R8-merged `MutableStateFlow(initial)` of the TV VIP guard. */
object StateFlowHolders {
    @JvmStatic fun of(initial: TvAuthState): MutableStateFlow<TvAuthState> = MutableStateFlow(initial)
}
