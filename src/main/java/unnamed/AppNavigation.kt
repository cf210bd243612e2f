package unnamed

import android.content.Context
import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavDeepLink
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.navDeepLink
import java.net.URLEncoder

/*
 * The app's navigation: the controller under the names the files give it, the
 * argument builders of both graphs, the route builders and the navigation callbacks.
 */

/**
 * The app's nav controller, the one `NavHost` runs, with the call forms the Java files use
 * (`Navigator.navigate$default(nav, route, null, 6)`, `goBack()`).
 */
class Navigator(context: Context) : NavHostController(context) {
    init {
        navigatorProvider.addNavigator(ComposeNavigator())
        navigatorProvider.addNavigator(DialogNavigator())
    }

    fun goBack() = popBackStack()

    companion object {
        /** `navigate(route, options)` as NavBridge gives it to NavController. */
        @JvmStatic
        fun navigate(navigator: NavHostController, route: String, options: androidx.navigation.NavOptions?, mask: Int) =
            androidx.navigation.NavController.navigate(navigator, route, options, mask)

        @JvmStatic
        @JvmName("navigate\$default")
        fun navigateWithDefaults(navigator: NavHostController, route: String, options: androidx.navigation.NavOptions?, mask: Int) =
            navigate(navigator, route, options, mask)

        @JvmStatic
        fun navigateDefault(navigator: NavHostController, route: String, options: androidx.navigation.NavOptions?, mask: Int) =
            navigate(navigator, route, options, mask)
    }
}

typealias TvNavHost = Navigator

private fun NavArgumentBuilder.intArgument() {
    type = NavType.IntType
}

private fun NavArgumentBuilder.pathString() {
    type = NavType.StringType
}

/** A query value: absent unless the route gives it; the screens parse it themselves. */
private fun NavArgumentBuilder.optionalString() {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

/** The TV graph's argument builders: `id` is an Int, `type` and `title` path strings, the rest optional. */
class TvArgumentFactory(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) = when (kind) {
        4, 11 -> builder.intArgument()
        else -> builder.optionalString()
    }
}

class TvPathArgumentFactory(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) = when (kind) {
        27 -> builder.intArgument()
        26, 28 -> builder.pathString()
        else -> builder.optionalString()
    }
}

/** The phone graph's argument builders for ids (movieId, seriesId, id), `type` and the optional values. */
class TypedArgumentFactory(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) = when (kind) {
        1, 2, 9 -> builder.intArgument()
        8 -> builder.pathString()
        else -> builder.optionalString()
    }
}

/** The phone graph's other arguments: `manage` (false unless given), `title`, `planId` (≤0: none) and the optional values. */
class NavArgumentFactory(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) = when (kind) {
        27 -> {
            builder.type = NavType.BoolType
            builder.defaultValue = false
        }
        29 -> {
            builder.type = NavType.IntType
            builder.defaultValue = -1
        }
        21 -> builder.pathString()
        else -> builder.optionalString()
    }
}

/** The phone pairing route's deep link. */
fun PairingArgument(link: String): NavDeepLink = navDeepLink { uriPattern = link }

/** Opening the TV profiles after the splash or pairing: the way back is cleared. */
class NavOptionsAction(private val kind: Int) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(0) { inclusive = true }
        builder.launchSingleTop = true
    }
}

/** Navigation callbacks handed to screens: 0 profile chosen, 1 logged in, 2 back, 3 TV paired. */
class HostAction(private val host: Navigator, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> host.navigate("home") { popUpTo("profile_selection?manage={manage}") { inclusive = true } }
            1 -> host.navigate("profile_selection") { popUpTo("login") { inclusive = true } }
            2 -> host.popBackStack()
            else -> host.navigate("tv_profile_selection", NavOptionsAction(22))
        }
    }
}

/** A route value as the screens read it: they `URLDecoder.decode` what navigation has `Uri.decode`d once. */
private fun routeValue(value: Any): String = Uri.encode(URLEncoder.encode(value.toString(), "UTF-8"))

private fun withQuery(path: String, vararg values: Pair<String, Any?>): String {
    val query = values.filter { it.second != null }.joinToString("&") { (key, value) -> "$key=${routeValue(value!!)}" }
    return if (query.isEmpty()) path else "$path?$query"
}

object Routes {
    /** The TV player's route; only the values given become query arguments. The mask is the caller's default mask. */
    @JvmStatic
    fun buildRoute(
        type: String,
        id: Int,
        title: String,
        seriesId: Int?,
        seriesName: String?,
        seasonNumber: Int?,
        posterUrl: String?,
        position: Long?,
        mask: Int
    ): String = withQuery(
        "tv_player/$type/$id/${routeValue(title)}",
        "seriesId" to seriesId, "seriesName" to seriesName, "seasonNumber" to seasonNumber,
        "posterUrl" to posterUrl, "position" to position
    )
}

object PlayerRoutes {
    /** The phone player's route; a position of 0 starts from the beginning and is left out. */
    @JvmStatic
    fun create(
        type: String,
        id: Int,
        title: String,
        poster: String?,
        seriesId: Int?,
        seriesName: String?,
        seasonNumber: Int?,
        position: Long,
        mask: Int
    ): String = withQuery(
        "player/$type/$id/${routeValue(title)}",
        "poster" to poster, "seriesId" to seriesId, "seriesName" to seriesName,
        "seasonNumber" to seasonNumber, "position" to position.takeIf { it > 0 }
    )
}

/** The parameter checks compiled route lambdas open with: the scope and the back-stack entry are never null. */
object RouteChecks {
    @JvmStatic fun checkArgs(changed: Int, scope: Any?, entry: Any?) {
        checkNotNull(scope)
        checkNotNull(entry)
    }
}
