package unnamed

import androidx.activity.OnBackPressedCallback
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import flix.gratis.tv.TvMainActivity

/*
 * The TV app's root: theme, the graph on `tv_splash`, the VIP route guard, the
 * navigator handed back to the activity, and the activity's small callbacks.
 */

/** The root's state holder that the graph hands to `tv_home`. */
class AppState

/** Both apps' Material theme, from the app palette. */
internal val AppColorScheme = darkColorScheme(
    primary = AccentColor,
    background = Color(0xFF0D0D0D),
    surface = CardBackground,
    onBackground = TextPrimary,
    onSurface = TextPrimary
)

/** `setContent`'s body: case 0 is the TV root. */
class ContentLambda(private val activity: TvMainActivity, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer) { TvRoot(activity) }
}

@Composable
private fun TvRoot(activity: TvMainActivity) {
    MaterialTheme(colorScheme = AppColorScheme) {
        val context = LocalContext.current
        val navigator = remember { Navigator(context) }
        val appState = remember { AppState() }
        val guard: TvVipGuardViewModel = viewModel()
        val vipState = remember { mutableStateOf<Any?>(TvAuthState.Loading) }
        LaunchedEffect(guard) { guard.authState.collect { vipState.value = it } }
        NavHost(navigator, startDestination = "tv_splash") { ScreenActionLambda(navigator, appState, vipState, 9).invoke(this) }
        TvVipNotice(vipState.value, navigator)

        val entry by navigator.currentBackStackEntryAsState()
        val route = entry?.destination?.route
        LaunchedEffect(route, vipState.value) {
            if (route != null) RouteBlockCheck(route, navigator, vipState, 1).check()
        }
        // Links are routed once the TV is paired and a profile is open, so Back returns home.
        var lastRoute by remember { mutableStateOf<String?>(null) }
        LaunchedEffect(route) {
            // Back on home leaves the app; below it, the graph's own Back goes first.
            BackPressCallback.of(activity)?.isEnabled = route == "tv_home"
            // Something watched to its end: the next resume asks for a review.
            if (lastRoute?.startsWith("tv_player") == true && route?.startsWith("tv_player") == false) {
                activity.reviewRequested = true
            }
            lastRoute = route
            if (route == "tv_home") {
                activity.navigator = navigator
                activity.pendingUri?.let { TvMainActivity.handleDeepLink(it, navigator) }
                activity.pendingUri = null
            }
        }
        DisposableEffect(activity) { onDispose { activity.navigator = null } }
    }
}

/**
 * The VIP guard's notices over the TV's screens, each shown once a run: a plan ending within three days (the VIP
 * prompt's banner; "Ver Planos" opens the settings, where the plan is renewed), and a check that couldn't be made.
 */
@Composable
private fun TvVipNotice(state: Any?, navigator: Navigator) {
    var dismissed by remember { mutableStateOf(false) }
    if (dismissed) return
    val close = { dismissed = true }
    when (state) {
        is TvAuthState.ExpiringSoon -> AlertDialog(
            onDismissRequest = close,
            title = { Text(if (state.days == 0) "Sua assinatura VIP expira hoje" else "Sua assinatura VIP expira em ${state.days} dia(s)") },
            text = { VipScreenContent(4)(currentComposer, 0) },
            confirmButton = { TextButton(onClick = { close(); navigator.navigate("tv_settings") }) { ScreenContentLambda(23)(this) } },
            dismissButton = { TextButton(onClick = close) { ScreenContentLambda(24)(this) } },
        )
        is TvAuthState.SessionExpired -> AlertDialog(
            onDismissRequest = close,
            text = { Text("Não foi possível verificar sua assinatura. Verifique a conexão da TV.") },
            confirmButton = { TextButton(onClick = close) { Text("OK") } },
        )
        else -> {}
    }
}

/** `tv_splash`: config, updates and VIP; when Ready, pairing for an unpaired TV, else the profiles. */
@Composable
fun TvSplashScreen(navigator: Navigator, viewModel: TvSplashViewModel = appViewModel()) {
    AppStateScreen(
        onFinished = {
            if (viewModel.authPrefs.getString("tv_token").isNullOrBlank()) {
                navigator.navigate("tv_pairing") { popUpTo("tv_splash") { inclusive = true } }
            } else {
                navigator.navigate("tv_profile_selection", NavOptionsAction(22))
            }
        },
        onRetry = viewModel::retry,
        viewModel = viewModel
    )
}

/** The TV graph's route bodies: 0 settings, 1 sports, 2 profiles, 3 live, 4 movies, 5 series, 6 search, 7 splash, 8 movie. */
class TvRouteContent(private val host: Navigator, private val kind: Int) :
    (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        if (kind == 1) return SportsComposables.SportsScreen(host, null, composer, 0)
        composeWith(composer) {
            when (kind) {
                0 -> TvSettingsScreen(host)
                2 -> TvProfileSelectionScreen(host)
                3 -> TvLiveScreen(host, appViewModel())
                4 -> TvMoviesScreen(host)
                5 -> TvSeriesScreen(host)
                6 -> TvSearchScreen(host)
                7 -> TvSplashScreen(host)
                else -> {
                    val arguments = entry.arguments
                    TvMovieScreen(
                        host,
                        arguments?.getInt("id") ?: 0,
                        arguments?.getString("autoPlay").toBoolean(),
                        arguments?.getString("position")?.toLongOrNull()
                    )
                }
            }
        }
    }
}

/** `tv_home`, which also gets the root's state. */
class TvHomeRouteContent(private val host: Navigator, private val appState: AppState, private val kind: Int) :
    (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) =
        composeWith(composer) { TvHomeScreen(host) }
}

/** Back on the TV's home closes the app; the root enables it there, other screens leave Back to the graph. */
class BackPressCallback(private val kind: Int, private val activity: TvMainActivity, enabled: Boolean) :
    OnBackPressedCallback(enabled) {
    init {
        callbacks[activity] = this
    }

    override fun handleOnBackPressed() = activity.finish()

    companion object {
        private val callbacks = java.util.WeakHashMap<TvMainActivity, BackPressCallback>()

        /** The callback [activity] registered in onCreate. */
        fun of(activity: TvMainActivity): BackPressCallback? = callbacks[activity]
    }
}

/** Play's in-app review under the names TvMainActivity uses. */
class ReviewManager(val manager: com.google.android.play.core.review.ReviewManager) {
    fun requestReview(): Task<ReviewInfo> = manager.requestReviewFlow()
}

/** The activity's lazy review manager. */
class ReviewManagerLoader(private val activity: TvMainActivity, private val kind: Int) : () -> ReviewManager {
    override fun invoke() = ReviewManager(ReviewManagerFactory.create(activity))
}

/** Shows the review flow once per request. */
class ReviewRequestLambda(private val activity: TvMainActivity, private val kind: Int) : (ReviewInfo) -> Unit {
    override fun invoke(info: ReviewInfo) {
        (activity.reviewManagerLazy.value as ReviewManager).manager.launchReviewFlow(activity, info)
        activity.reviewRequested = false
    }
}

class ClickAction<T>(private val action: (T) -> Unit, private val kind: Int) : OnSuccessListener<T> {
    override fun onSuccess(result: T) = action(result)
}
