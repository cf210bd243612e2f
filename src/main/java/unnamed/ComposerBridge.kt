package unnamed

import androidx.compose.runtime.ScopeUpdateScope

/*
 * The composer under the names the compiled-form UI code gives it, with its members under the
 * readable and the R8-shrunk names those files call (see gaps/compose-map.md §1).
 */

typealias Composer = androidx.compose.runtime.Composer

/** The slot value `rememberedValue()` returns while nothing is remembered yet. */
object ComposerCompanion { @JvmField val EMPTY: Any? = Composer.Empty }
object ComposerSlots { @JvmField val empty: Any? = Composer.Empty }
object CompositionMarkers { @JvmField val EMPTY: Any? = Composer.Empty }
object ComposerMarkers { @JvmField val empty: Any? = Composer.Empty }
object SlotDefaults { @JvmField val EMPTY: Any? = Composer.Empty }
object RememberSentinel { @JvmField val empty: Any? = Composer.Empty }

/** Marks a restart block's parameters as changed-or-forced, as the runtime does before re-running. */
fun updateChangedFlags(flags: Int): Int = sf3.r(flags)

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
