/*
 * Gathers three static forwarders that Java code can call without the object instance: a named
 * navigation argument, a view-model factory for an owner, and shape clipping.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder

object ClipShape {
    @JvmStatic
    fun namedArgument(name: String, builder: (NavArgumentBuilder) -> Any?): NamedNavArgument = namedNavArgument(name, builder)

    @JvmStatic
    fun factoryFor(owner: ViewModelStoreOwner, composer: Composer) = hiltFactoryFor(owner, composer)

    /**
     * Gives back a new modifier chain and leaves the given one unchanged.
     */
    @JvmStatic
    fun clip(modifier: Modifier, shape: Shape) = modifier.clip(shape)
}
