/*
 * Responds to focus changes on a text field by keeping a toggle flag in step with focus and
 * starting or ending an input session to match. An event that matches the current flag returns at
 * once, so repeated focus reports are ignored. A session starts only when focus is gained while
 * enabled and not locked. After gaining focus with a live session, a coroutine task is launched.
 * Losing focus resets the selection navigator.
 */
package unnamed

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import kotlinx.coroutines.CoroutineScope

class SessionToggleHandler(
    val toggleState: ToggleState,
    val enabled: Boolean,
    val locked: Boolean,
    val sessionHolder: TextInputService,
    val modeState: TextFieldValue,
    val inputState: ImeOptions,
    val contentState: OffsetMapping,
    val navigator: FieldSelectionManager,
    val coroutineScope: CoroutineScope,
    val dispatcherJob: BringIntoViewRequester
) : Function1<FocusState, Unit> {
    override fun invoke(event: FocusState) {
        // Returning here means a repeated event with the same focus value neither restarts nor
        // ends the session.
        if (toggleState.isToggled() == event.isFocused) return
        toggleState.toggled.setValue(event.isFocused)
        // Any one of lost focus, disabled or locked ends the session; for example, gaining focus
        // while locked sets the flag true but still ends the session.
        if (!toggleState.isToggled() || !enabled || locked) {
            ComposeHelpers.endSession(toggleState)
        } else ComposeHelpers.startSession(sessionHolder, toggleState, modeState, inputState, contentState)

        if (event.isFocused) {
            // The task is launched only when a session is actually open, so a focus gain that
            // ended the session launches nothing here.
            val currentSession = toggleState.currentSession()
            if (currentSession != null) {
                val job = SessionTask(dispatcherJob, modeState, toggleState, currentSession, contentState, null, 3)
                Tasks.launch(coroutineScope, null, null, job, 3)
            }
        }
        // The navigator is reset with null only on focus loss, after the session has been ended
        // above.
        if (!event.isFocused) navigator.reset(null)
    }
}
