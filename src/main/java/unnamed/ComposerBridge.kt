package unnamed

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ScopeUpdateScope

/*
 * The composer under the names the compiled-form UI code gives it, with its members under the
 * readable and the R8-shrunk names those files call (see gaps/compose-map.md §1).
 */

typealias Composer = androidx.compose.runtime.Composer
typealias ComposerImpl = androidx.compose.runtime.Composer
typealias UiComposer = androidx.compose.runtime.Composer
typealias UiComposerImpl = androidx.compose.runtime.Composer
typealias ComposeContext = androidx.compose.runtime.Composer
typealias ComposeContextImpl = androidx.compose.runtime.Composer

/** Marks a restart block's parameters as changed-or-forced, as the runtime does before re-running. */
fun updateChangedFlags(flags: Int): Int = RecomposeScopeFlags.update(flags)

/** The block recomposition re-runs; only ever set. */
var ScopeUpdateScope.restartBlock: Any?
    get() = throw UnsupportedOperationException()
    @Suppress("UNCHECKED_CAST")
    set(block) = updateScope(block as (Composer, Int) -> Unit)

var ScopeUpdateScope.block: Any?
    get() = throw UnsupportedOperationException()
    set(block) { restartBlock = block }

fun Composer.isSkipping(): Boolean = skipping
fun Composer.getSkipping(): Boolean = skipping
fun Composer.canSkip(): Boolean = skipping

/** Closes a node (`true`) or a replace group (`false`). */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.endGroup(isNode: Boolean) = end(isNode)

fun Composer.changedFlag(value: Boolean): Boolean = changed(value)
val Composer.compositeKeyHash: Int get() = compoundKeyHash
fun Composer.currentCompositionLocalMap(): CompositionLocalMap = currentCompositionLocalMap
fun Composer.currentLocalMap(): CompositionLocalMap = currentCompositionLocalMap
fun Composer.currentLocals(): CompositionLocalMap = currentCompositionLocalMap

// R8 letters of the shrunk composer (compose-map.md §1c).
fun Composer.X(key: Int): Composer = startRestartGroup(key)
fun Composer.u(): ScopeUpdateScope? = endRestartGroup()
fun Composer.f(value: Any?): Boolean = changed(value)
fun Composer.h(value: Any?): Boolean = changedInstance(value)
fun Composer.d(value: Int): Boolean = changed(value)
fun Composer.C(): Boolean = skipping
fun Composer.P() = skipToGroupEnd()
val Composer.P: Int get() = compoundKeyHash
fun Composer.L(): Any? = rememberedValue()
fun Composer.e0(value: Any?) = updateRememberedValue(value)
fun Composer.V(key: Int) = startReplaceGroup(key)
fun Composer.W(key: Int) = startReplaceableGroup(key)
fun Composer.p(isNode: Boolean) = end(isNode)
fun Composer.Z() = startReusableNode()
val Composer.O: Boolean get() = inserting
fun <T> Composer.l(factory: () -> T) = createNode(factory)
fun Composer.h0() = useNode()
fun Composer.m(): CompositionLocalMap = currentCompositionLocalMap
fun Composer.R() = startDefaults()
fun Composer.A(): Boolean = defaultsInvalid
fun Composer.q() = endDefaults()
