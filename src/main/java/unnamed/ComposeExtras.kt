/*
 * Static entry points that give compiled-form UI code a Hilt view-model factory for an owner and a
 * modifier clipped to a shape.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.lifecycle.ViewModelStoreOwner

object ComposeExtras {
    @JvmStatic
    fun viewModelFactory(owner: ViewModelStoreOwner, composer: Composer) = hiltFactoryFor(owner, composer)

    @JvmStatic
    fun clip(modifier: Modifier, shape: Shape) = modifier.clip(shape)
}
