package unnamed;

import androidx.compose.runtime.RecomposeScopeImplKt;

/** Holder of the runtime's changed-flags update; Kotlin cannot name the published-internal original. */
public final class RecomposeScopeFlags {
    private RecomposeScopeFlags() {
    }

    public static int update(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
