@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.compose.ui.unit.dp
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

/*
 * The names the library copies (AlphaFadeCoroutine, SwitchedValueGetter, StateUpdateLambda,
 * RemoteFetchLambda and the compiled continuations) use, joined to the real types where there is one.
 */

typealias TaskScope = CoroutineScope
typealias wk0 = CoroutineScope
typealias MutationPriority = MutatePriority

/** A value packed into one Long (an offset, a size or a colour), boxed as compiled code boxes it. */
data class PackedValue(val packed: Long)

/** The base spacing step of the copied Compose getters (SwitchedValueGetter 3 reads it). */
object Dimens {
    val base = 8.dp
}

/** ClickableText's stored layout and its tap position (StateUpdateLambda). */
typealias PlayerSnapshot = TextLayoutResult
typealias Speed = Offset

val TextLayoutResult.source: MultiParagraph get() = multiParagraph

/** The tap position as the compiled form unboxes it. */
val Offset.value: Offset get() = this

/** The character under [position]. */
fun MultiParagraph.offsetFor(position: Offset) = getOffsetForPosition(position)

/** A focus change as a text field's focus handler reads it. */
typealias ToggleEvent = FocusState

fun FocusState.isToggled() = isFocused

/** A text field's focus as its focus handler (SessionToggleHandler) keeps it: the flag and the input session it started. */
class ToggleState {
    val toggled: BooleanStateFlow = mutableStateOf(false)
    var session: TextInputSession? = null

    /** The field's last laid-out text, where the caret rect to bring into view is found. */
    var layout: TextLayoutResult? = null

    /** Where the started session's edits and IME actions go. */
    var onEditCommand: (List<EditCommand>) -> Unit = {}
    var onImeAction: (ImeAction) -> Unit = {}

    fun isToggled() = toggled.value == true

    /** The focused flag under the name ComposeBlockLambda case 18 reads. */
    fun isEnabled() = isToggled()

    fun currentSession() = session
}

/** The blink interval of AlphaFadeCoroutine's loop. */
class CoroutineSettings(val intervalMillis: Long = 500)

/** One blink of the fade: every step of one run shares [alpha]. */
class FadeStep(val source: BooleanStateFlow, val settings: CoroutineSettings, val alpha: Ref.FloatRef, val scope: TaskScope)

object FadeRunner {
    /** Shows the current alpha for one interval, then flips it between 1 and 0. */
    suspend fun run(step: FadeStep) {
        step.source.value = step.alpha.element
        delay(step.settings.intervalMillis)
        step.alpha.element = 1f - step.alpha.element
    }
}

/** What the fade observes before a hidden step: whether its scope still runs (kind 14). */
class ScopedBlock(private val scope: TaskScope, private val kind: Int) : () -> Boolean {
    override fun invoke() = scope.isActive
}

/** `flow.first { predicate(it) }` as compiled callers write it (AlphaFadeCoroutine). */
suspend fun UiStateFactory.collectWith(flow: Flow<*>, predicate: suspend (Any?) -> Boolean) = flow.first { predicate(it) }

/** The fade's wait: lets the first observed true through. */
class AlphaCollector(private val kind: Int, private val continuation: Continuation<Any?>?) : suspend (Any?) -> Boolean {
    override suspend fun invoke(value: Any?) = value == true
}

/*
 * What the compiled continuations resume. Their bodies were not kept; each is re-entered with its
 * continuation once the awaited call has finished, and hands on the value it was resumed with.
 */

/** A value spilled across a suspension by a compiled caller; its type is not visible. */
typealias CachedState = Any
typealias EpSession = Any
typealias HolderRequest = Any

/** The resumed value of a continuation's stored [result]: the value, or its failure thrown. */
internal fun resumedValue(result: Any?): Any? = if (result is Result<*>) result.getOrThrow() else result

/** The call DispatchContinuation re-enters. */
fun interface Dispatcher {
    fun dispatch(state: CachedState?, continuation: Continuation<Any?>): Any?
}

object c91 {
    @JvmStatic
    fun a(first: Any?, second: Any?, third: Any?, continuation: FailureContinuation): Any? {
        continuation.flags = continuation.flags and Int.MAX_VALUE
        return runCatching { resumedValue(continuation.result) }.onFailure { continuation.failure = it }.getOrThrow()
    }
}

object z74 {
    @JvmStatic
    fun b(first: Any?, second: Any?, third: Any?, fourth: Any?, continuation: RetryContinuation): Any? {
        continuation.flags = continuation.flags and Int.MAX_VALUE
        return resumedValue(continuation.result)
    }
}

/** `MutatorMutex.mutate(priority, block)` re-entered by MutateContinuation. */
fun PlaybackCoordinator.resume(priority: MutatePriority?, block: Any?, continuation: MutateContinuation): Any? {
    continuation.label = continuation.label and Int.MAX_VALUE
    return resumedValue(continuation.result)
}

/*
 * The text field focus handler's names (SessionToggleHandler): Compose's public text-input API.
 */

typealias SessionHolder = TextInputService
typealias ModeState = TextFieldValue
typealias InputState = ImeOptions
typealias DispatcherJob = BringIntoViewRequester
typealias Tasks = AsyncBuilder

/** The focus handler's text selection manager: [reset] collapses the selection (deselect). */
class FieldSelectionManager(var value: TextFieldValue = TextFieldValue(), val onValueChange: (TextFieldValue) -> Unit = {}) {
    /** Collapses a selection to [position], or to its end when null; a caret is left as it is. */
    fun reset(position: Int?) {
        if (value.selection.collapsed) return
        value = value.copy(selection = TextRange(position ?: value.selection.max))
        onValueChange(value)
    }
}

/** Brings the end of the field's selection into view once it gains focus. */
class SessionTask(
    private val requester: DispatcherJob,
    private val value: ModeState,
    private val state: ToggleState,
    private val session: TextInputSession,
    private val mapping: OffsetMapping,
    unused: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a layout yet the whole field is brought into view.
        if (session.isOpen) requester.bringIntoView(state.caretRect(value, mapping))
    }
}

/** The caret rect at the end of [value]'s selection in the field's layout, if it has one. */
fun ToggleState.caretRect(value: TextFieldValue, mapping: OffsetMapping) =
    layout?.let { it.getCursorRect(mapping.originalToTransformed(value.selection.max).coerceIn(0, it.layoutInput.text.length)) }

/** Starts a text input session for [value] on [service], kept in [state]. */
fun ComposeHelpers.startSession(service: SessionHolder, state: ToggleState, value: ModeState, options: InputState, mapping: OffsetMapping) {
    state.session = service.startInput(value, options, { state.onEditCommand(it) }, { state.onImeAction(it) })
    state.caretRect(value, mapping)?.let { state.session?.notifyFocusedRect(it) }
}

/** Ends [state]'s input session, if one is open. */
fun ComposeHelpers.endSession(state: ToggleState) {
    state.session?.dispose()
    state.session = null
}
