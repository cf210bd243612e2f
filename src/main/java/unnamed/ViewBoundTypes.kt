package unnamed

import android.view.View

/** A text-input session run on a view by [ViewBoundScope.startSession]. */
fun interface SessionRequest {
    suspend fun start(view: View)
}
