package unnamed

import androidx.lifecycle.ViewModelStoreOwner

object ComposeExtras {
    @JvmStatic
    fun viewModelFactory(owner: ViewModelStoreOwner, composer: Composer) = hiltFactoryFor(owner, composer)
}
