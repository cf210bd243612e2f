package unnamed

import android.view.View
import android.view.ViewGroup

/** The state a fragment view ends in once its animator finishes ([EndViewTransitionListener]). */
enum class TransitionState {
    REMOVED, VISIBLE, GONE, INVISIBLE;

    /** Puts [view] in this state; REMOVED takes it out of its parent. */
    fun applyState(view: View) {
        when (this) {
            REMOVED -> (view.parent as? ViewGroup)?.removeView(view)
            VISIBLE -> view.visibility = View.VISIBLE
            GONE -> view.visibility = View.GONE
            INVISIBLE -> view.visibility = View.INVISIBLE
        }
    }
}

/** A view's pending visibility change, run when its animator ends. */
class TransitionOperation(@JvmField val finalState: TransitionState)

/** Completes the effect that ran the animator. */
fun interface TransitionCompletion {
    fun onComplete()
}
