package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableLambdas {
    @JvmStatic
    fun <T> remember(key: Int, block: Any, composer: Composer): T = rememberedLambda(key, block, composer)

    /** Untyped: its callers keep it in a local or hand it to a compiled-form `content: Any`. */
    @JvmStatic
    fun rememberLambda(key: Int, block: Any, composer: Composer): Any = rememberedLambda(key, block, composer)

    /** The body of ScreenContentLambda's card (case 18): the search tip row, case 21. */
    val cardContent: @Composable ColumnScope.() -> Unit = { ScreenContentLambda(21)(this) }
}
