package unnamed;

import androidx.compose.runtime.RecomposeScopeImplKt;

/** R8 holder of the runtime's changed-flags update; Kotlin cannot name the published-internal original. */
public final class sf3 {
    private sf3() {
    }

    public static int r(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
