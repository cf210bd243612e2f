/*
 * MovieScreen loads a movie into a view model and copies its UI state into local state. It builds
 * MovieCoverSection once for each view model and history store, and shows it as the Scaffold's
 * content with a message snackbar on top.
 */
package unnamed

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * Phone route `movie_detail/{movieId}` (RouteAction 25): MovieCoverSection in a Scaffold.
 * [watchHistory] (the app's when null) offers the resume button.
 */
@Composable
fun MovieScreen(navigator: Navigator, movieId: Int, viewModel: MovieLoaderState?, watchHistory: WatchHistoryStore) {
    // A null view model is replaced by the Hilt one for the current back-stack entry.
    val vm = viewModel ?: appViewModel()
    val context = LocalContext.current
    // The state starts from the current value so the first frame has data before collecting
    // begins.
    val ui = remember(vm) { mutableStateOf<Any?>(vm.uiState.value) }
    // load runs before collect because collect does not return while the effect is active.
    LaunchedEffect(vm, movieId) {
        vm.load(movieId)
        vm.uiState.collect { ui.value = it }
    }
    val scope = rememberCoroutineScope()
    val (history, favorites) = appStores()
    val message = remember { mutableStateOf<Any?>(null) }
    // Only vm and watchHistory are keys here, so a change to movieId alone keeps this section.
    val section = remember(vm, watchHistory) {
        // LocalContext must be an Activity, or this cast throws.
        MovieCoverSection(
            navigator, ui, context, context as Activity, movieId, false, mutableStateOf(null), scope, { navigator.navigate(it) },
            vm, watchHistory ?: history, favorites, mutableStateOf(null), mutableStateOf(null), message, mutableStateOf(null)
        )
    }
    @Suppress("UNCHECKED_CAST")
    Box(Modifier.fillMaxSize()) {
        Scaffold(containerColor = Color(0xFF0D0D0D), content = section as @Composable (PaddingValues) -> Unit)
        // The snackbar is drawn after the Scaffold in the Box, so it sits above the content.
        MessageSnackbar(message, Modifier.align(Alignment.BottomCenter).padding(16.dp))
    }
}
