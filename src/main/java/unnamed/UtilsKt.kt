package unnamed

import androidx.compose.ui.graphics.painter.Painter
import coil.compose.AsyncImagePainter
import coil.request.NullRequestDataException

/**
 * Bodies of coil-compose's image-state lambdas (`onStateOf`, `transformOf`), merged into
 * [ScreenActionLambda]'s last cases.
 */
object UtilsKt {
    /** Calls the callback that matches the state's kind. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun onState(onLoading: Function1<*, *>?, onSuccess: Function1<*, *>?, onError: Function1<*, *>?, state: AsyncImagePainter.State) {
        when (state) {
            is AsyncImagePainter.State.Loading -> (onLoading as ((AsyncImagePainter.State.Loading) -> Any?)?)?.invoke(state)
            is AsyncImagePainter.State.Success -> (onSuccess as ((AsyncImagePainter.State.Success) -> Any?)?)?.invoke(state)
            is AsyncImagePainter.State.Error -> (onError as ((AsyncImagePainter.State.Error) -> Any?)?)?.invoke(state)
            else -> Unit
        }
    }

    /** Swaps in the placeholder while loading, and the fallback (no data) or error painter on error. */
    @JvmStatic
    fun transform(placeholder: Painter?, error: Painter?, fallback: Painter?, state: AsyncImagePainter.State): AsyncImagePainter.State =
        when (state) {
            is AsyncImagePainter.State.Loading -> if (placeholder != null) state.copy(painter = placeholder) else state
            is AsyncImagePainter.State.Error -> {
                val painter = if (state.result.throwable is NullRequestDataException) fallback else error
                if (painter != null) state.copy(painter = painter) else state
            }
            else -> state
        }
}
