/*
 * Passes node updates on to NodeUpdater.set, and shows the TV pairing screen with appViewModel()
 * when no view model is given.
 */
package unnamed

object WindowInsetsHelper {
    @JvmStatic
    fun update(composer: Composer, value: Any?, setter: Function2<*, *, *>) = NodeUpdater.set(composer, value, setter)

    /** TV route `tv_pairing` (TvPairingViewModel.kt). */
    @JvmStatic @androidx.compose.runtime.Composable
    fun InsetsScreen(onDone: () -> Unit, viewModel: TvPairingViewModel?) =
        TvPairingScreen(onDone, viewModel ?: appViewModel())
}
