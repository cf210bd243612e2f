package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// Modifier and shape names of the compiled-form UI code, joined to the public modifiers.
// Holders marked "R8-merged" also carry members of other kinds, added where those are bridged.

/** For files of the package that use Modifier without importing it. */
typealias Modifier = androidx.compose.ui.Modifier

/** The `Modifier` companion under its compiled-form names. */
object EmptyModifier {
    @JvmField val INSTANCE: Modifier = Modifier
    @JvmField val instance: Modifier = Modifier
    @JvmField val EMPTY: Modifier = Modifier
}

typealias ModifierCompanion = EmptyModifier
typealias BaseModifier = EmptyModifier
typealias ModifierRoot = EmptyModifier

object ClipModifiers {
    @JvmStatic
    fun clip(modifier: Modifier, shape: Shape) = modifier.clip(shape)
}

typealias ClipSupport = ClipModifiers

object BorderModifiers {
    @JvmStatic
    fun border(modifier: Modifier, width: Float, color: Long, shape: Shape) = modifier.border(width.dp, Color(color.toULong()), shape)
}

object ScrollSupport {
    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState) = modifier.verticalScroll(state)

    /** `rememberScrollState()`. */
    @JvmStatic
    fun rememberScrollState(composer: Composer): ScrollState = LayoutInternals.rememberScrollState(composer)

    @JvmStatic
    fun remember(composer: Composer) = rememberScrollState(composer)
}

typealias ScrollStates = ScrollSupport

/** The film backdrop behind the detail content: the poster, blurred (it is drawn at alpha 0.3). */
object ImageModifiers {
    @JvmStatic
    fun backdrop(modifier: Modifier) = modifier.blur(16.dp)
}

object Shapes {
    @JvmField val circle: Shape = CircleShape
    @JvmField val CIRCLE = circle

    @JvmStatic
    fun rounded(radius: Float): Shape = RoundedCornerShape(radius.dp)
}

typealias RoundShapes = Shapes
typealias RoundedShapes = Shapes
typealias CornerShapes = Shapes
typealias ShapeFactory = Shapes

object ShapeDefaults {
    @JvmField val rectangle: Shape = RectangleShape
    @JvmField val RECTANGLE = rectangle
}

typealias BasicShapes = ShapeDefaults

/** `focusGroup()`'s focus properties: the group itself takes no focus. */
object FocusDefaults {
    @JvmField val fallback: (FocusProperties) -> Unit = { it.canFocus = false }
}
