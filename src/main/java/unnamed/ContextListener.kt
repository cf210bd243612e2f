package unnamed

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.contextaware.OnContextAvailableListener
import dagger.hilt.android.internal.managers.ActivityComponentManager
import flix.gratis.tv.TvMainActivity

/**
 * Hilt's injection of an activity once its context is there; [kind] 2, the only one, is
 * TvMainActivity (its one injected field, from the singleton behind its activity component).
 */
class ContextListener(private val activity: TvMainActivity, kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        if (!activity.injected) {
            activity.injected = true
            val component = activity.generatedComponent() as AppComponent.ActivityC
            activity.analytics = component.singleton.configRepositoryProvider.get() as ConfigRepository
        }
    }
}

/** The base Hilt gives an injected activity (its injection is [ContextListener]). */
abstract class BaseActivity : ComponentActivity()

/** The saved-state holder an injected activity keeps from onCreate to onDestroy. */
object SavedStateHolders {
    /** Gives the holder the activity's creation extras when it has none yet (first create). */
    @JvmStatic
    fun init(manager: ActivityComponentManager, activity: ComponentActivity) {
        val holder = manager.savedStateHandleHolder
        if (holder.isInvalid) holder.setExtras(activity.defaultViewModelCreationExtras)
    }

    @JvmStatic
    fun clear(manager: ActivityComponentManager) = manager.savedStateHandleHolder.clear()
}
