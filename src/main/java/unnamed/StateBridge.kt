package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/*
 * Snapshot state, effects, composable lambdas and composition locals under the names the
 * compiled-form code uses.
 */

typealias MutableState = androidx.compose.runtime.MutableState<Any?>
typealias MutableStateHolder = androidx.compose.runtime.MutableState<Any?>
typealias MutableValue = androidx.compose.runtime.MutableState<Any?>
typealias FlagState = State<Any?>
typealias MutatorMutex = androidx.compose.foundation.MutatorMutex

fun <T> State<T>.getValue(): T = value
fun <T> androidx.compose.runtime.MutableState<T>.setValue(value: T) {
    this.value = value
}

/** A write through a state handed over as read-only (R8 merged the two types); the holder is mutable. */
fun State<Any?>.setValue(value: Any?) {
    (this as androidx.compose.runtime.MutableState<Any?>).value = value
}

fun MutableIntState.setInt(value: Int) {
    intValue = value
}

fun Density.dpToPx(value: Float): Float = value.dp.toPx()

object SnapshotStates {
    @JvmStatic
    fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<T>) = androidx.compose.runtime.mutableStateOf(value, policy)

    /** A state of [value]'s own type under a policy that compares any values (structural, never-equal). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> newState(value: T, policy: SnapshotMutationPolicy<*>) = mutableStateOf(value, policy as SnapshotMutationPolicy<T>)
}

object States {
    @JvmStatic
    fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<T>) = androidx.compose.runtime.mutableStateOf(value, policy)
}

object StateFactory {
    @JvmStatic
    fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<T>) = androidx.compose.runtime.mutableStateOf(value, policy)

    @JvmStatic
    fun intStateOf(value: Int): MutableIntState = mutableIntStateOf(value)
}

object StructuralPolicy {
    @JvmField
    val INSTANCE: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}

object StatePolicies {
    @JvmField
    val structural: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()

    @JvmField
    val defaultPolicy: SnapshotMutationPolicy<Any?> = structural
}

object EqualityPolicies {
    @JvmField
    val structural: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}

object SnapshotPolicies {
    @JvmField
    val STRUCTURAL_EQUALITY: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()

    @JvmField
    val NEVER_EQUAL: SnapshotMutationPolicy<Any?> = neverEqualPolicy()
}

object UiStatics {
    @JvmStatic
    fun <T> stateOf(value: T, policy: SnapshotMutationPolicy<T>) = mutableStateOf(value, policy)

    /** `flow.collectAsState()` in the caller's composition. */
    @JvmStatic
    fun collectState(flow: StateFlow<*>, composer: Composer): State<Any?> {
        lateinit var state: State<Any?>
        val collect: @Composable () -> Unit = { state = flow.collectAsState() }
        @Suppress("UNCHECKED_CAST")
        (collect as (Composer, Int) -> Unit)(composer, 0)
        return state
    }

    /** ViewGroup's hidden suppressLayout, looked up once (SportsComposables.suppressLayoutCompat). */
    @JvmField var suppressLayoutResolved = false
    @JvmField var suppressLayoutMethod: java.lang.reflect.Method? = null
}

object Effects {
    /** `LaunchedEffect(key, block)` in the caller's composition. */
    @JvmStatic
    fun launchEffect(composer: Composer, key: Any?, block: Function2<*, *, *>) {
        @Suppress("UNCHECKED_CAST")
        val task = block as suspend CoroutineScope.() -> Unit
        val effect: @Composable () -> Unit = { LaunchedEffect(key, task) }
        @Suppress("UNCHECKED_CAST")
        (effect as (Composer, Int) -> Unit)(composer, 0)
    }
}

/** The outlined `remember { FocusRequester() }` miss branch. */
object RememberHelpers {
    @JvmStatic
    fun createFocusHandle(composer: Composer): FocusRequester {
        val handle = FocusRequester()
        composer.updateRememberedValue(handle)
        return handle
    }
}

object UiLocals {
    @JvmField
    val LOCAL_DENSITY = LocalDensity
}

object LifecycleLocals {
    @JvmField
    val LOCAL_OWNER = LocalLifecycleOwner
}

/**
 * A composable lambda object over [block] (a `(…, Composer, Int)` function class); typed as the
 * parameter it is passed to (`@Composable LazyItemScope.(Int) -> Unit`, a route's content …).
 */
@Suppress("UNCHECKED_CAST")
fun <T> ComposableContent(key: Int, block: Any, tracked: Boolean): T = composableLambdaInstance(key, tracked, block) as T

fun <T> ComposeLambda(key: Int, block: Any, tracked: Boolean): T = ComposableContent(key, block, tracked)

/** The composable lambda remembered at the caller's position (`composableLambda(composer, key, true, block)`). */
@Suppress("UNCHECKED_CAST")
internal fun <T> rememberedLambda(key: Int, block: Any, composer: Composer): T = composableLambda(composer, key, true, block) as T
