// Stands in for the R8-renamed holder `b.a` of the compiled-form UI code: the BoxScope instance,
// whose align is called with the modifier as a plain argument.
package androidx.compose.foundation.layout;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

public final class b {
    public static final b a = new b();

    private b() {
    }

    /** BoxScope.align. */
    public Modifier align(Modifier modifier, Alignment alignment) {
        return BoxScopeInstance.INSTANCE.align(modifier, alignment);
    }
}
