package unnamed

import androidx.compose.ui.text.input.OffsetMapping

class SessionToggleHandler(
    val toggleState: ToggleState,
    val enabled: Boolean,
    val locked: Boolean,
    val sessionHolder: SessionHolder,
    val modeState: ModeState,
    val inputState: InputState,
    val contentState: OffsetMapping,
    val navigator: FieldSelectionManager,
    val coroutineScope: TaskScope,
    val dispatcherJob: DispatcherJob
) : Function1<ToggleEvent, Unit> {
    override fun invoke(event: ToggleEvent) {
        // Repeated events carrying the current toggled value return here, so a session is never
        // started, ended or relaunched twice for one state.
        if (toggleState.isToggled() == event.isToggled()) return
        toggleState.toggled.setValue(event.isToggled())
        // A session starts only when toggled on, enabled and not locked; any other combination
        // ends it.
        if (!toggleState.isToggled() || !enabled || locked) {
            ComposeHelpers.endSession(toggleState)
        } else ComposeHelpers.startSession(sessionHolder, toggleState, modeState, inputState, contentState)

        if (event.isToggled()) {
            val currentSession = toggleState.currentSession()
            if (currentSession != null) {
                val job = SessionTask(dispatcherJob, modeState, toggleState, currentSession, contentState, null, 3)
                Tasks.launch(coroutineScope, null, null, job, 3)
            }
        }
        if (!event.isToggled()) navigator.reset(null)
    }
}
