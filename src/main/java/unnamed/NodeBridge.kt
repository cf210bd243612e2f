package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/*
 * The steps of an inlined layout node (Row, Column, Box …) under the names the compiled-form UI code
 * calls them: node setters, the updater, the key-hash write and the
 * modifier materialisation.
 */

typealias NodeSetters = UiNodeSetters
typealias NodeOps = UiNodeSetters
typealias UiNodeOps = UiNodeSetters
typealias ComposeNodeFunctions = UiNodeSetters

/**
 * Sets a node property: applied when the node is being inserted or the value differs from the
 * remembered one (the runtime's `Updater.set`).
 */
object NodeUpdater {
    @JvmStatic
    fun set(composer: Composer, value: Any?, setter: Function2<*, *, *>) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            @Suppress("UNCHECKED_CAST")
            composer.apply(value, setter as Any?.(Any?) -> Unit)
        }
    }

    /** Same as [set]: the compiled code calls it where a value must also be applied on insertion. */
    @JvmStatic
    fun update(composer: Composer, value: Any?, setter: Function2<*, *, *>) = set(composer, value, setter)
}

object Updaters {
    @JvmStatic
    fun set(composer: Composer, value: Any?, setter: Function2<*, *, *>) = NodeUpdater.set(composer, value, setter)
}

/**
 * Writes the composite key hash to the node; the caller has already checked that the node is new
 * or the hash differs.
 */
object KeyHashHelper {
    @JvmStatic
    fun applyCompositeKeyHash(remembered: Int, composer: Composer, hash: Int, setter: Function2<*, *, *>) {
        composer.updateRememberedValue(remembered)
        @Suppress("UNCHECKED_CAST")
        composer.apply(hash, setter as Any?.(Int) -> Unit)
    }

    @JvmStatic
    fun applyKeyHash(remembered: Int, composer: Composer, hash: Int, setter: Function2<*, *, *>) =
        applyCompositeKeyHash(remembered, composer, hash, setter)
}

object CompositeKeyHelper {
    @JvmStatic
    fun applyKeyHash(remembered: Int, composer: Composer, hash: Int, setter: Function2<*, *, *>) =
        KeyHashHelper.applyCompositeKeyHash(remembered, composer, hash, setter)
}

object CompositeKeys {
    @JvmStatic
    fun update(remembered: Int, composer: Composer, hash: Int, setter: Function2<*, *, *>) =
        KeyHashHelper.applyCompositeKeyHash(remembered, composer, hash, setter)

    @JvmStatic
    fun updateKeyHash(remembered: Int, composer: Composer, hash: Int, setter: Function2<*, *, *>) =
        KeyHashHelper.applyCompositeKeyHash(remembered, composer, hash, setter)
}

object ComposeReconciler {
    @JvmStatic
    fun applyCompositeKeyHash(remembered: Int, composer: Composer, hash: Int, setter: Function2<*, *, *>) =
        KeyHashHelper.applyCompositeKeyHash(remembered, composer, hash, setter)
}

/** Resolves the composed parts of a modifier chain against the composer's locals. */
object ModifierMaterializer {
    @JvmStatic
    fun materialize(composer: Composer, modifier: Modifier): Modifier = UiNodeSetters.materialize(composer, modifier)

    /** The VIP benefit check mark. */
    @JvmStatic
    fun checkIcon() = Icons.Filled.CheckCircle
}

/** Closes a node (`true`) or group (`false`), then emits a vertical spacer in the enclosing column. */
object LayoutSteps {
    @JvmStatic
    fun endNodeAndSpace(composer: Composer, isNode: Boolean, modifier: Modifier, height: Float, spacerComposer: Composer) {
        composer.end(isNode)
        val spacer: @Composable () -> Unit = { Spacer(modifier.height(height.dp)) }
        @Suppress("UNCHECKED_CAST")
        (spacer as (Composer, Int) -> Unit)(spacerComposer, 0)
    }
}

object LayoutSupport {
    @JvmStatic
    fun endGroupWithSpacer(composer: Composer, isNode: Boolean, modifier: Modifier, height: Float, spacerComposer: Composer) =
        LayoutSteps.endNodeAndSpace(composer, isNode, modifier, height, spacerComposer)
}

object LayoutHelpers {
    @JvmStatic
    fun endGroupWithSpacer(composer: Composer, isNode: Boolean, modifier: Modifier, height: Float, spacerComposer: Composer) =
        LayoutSteps.endNodeAndSpace(composer, isNode, modifier, height, spacerComposer)
}

object ComposeOutlines {
    @JvmStatic
    fun updateKeyHash(remembered: Int, composer: Composer, hash: Int, setter: Function2<*, *, *>) =
        KeyHashHelper.applyCompositeKeyHash(remembered, composer, hash, setter)

    /** The message of a failed check: prefix, value, suffix. */
    @JvmStatic
    fun describe(value: Float, prefix: String, suffix: String): String = prefix + value + suffix
}

/** The failed check of the inlined `RowScope.weight`. */
object Checks {
    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}
