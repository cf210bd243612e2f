/*
 * Lets Java code that holds a Composer look up a ViewModel of a class from a given store owner,
 * factory and creation extras, with no key.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.ViewModelKt;

/** {@code viewModel(modelClass, owner, key = null, factory, extras)} with the caller's composer. */
public final class ViewModelLookup {
    private ViewModelLookup() {
    }

    public static <T extends ViewModel> T obtain(Class<T> modelClass, ViewModelStoreOwner owner,
            ViewModelProvider.Factory factory, CreationExtras extras, Composer composer) {
        // The two trailing zeros mark no argument as changed or defaulted, so owner, factory and
        // extras are used as passed.
        return ViewModelKt.viewModel(modelClass, owner, null, factory, extras, composer, 0, 0);
    }
}
