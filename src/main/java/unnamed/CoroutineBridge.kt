package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/* kotlinx.coroutines and lifecycle under the R8 names compiled-form callers use (gaps/app-core.md §1). */

/** `launch$default(scope, context, start, block, mask)`. */
object v6 {
    @JvmStatic
    fun C(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int) =
        AsyncBuilder.launch(scope, context, start, block, mask)
}

/** `CoroutineScope(context)`. */
object xk0 {
    @JvmStatic
    fun a(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}

object tp0 {
    @JvmField
    val b: CoroutineDispatcher = Dispatchers.IO
}

/** `viewModelScope`. */
object i02 {
    @JvmStatic
    fun F(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}
