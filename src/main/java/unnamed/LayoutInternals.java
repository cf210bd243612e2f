package unnamed;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.jvm.functions.Function1;

/**
 * Calls into foundation-layout members that are public in bytecode but Kotlin-internal
 * (measure policies, scope instances) and into composables with plain JVM names, with the
 * compiled-form masks passed through. The Kotlin holders of LayoutBridge.kt delegate here.
 */
public final class LayoutInternals {
    private LayoutInternals() {
    }

    public static MeasurePolicy row(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static MeasurePolicy column(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static MeasurePolicy box(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    /** Content-less Box. */
    public static void emptyBox(Modifier modifier, Composer composer, int changed) {
        BoxKt.Box(modifier, composer, changed);
    }

    public static void spacer(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }

    /** RowScope.weight(weight, fill). */
    public static Modifier weight(Modifier modifier, float weight, boolean fill) {
        return RowScopeInstance.INSTANCE.weight(modifier, weight, fill);
    }

    /** ColumnScope.align(alignment). */
    public static Modifier align(Modifier modifier, Alignment.Horizontal alignment) {
        return ColumnScopeInstance.INSTANCE.align(modifier, alignment);
    }

    /** rememberScrollState() (initial value defaulted). */
    public static ScrollState rememberScrollState(Composer composer) {
        return ScrollKt.rememberScrollState(0, composer, 0, 1);
    }

    /** LazyColumn without the reverseLayout value that R8 dropped (its default bit is set). */
    public static void lazyColumn(Modifier modifier, Object state, PaddingValues contentPadding, Arrangement.Vertical arrangement,
                                  Alignment.Horizontal alignment, Object flingBehavior, boolean userScrollEnabled,
                                  Object content, Composer composer, int changed, int defaults) {
        LazyDslKt.LazyColumn(modifier, (androidx.compose.foundation.lazy.LazyListState) state, contentPadding, false, arrangement,
                alignment, (androidx.compose.foundation.gestures.FlingBehavior) flingBehavior, userScrollEnabled, (Function1) content, composer,
                changed, defaults);
    }

    public static void lazyRow(Modifier modifier, Object state, PaddingValues contentPadding, Arrangement.Horizontal arrangement,
                               Alignment.Vertical alignment, Object flingBehavior, boolean userScrollEnabled,
                               Object content, Composer composer, int changed, int defaults) {
        LazyDslKt.LazyRow(modifier, (androidx.compose.foundation.lazy.LazyListState) state, contentPadding, false, arrangement,
                alignment, (androidx.compose.foundation.gestures.FlingBehavior) flingBehavior, userScrollEnabled, (Function1) content, composer,
                changed, defaults);
    }

    /** The interval content a LazyColumn/LazyRow builds from its DSL block. */
    public static Object listContent(Function1<? super androidx.compose.foundation.lazy.LazyListScope, kotlin.Unit> content) {
        return new androidx.compose.foundation.lazy.LazyListIntervalContent(content);
    }

    /** The interval content a lazy grid builds from its DSL block. */
    public static Object gridContent(Function1<? super androidx.compose.foundation.lazy.grid.LazyGridScope, kotlin.Unit> content) {
        return new androidx.compose.foundation.lazy.grid.LazyGridIntervalContent(content);
    }

    public static int firstVisiblePage(androidx.compose.foundation.pager.PagerState state) {
        return state.getFirstVisiblePage$foundation_release();
    }

    public static int pageSize(androidx.compose.foundation.pager.PagerState state) {
        return state.getPageSize$foundation_release();
    }

    public static androidx.compose.ui.unit.Density density(androidx.compose.foundation.pager.PagerState state) {
        return state.getDensity$foundation_release();
    }

    /** The weight a Row/Column child was given (ColumnScope.weight), 0 when none. */
    public static float weight(Object parentData) {
        return parentData instanceof androidx.compose.foundation.layout.RowColumnParentData
            ? ((androidx.compose.foundation.layout.RowColumnParentData) parentData).getWeight() : 0f;
    }

    /** Whether a weighted child fills its share. */
    public static boolean fill(Object parentData) {
        return !(parentData instanceof androidx.compose.foundation.layout.RowColumnParentData)
            || ((androidx.compose.foundation.layout.RowColumnParentData) parentData).getFill();
    }

    /** Constraints packed as Compose packs them, without the size checks of the public factory. */
    public static long packConstraints(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        return androidx.compose.ui.unit.ConstraintsKt.createConstraints(minWidth, maxWidth, minHeight, maxHeight);
    }

    /** The theme's shape for a material3 shape token. */
    public static androidx.compose.ui.graphics.Shape shapeToken(int ordinal, Composer composer) {
        return androidx.compose.material3.ShapesKt.getValue(
            androidx.compose.material3.tokens.ShapeKeyTokens.values()[ordinal], composer, 0);
    }

    /** The theme's packed colour for a material3 colour token. */
    public static long colorToken(int ordinal, Composer composer) {
        return androidx.compose.material3.ColorSchemeKt.getValue(
            androidx.compose.material3.tokens.ColorSchemeKeyTokens.values()[ordinal], composer, 0);
    }

    /** The exposed dropdown menu's position provider; [keyboardSignal] changes make it place the menu again. */
    public static androidx.compose.ui.window.PopupPositionProvider menuPositionProvider(
            androidx.compose.ui.unit.Density density, int topWindowInset, androidx.compose.runtime.State<?> keyboardSignal,
            int verticalMargin, kotlin.jvm.functions.Function2<androidx.compose.ui.unit.IntRect, androidx.compose.ui.unit.IntRect, kotlin.Unit> onPosition) {
        @SuppressWarnings("unchecked")
        androidx.compose.runtime.State<kotlin.Unit> signal = (androidx.compose.runtime.State<kotlin.Unit>) keyboardSignal;
        return new androidx.compose.material3.ExposedDropdownMenuPositionProvider(density, topWindowInset, signal, verticalMargin, onPosition);
    }

    /** Where the menu grows from (a packed TransformOrigin), given its anchor's and its own bounds. */
    public static long transformOrigin(androidx.compose.ui.unit.IntRect anchor, androidx.compose.ui.unit.IntRect menu) {
        return androidx.compose.material3.MenuKt.calculateTransformOrigin(anchor, menu);
    }
}
