/*
 * Hosts the phone UI. PhoneActivity wires Hilt's component manager and view model factory, then
 * sets PhoneRoot as its content. PhoneRoot owns the navigator and a VIP access state. It reloads
 * the account on reaching home, derives the VIP state from that account, and reruns a route check
 * whenever the route or that state changes. CastSessionListener flips a shared flag as Cast
 * sessions start and end.
 */
package unnamed

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/** The phone app's activity: the phone graph (ComposeBlockLambda case 6) from `splash`. */
class PhoneActivity : BaseActivity(), GeneratedComponentManagerHolder {
    /**
     * Lazy, so the manager is created on first access.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory with Hilt's, so viewModel() calls inside the content can receive
     * injected view models.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before setContent, so the holders are set up before any
        // composable runs.
        SavedStateHolders.init(componentManager, this)
        setContent { PhoneRoot() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the init call in onCreate.
        SavedStateHolders.clear(componentManager)
    }
}

@Composable
private fun PhoneRoot() {
    MaterialTheme(colorScheme = AppColorScheme) {
        val context = LocalContext.current
        val navigator = remember { Navigator(context) }
        // Starts open, so nothing is blocked before the account has loaded.
        val vipState = remember { mutableStateOf<Any?>(VipAccessOpen) }
        NavHost(navigator, startDestination = "splash") { ComposeBlockLambda(navigator, vipState, 6).invoke(this) }

        val entry by navigator.currentBackStackEntryAsState()
        val route = entry?.destination?.route
        // The signed-in account's plan, checked again each time home is reached (after the splash or a login).
        val account: UserViewModel = viewModel()
        val user by account.state.collectAsState()
        // Keyed on route, so the account reloads each time the route becomes home.
        LaunchedEffect(route) { if (route == "home") account.load() }
        // Only an account whose isVip is false blocks access; a null user or a null isVip keeps it
        // open.
        LaunchedEffect(user.user) { vipState.value = if (user.user?.isVip == false) VipAccessBlocked else VipAccessOpen }
        // Reruns on either key, so a change in VIP state is checked against the current route
        // without any navigation.
        LaunchedEffect(route, vipState.value) {
            if (route != null) RouteBlockCheck(route, navigator, vipState, 0).check()
        }
        val castConnected = remember { mutableStateOf<Any?>(false) }
        // Remembered, so the shared CastContext is looked up once per composition.
        val castContext = remember { CastContext.getSharedInstance(context) }
        DisposableEffect(castContext) { ComposeBlockLambda(castContext, castConnected, 8).invoke(this) as DisposableEffectResult }
    }
}

/** The phone's VIP access while no signed-in account is without a plan (none signed in, or one with a plan). */
object VipAccessOpen : VipAccessState()

/** Keeps the phone's "casting" flag in step with the Cast session. */
class CastSessionListener(private val connected: MutableStateHolder, private val kind: Int) : SessionManagerListener<CastSession> {
    override fun onSessionStarted(session: CastSession, sessionId: String) {
        connected.value = true
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        connected.value = false
    }
}
