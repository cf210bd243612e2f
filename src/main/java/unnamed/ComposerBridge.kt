package unnamed

import androidx.compose.runtime.ScopeUpdateScope

/*
 * The composer under the names the compiled-form UI code gives it, with its members under the
 * readable and the R8-shrunk names those files call.
 */

typealias Composer = androidx.compose.runtime.Composer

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

/** Closes a node (`true`) or a replace group (`false`). */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
