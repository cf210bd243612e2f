package unnamed

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/** The phone's `splash` route (RouteAction 13). */
object GridScreens {
    @JvmStatic
    fun GridScreen(navigator: NavHostController, viewModel: StartupViewModel?, composer: Composer, changed: Int) =
        composeWith(composer) { PhoneSplashScreen(navigator, viewModel ?: appViewModel()) }
}

/**
 * The phone splash: [StartupViewModel]'s progress while it checks the config and loads the catalogue,
 * its error with a retry, or the screen of the redirect it chose (Play's in-app update offered once);
 * Home (or "Mais tarde" on an update that isn't forced) goes on to `home`.
 */
@Composable
fun PhoneSplashScreen(navigator: NavHostController, viewModel: StartupViewModel) {
    val error by viewModel.error.collectAsState()
    val progress by viewModel.progress.collectAsState()
    val label by viewModel.stateLabel.collectAsState()
    val target by viewModel.navigation.collectAsState()
    val config by viewModel.appConfig.collectAsState()
    val animation = remember(config) { config?.splashAnimations?.randomOrNull() }
    val home = { navigator.navigate("home") { popUpTo("splash") { inclusive = true } } }
    LaunchedEffect(target) {
        if (target == NavigationTarget.Home) home()
    }
    Box(Modifier.fillMaxSize().background(Color(0xFF0D0D0D)), contentAlignment = Alignment.Center) {
        when (val t = target) {
            is UnderMaintenance -> MaintenanceScreen(t.message)
            is StoreUpdateRequired -> UpdateAvailableScreen(t.message, t.playStoreUrl)
            is ApkUpdateAvailable -> UpdateProgressScreen(t.versionName, t.changelog, t.apkUrl, t.size, t.force) { home() }
            is InappUpdateRequired -> {
                // Play's in-app update, offered once: when no flow starts, the check goes on without it.
                val activity = LocalContext.current as Activity
                LaunchedEffect(t) {
                    viewModel.inappShown = true
                    val coordinator = UpdateCoordinator(activity)
                    AppUpdateManagerFactory.create(activity).appUpdateInfo
                        .addOnSuccessListener {
                            ComposeBlockLambda(coordinator, t.type, 3).invoke(it)
                            if (coordinator.updateState.value != UpdateReady) viewModel.load()
                        }
                        .addOnFailureListener { viewModel.load() }
                }
                LogoProgressScreen(1f, 1f, animation, progress, label, 0, 0, 0)
            }
            else -> error?.let { ErrorScreen(it) { viewModel.load() } }
                ?: LogoProgressScreen(1f, 1f, animation, progress, label, 0, 0, 0)
        }
    }
}
