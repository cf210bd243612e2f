/*
 * Runs one of three suspending updates on a VodLoaderState, chosen by tag. Tag 0 stores the
 * selection and starts loader work in viewModelScope. Tag 1 collects the owner's downloads. Any
 * other tag moves uiState through refreshing to loaded with lock-free compare-and-set updates.
 */
package unnamed

import androidx.lifecycle.viewModelScope

class ScreenStateUpdater(
    private val tag: Int,
    private val owner: VodLoaderState,
    private val label: Int,
) {

    suspend fun run() {
        when (tag) {
            0 -> {
                owner.selectedId = label
                AsyncBuilder.launch(
                    owner.viewModelScope,
                    null, null,
                    { VodLoaderTask(owner, label, 0).run() },
                    3
                )
                // Reads the field rather than label, e.g. label 5 launches both jobs while label 0
                // launches only the loader, provided selectedId still holds label here.
                if (owner.selectedId > 0) {
                    AsyncBuilder.launch(
                        owner.viewModelScope,
                        null, null,
                        { ScreenStateUpdater(2, owner, 0).run() },
                        3
                    )
                }
            }
            1 -> {
                val holder = owner.dataSource.downloads
                // Suspends for as long as the downloads flow keeps emitting, passing each value to
                // UpdateCollector.
                holder.collect(UpdateCollector(owner, 3))
            }
            else -> {
                // Rebuilds the copy from a fresh read and repeats until compareAndSet accepts it, so a
                // concurrent write is never overwritten.
                while (true) {
                    val uiState = owner.uiState
                    val value = uiState.value
                    val copy = value.copy(loaded = null, refreshing = true)
                    if (uiState.compareAndSet(value, copy)) break
                }
                // No work runs between the two updates, so a StateFlow collector may see
                // refreshing true only briefly, or not at all.
                while (true) {
                    val uiState = owner.uiState
                    val value = uiState.value
                    val copy = value.copy(loaded = true, refreshing = false)
                    if (uiState.compareAndSet(value, copy)) break
                }
            }
        }
    }
}
