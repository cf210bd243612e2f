package unnamed

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.util.concurrent.Executor

/*
 * The targets of DispatchRunnable's actions that are no library class.
 */

/** A player control's pending item; -1 is none (DispatchRunnable 1 clears it). */
class PendingControlItem {
    var pendingIndex = -1
}

/** A session holder whose listener DispatchRunnable 5 tells that the session changed. */
class NotifyingSessionHolder(val listener: Listener?) {
    fun interface Listener {
        fun onSessionChanged(holder: NotifyingSessionHolder)

        companion object {
            @JvmStatic fun dispatch(holder: NotifyingSessionHolder) = holder.listener?.onSessionChanged(holder)
        }
    }
}

/**
 * The process's lifecycle, from the activities' counts: DispatchRunnable 10 sends the pause and
 * stop held back until no activity is resumed or started.
 */
class AppLifecycleOwner : LifecycleOwner {
    val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry
    var startedCounter = 0
    var resumedCounter = 0
    var pauseSent = true
    var stopSent = true
}

/** A resource DispatchRunnable 11 closes. */
class ReleaseTask(private val resource: AutoCloseable) {
    companion object {
        @JvmStatic fun release(task: ReleaseTask) = task.resource.close()
    }
}

/** Shows a hidden view or hides a shown one (DispatchRunnable 15). */
class ShowHideTask(val view: View) {
    companion object {
        @JvmStatic fun toggle(task: ShowHideTask) {
            task.view.visibility = if (task.view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }
}

/** Moves focus to a view (DispatchRunnable 17). */
class FocusTask(val view: View) {
    companion object {
        @JvmStatic fun requestFocus(task: FocusTask) = task.view.requestFocus()
    }
}

/** Work handed to its executor by DispatchRunnable 18. */
class DeferredTask(val executor: Executor, val work: Runnable)

/** Runs a deferred task's work on the executor's thread (kind 8). */
class DelegateRunnable(private val task: DeferredTask, private val kind: Int) : Runnable {
    override fun run() = task.work.run()
}

/** The keyboard commands a text input queues; DispatchRunnable 16 runs a batch of them. */
enum class KeyboardCommand { StartInput, StopInput, ShowKeyboard, HideKeyboard }

class KeyboardControllerRef(val controller: SoftwareKeyboardController)

/** The view taking text input, its input method manager (made when first needed) and keyboard. */
class KeyboardInput(val view: View, val inputMethodManager: Lazy<InputMethodManager>, val keyboardController: KeyboardControllerRef)

class KeyboardCommandProcessor(val inputMethod: KeyboardInput) {
    var pendingDispatch: Runnable? = null
    val commands = mutableVectorOf<KeyboardCommand>()
}
