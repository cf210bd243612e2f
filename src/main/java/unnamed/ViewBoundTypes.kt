package unnamed

import android.view.View

/** The text input service a [ViewBoundScope] serves. */
typealias ViewOwnerRef = androidx.compose.ui.text.input.TextInputService

/** A text-input session run on a view by [ViewBoundScope.startSession]. */
fun interface SessionRequest {
    suspend fun start(view: View)
}
