package unnamed

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

/*
 * Navigation-compose and view-model lookup under the names the route tables and screens call.
 */

/** The route's arguments bundle. */
fun NavBackStackEntry.a() = arguments

/** `navigate(route, navOptions)`; mask bit 1 set means the options were left at their default. */
fun NavController.Companion.navigate(navigator: NavController, route: String, options: NavOptions?, mask: Int) =
    navigator.navigate(route, options.takeIf { mask and 2 == 0 })

object NavRoutes {
    /**
     * `builder.composable(route, arguments, deepLinks) { entry -> content }`; mask bits 1 and 2 set
     * mean the arguments or deep links were left at their default (none).
     */
    @JvmStatic
    fun composable(
        builder: NavGraphBuilder,
        route: String,
        arguments: List<NamedNavArgument>?,
        deepLinks: List<NavDeepLink>?,
        content: Any,
        mask: Int
    ) {
        // A composable lambda counts as a Function2 to Kotlin's function-type cast, so it is
        // invoked through its own four-argument form.
        val body = content as ComposableLambda
        builder.composable(
            route,
            arguments.takeIf { mask and 2 == 0 } ?: emptyList(),
            deepLinks.takeIf { mask and 4 == 0 } ?: emptyList(),
        ) { entry -> body.invoke(this, entry, currentComposer, 0) }
    }

    @JvmStatic
    fun addRoute(
        builder: NavGraphBuilder,
        route: String,
        arguments: List<NamedNavArgument>?,
        deepLinks: List<NavDeepLink>?,
        content: Any,
        mask: Int
    ) = composable(builder, route, arguments, deepLinks, content, mask)
}

/** `navArgument(name) { builder(this) }`. */
internal fun namedNavArgument(name: String, builder: (NavArgumentBuilder) -> Any?): NamedNavArgument =
    androidx.navigation.navArgument(name) { builder(this) }

/**
 * The view-model factory Hilt gives a navigation destination: the activity's Hilt factory over the
 * back-stack entry's default one; other owners use their own default (null).
 */
internal fun hiltFactoryFor(owner: ViewModelStoreOwner, composer: Composer): ViewModelProvider.Factory? {
    if (owner !is NavBackStackEntry) return null
    var context = composer.consume(LocalContext)
    while (context !is Activity) {
        context = (context as ContextWrapper).baseContext
    }
    return HiltViewModelFactory.createInternal(context, owner.defaultViewModelProviderFactory)
}

/** A route screen's view model: Hilt's factory over the back-stack entry, as `hiltViewModel()` gives it. */
@Composable
internal inline fun <reified T : ViewModel> appViewModel(): T {
    val owner = checkNotNull(LocalViewModelStoreOwner.current)
    return viewModel(T::class.java, owner, null, hiltFactoryFor(owner, currentComposer))
}

object LocalStoreOwner {
    @JvmStatic
    fun current(composer: Composer): ViewModelStoreOwner? = ViewModelOwners.current(composer)
}

object ModelProviders {
    @JvmStatic
    fun <T : ViewModel> get(
        modelClass: Class<T>,
        owner: ViewModelStoreOwner,
        factory: ViewModelProvider.Factory?,
        extras: CreationExtras,
        composer: Composer
    ): T = ViewModelLookup.obtain(modelClass, owner, factory, extras, composer)
}

object ExtrasDefaults {
    @JvmField
    val empty: CreationExtras = CreationExtras.Empty
}

object EmptyExtras {
    @JvmField
    val INSTANCE: CreationExtras = CreationExtras.Empty
}
