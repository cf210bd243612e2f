package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The layout node's constructor and property setters that the inlined {@code Layout} bodies pass to
 * {@code createNode} and the node updaters, under each name the compiled UI code reads
 * ({@code ComposeUiNode.Companion} is published-internal, so Kotlin cannot name it).
 */
public final class UiNodeSetters {
    private UiNodeSetters() {
    }

    public static final Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
    public static final Function0 CONSTRUCTOR = nodeFactory;
    public static final Function0 factory = nodeFactory;
    public static final Function0 constructor = nodeFactory;
    public static final Function0 nodeConstructor = nodeFactory;

    public static final Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2 SET_MEASURE_POLICY = setMeasurePolicy;

    public static final Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2 SET_COMPOSITION_LOCALS = setLocalMap;
    public static final Function2 setLocals = setLocalMap;

    public static final Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
    public static final Function2 SET_COMPOSITE_KEY_HASH = setCompositeKeyHash;
    public static final Function2 setKeyHash = setCompositeKeyHash;

    public static final Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
    public static final Function2 SET_MODIFIER = setModifier;

    /** The modifier materialisation of the inlined layouts (published-internal, so reached from here). */
    public static Modifier materialize(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }
}
