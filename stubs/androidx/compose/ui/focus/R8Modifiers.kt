// Stands in for the R8-renamed focus facade `a` (FocusPropertiesKt, FocusRequesterModifierKt,
// FocusChangedModifierKt) that the compiled-form UI code calls; each member delegates to the public API.
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

object a {
    @JvmStatic
    fun a(modifier: Modifier, scope: (FocusProperties) -> Unit) = modifier.focusProperties(scope)

    @JvmStatic
    fun b(modifier: Modifier, requester: FocusRequester) = modifier.focusRequester(requester)

    /** `onFocusChanged`; the callers pass their listener typed loosely. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun c(modifier: Modifier, onFocusChanged: Any) =
        modifier.onFocusChanged { (onFocusChanged as (FocusState) -> Unit)(it) }
}
