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
}
