package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController

/** The phone's `splash` route (RouteAction 13). */
object GridScreens {
    @JvmStatic
    fun GridScreen(navigator: NavHostController, viewModel: StartupViewModel?, composer: Composer, changed: Int) =
        composeWith(composer) { PhoneSplashScreen(navigator, viewModel ?: appViewModel()) }
}

/**
 * The phone splash: [StartupViewModel]'s progress while it checks the config and loads the catalogue,
 * its error with a retry, or the screen of the redirect it chose; Home (or "Mais tarde" on an update
 * that isn't forced) goes on to `home`.
 */
@Composable
fun PhoneSplashScreen(navigator: NavHostController, viewModel: StartupViewModel) {
    val error by viewModel.error.collectAsState()
    val progress by viewModel.progress.collectAsState()
    val label by viewModel.stateLabel.collectAsState()
    val target by viewModel.navigation.collectAsState()
    val home = { navigator.navigate("home") { popUpTo("splash") { inclusive = true } } }
    LaunchedEffect(target) {
        if (target == NavigationTarget.Home) home()
    }
    Box(Modifier.fillMaxSize().background(Color(0xFF0D0D0D)), contentAlignment = Alignment.Center) {
        when (val t = target) {
            is MaintenanceState2 -> MaintenanceScreen(t.message)
            is StoreUpdateRequired -> UpdateAvailableScreen(t.message, t.playStoreUrl)
            is ApkUpdateAvailable -> UpdateProgressScreen(t.versionName, t.changelog, t.apkUrl, t.size, t.force) { home() }
            else -> error?.let { ErrorScreen(it) { viewModel.load() } }
                ?: LogoProgressScreen(1f, 1f, null, progress, label, 0, 0, 0)
        }
    }
}
