package unnamed

import android.content.Context
import android.provider.Settings
import android.util.Base64
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import org.json.JSONObject

/*
 * The VIP guards' pieces: the redirect RouteBlockCheck makes, the TV's and the phone's "VIP
 * blocked" routes, and the device id and VIP token the TV guard checks with.
 */

typealias ky2 = NavController

/** R8: `navigate(route, navOptions)`; mask 4 leaves the navigator extras at their default. */
object qx2 {
    @JvmStatic fun l(nav: NavController, route: String, options: NavOptions?, mask: Int) = nav.navigate(route, options)
}

/** R8: `navOptions { builder }`. */
object q17 {
    @JvmStatic fun w(builder: (NavOptionsBuilder) -> Unit): NavOptions = navOptions(builder)
}

/** The options of the redirect to a "VIP blocked" route: it is entered once, not stacked. */
class VipBlockedOptions(private val kind: Int) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
    }
}

typealias TvVipBlockedOptions = VipBlockedOptions

private const val SUBSCRIPTION_REQUIRED = "É necessário ter uma assinatura VIP ativa para usar a TV."

/** The TV's `tv_vip_blocked` route: the guard's message, with no way on until the plan is renewed. */
class BlockedRouteFactory(private val vipState: MutableStateHolder, private val kind: Int) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            Box(Modifier.fillMaxSize().background(Color(0xFF0D0D0D)), contentAlignment = Alignment.Center) {
                VipExpiredScreen((vipState.value as? TvAuthState.Error)?.message ?: SUBSCRIPTION_REQUIRED)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

/**
 * The phone's `vip_blocked` route: the VIP prompt (VipScreenContent 3, 1, 2 and 4); "Ver Planos" opens the
 * plans, "Depois" leaves the app until then.
 */
class HomeRouteFactory(private val navHost: NavHostController, private val state: MutableStateHolder, private val kind: Int) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            val activity = LocalContext.current as? android.app.Activity
            VipBlockedScreen(onPlans = { navHost.navigate("plans") }, onLater = { activity?.finish() })
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

@Composable
fun VipBlockedScreen(onPlans: () -> Unit, onLater: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF0D0D0D)).padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        listOf(3, 1, 2, 4).forEach { VipScreenContent(it)(currentComposer, 0) }
        Button(onClick = onPlans, colors = ButtonDefaults.buttonColors(containerColor = AccentColor)) { ScreenContentLambda(19)(this) }
        TextButton(onClick = onLater) { ScreenContentLambda(20)(this) }
    }
}

/** R8-merged: the device id (ANDROID_ID) the TV pairs and verifies with. */
val Alignments.instance: Alignments get() = this

fun Alignments.getDeviceId(context: Context): String =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

/** What a VIP token says; [fromToken] is false when there is none or it is not this device's. */
data class VipTokenInfo(val fromToken: Boolean, val isVip: Boolean, val daysLeft: Int)

/**
 * Reads the VIP token the server may hand a TV with its verification: a JWT whose payload holds
 * `deviceId`, `isVip` and `exp` (seconds). The server checks the signature; here it only decides
 * what the TV shows between checks.
 */
fun TextSizeUnits.parseVipToken(token: String?, deviceId: String): VipTokenInfo {
    val none = VipTokenInfo(fromToken = false, isVip = false, daysLeft = -1)
    val payload = token?.split('.')?.getOrNull(1) ?: return none
    return try {
        val claims = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        if (claims.optString("deviceId") != deviceId) return none
        val daysLeft = ((claims.getLong("exp") * 1000 - System.currentTimeMillis()) / 86_400_000).toInt()
        VipTokenInfo(fromToken = true, isVip = claims.optBoolean("isVip") && daysLeft >= 0, daysLeft = daysLeft)
    } catch (e: Exception) {
        none
    }
}
