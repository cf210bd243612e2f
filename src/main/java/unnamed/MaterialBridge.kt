package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.Surface
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

// material3 / foundation composables that the compiled-form UI code calls with an explicit composer.
// Values are decoded from their `default` masks where the calls differ; where every call sets a
// bit, the real default is simply used. Content slots arrive as compiled lambda objects.

/** Unchecked: a `ComposableLambdaImpl` fails Kotlin's arity check for a Function3 (it counts as a Function2). */
internal fun rowContent(content: Any): @Composable RowScope.() -> Unit = unchecked(content)

@Suppress("UNCHECKED_CAST")
private fun <T> unchecked(value: Any): T = value as T

@Suppress("UNCHECKED_CAST")
private fun slot(content: Any) = content as @Composable () -> Unit

@Suppress("UNUSED_PARAMETER")
object Surfaces {
    /** `Surface(modifier, shape, color) { content }` (contentColor, elevations, border defaulted). */
    @JvmStatic
    fun surface(
        modifier: Modifier, shape: Shape, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float,
        border: BorderStroke?, content: Any, composer: Composer, changed: Int, default: Int,
    ) = callComposable(composer) { Surface(modifier, shape, unpackColor(color), content = slot(content)) }

    /** Clickable `Surface(onClick, modifier, shape, color, border)`; bit 8 = border defaulted. */
    @JvmStatic
    fun clickableSurface(
        onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: Shape, color: Long, contentColor: Long,
        tonalElevation: Float, shadowElevation: Float, border: BorderStroke?, interactionSource: Any?, content: Any,
        composer: Composer, changed: Int, default: Int,
    ) = callComposable(composer) {
        val c = unpackColor(color)
        Surface(onClick, modifier, shape = shape, color = c, contentColor = contentColorFor(c),
            border = if (default.isGiven(8)) border else null, content = slot(content))
    }
}

/** `ButtonDefaults.buttonColors(containerColor)` (the other colours defaulted). */
object SurfaceDefaults {
    @JvmField val instance = ButtonDefaults

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun colors(containerColor: Long, contentColor: Long, composer: Composer, default: Int): ButtonColors =
        callComposable(composer) { ButtonDefaults.buttonColors(containerColor = unpackColor(containerColor)) }
}

object ChipComposables {
    /** `FilterChip(selected, onClick, label, colors = colors, border = border)`. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun selectableChip(
        selected: Boolean, onClick: Any, label: Any, modifier: Modifier?, enabled: Boolean, leadingIcon: Any?,
        colors: SelectableChipColors, elevation: Any?, border: BorderStroke?, composer: Composer, changed: Int, default: Int,
    ) = callComposable(composer) { FilterChip(selected, onClick as () -> Unit, slot(label), colors = colors, border = border) }
}

object ChipStyles {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun colors(container: Long, label: Long, selectedContainer: Long, selectedLabel: Long, composer: Composer, default: Int) =
        callComposable(composer) {
            FilterChipDefaults.filterChipColors(
                containerColor = unpackColor(container), labelColor = unpackColor(label),
                selectedContainerColor = unpackColor(selectedContainer), selectedLabelColor = unpackColor(selectedLabel),
            )
        }

    /** `filterChipBorder(enabled = true, selected, borderColor, selectedBorderColor)`. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun border(selected: Boolean, borderColor: Long, selectedBorderColor: Long, composer: Composer, default: Int) =
        callComposable(composer) {
            FilterChipDefaults.filterChipBorder(true, selected, unpackColor(borderColor), unpackColor(selectedBorderColor))
        }
}

@Suppress("UNUSED_PARAMETER")
object ProgressIndicators {
    /** Determinate `LinearProgressIndicator(progress, modifier, color, trackColor)`. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun linear(
        progress: Any, modifier: Modifier, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float,
        drawStopIndicator: Any?, composer: Composer, changed: Int, default: Int,
    ) = callComposable(composer) {
        LinearProgressIndicator(progress as () -> Float, modifier, unpackColor(color), unpackColor(trackColor))
    }

    /** Indeterminate `LinearProgressIndicator(modifier, color, trackColor, strokeCap)`; 0 = butt cap. */
    @JvmStatic
    fun linear(modifier: Modifier, color: Long, trackColor: Long, strokeCap: Int, composer: Composer, changed: Int) =
        callComposable(composer) {
            LinearProgressIndicator(modifier, unpackColor(color), unpackColor(trackColor),
                if (strokeCap == 1) StrokeCap.Round else if (strokeCap == 2) StrokeCap.Square else StrokeCap.Butt)
        }

    /** `CircularProgressIndicator(modifier, color)`; bit 0 = modifier defaulted. */
    @JvmStatic
    fun circular(
        modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, composer: Composer,
        changed: Int, default: Int,
    ) = callComposable(composer) {
        CircularProgressIndicator(if (default.isGiven(0) && modifier != null) modifier else Modifier, unpackColor(color))
    }

    @JvmStatic
    fun circularProgress(
        modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, composer: Composer,
        changed: Int, default: Int,
    ) = circular(modifier, color, strokeWidth, trackColor, strokeCap, composer, changed, default)

    @JvmStatic
    fun spinner(
        modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, composer: Composer,
        changed: Int, default: Int,
    ) = circular(modifier, color, strokeWidth, trackColor, strokeCap, composer, changed, default)
}

typealias ProgressBars = ProgressIndicators
typealias DividerComposable = ProgressIndicators

object DividerLine {
    /** `HorizontalDivider(color = color)` (modifier and thickness defaulted). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun horizontal(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, default: Int) =
        callComposable(composer) { HorizontalDivider(color = unpackColor(color)) }
}

/** LazyColumn / LazyRow; R8 dropped reverseLayout, the masks are passed through. */
object LazyLists {
    @JvmField val lazyColumn = LayoutInternals::lazyColumn
    @JvmField val lazyRow = LayoutInternals::lazyRow
}

typealias LazyGridItemScope = androidx.compose.foundation.lazy.grid.LazyGridItemScope

/** `LazyListScope.item(key) { content }` as compiled code calls it (R8 dropped contentType; bit 0 = key defaulted). */
object ListScope {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun item(scope: LazyListScope, key: Any?, content: Any, mask: Int) =
        scope.item(if (mask and 1 != 0) null else key, content = unchecked<@Composable LazyItemScope.() -> Unit>(content))

    /** The interval content a lazy list builds from its DSL block. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(content: Function1<Any?, Unit>): Any = LayoutInternals.listContent(content as Function1<LazyListScope, Unit>)
}

/** `rememberVectorPainter(imageVector)`. */
object PainterFactory {
    @JvmStatic
    fun rememberPainter(imageVector: ImageVector, composer: Composer) = callComposable(composer) { rememberVectorPainter(imageVector) }

    @JvmStatic
    fun rememberVector(imageVector: ImageVector, composer: Composer) = rememberPainter(imageVector, composer)
}

typealias Painters = PainterFactory

object ContentScales {
    @JvmField val crop = ContentScale.Crop

    /** Channel logos are fitted, as in the source-form guide. */
    @JvmField val LOGO_SCALE = ContentScale.Fit
}

typealias ImageScales = ContentScales

/** A public static of a Kotlin file facade, by its JVM name (mangled names can't be written in source). */
internal fun jvmStatic(facade: String, name: String): Method = Class.forName(facade).methods.first { it.name == name }

/** Calls [method] with compiled-form arguments and masks as they are, rethrowing what the callee threw. */
internal fun callJvm(method: Method, args: Array<out Any?>) {
    try {
        method.invoke(null, *args)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }
}

/**
 * coil's `AsyncImage` overloads by their JVM names: arities match the real functions exactly, so
 * values and masks are passed straight through.
 */
@Suppress("FunctionName")
object SingletonAsyncImageKt {
    private val withPainters = jvmStatic("coil.compose.SingletonAsyncImageKt", "AsyncImage-Vb_qNX0")
    private val withTransform = jvmStatic("coil.compose.SingletonAsyncImageKt", "AsyncImage-gl8XCv8")

    @JvmStatic
    fun AsyncImage_Vb_qNX0(vararg args: Any?) = callJvm(withPainters, args)

    @JvmStatic
    fun AsyncImage_gl8XCv8(vararg args: Any?) = callJvm(withTransform, args)
}

/**
 * material3 `AlertDialog(onDismissRequest, confirmButton, modifier, dismissButton, icon, title, text,
 * shape, 4 colours, tonalElevation, properties)` by its JVM name, values and masks passed through.
 */
object LazyListComposable {
    private val alertDialogMethod = jvmStatic("androidx.compose.material3.AndroidAlertDialog_androidKt", "AlertDialog-Oix01E0")

    @JvmStatic
    fun alertDialog(vararg args: Any?) = callJvm(alertDialogMethod, args)

    /** The phone's `movies`. */
    @JvmStatic fun LazyListScreen(host: Navigator, viewModel: HomeViewModel?, composer: androidx.compose.runtime.Composer, changed: Int) =
        composeWith(composer) { TvMoviesScreen(host, viewModel ?: appViewModel()) }
}

/** `ImageVector.Builder(name, sizes, viewport, tint, blendMode, autoMirror)`; bits 5-6 = tint defaulted. */
class IconVectorBuilder(
    name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
    tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, default: Int,
) {
    private val builder = ImageVector.Builder(
        name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
        if (default.isGiven(5)) unpackColor(tintColor) else androidx.compose.ui.graphics.Color.Unspecified,
        autoMirror = autoMirror,
    )

    fun build() = builder.build()

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun addPath(builder: IconVectorBuilder, nodes: List<*>, fill: androidx.compose.ui.graphics.Brush) {
            builder.builder.addPath(nodes as List<PathNode>, fill = fill)
        }
    }
}

@Suppress("UNUSED_PARAMETER")
fun PathCommands(capacity: Int) = PathBuilder()

fun SolidColor(color: Long) = androidx.compose.ui.graphics.SolidColor(unpackColor(color))

/** material3 `Checkbox(checked, onCheckedChange, modifier, enabled, colors)` (R8 dropped interactionSource). */
@Suppress("UNUSED_PARAMETER")
fun CheckboxControl(
    checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier, enabled: Boolean, colors: CheckboxColors,
    composer: Composer, changed: Int,
) = callComposable(composer) { androidx.compose.material3.Checkbox(checked, onCheckedChange, modifier, enabled, colors) }

/** material3 `RadioButton(selected, onClick, modifier, enabled, colors)` (R8 dropped interactionSource). */
@Suppress("UNUSED_PARAMETER")
fun RadioButtonControl(
    selected: Boolean, onClick: () -> Unit, modifier: Modifier, enabled: Boolean, colors: RadioButtonColors,
    composer: Composer, changed: Int,
) = callComposable(composer) { androidx.compose.material3.RadioButton(selected, onClick, modifier, enabled, colors) }

/**
 * `OutlinedTextFieldDefaults.ContainerBox(enabled, isError, interactionSource, colors, shape)`; the
 * call's extra modifier (index 3) is absent from material3 1.3.1, and every call defaults it and both
 * border thicknesses.
 */
object OutlinedFieldDefaults {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    fun ContainerBox(
        enabled: Boolean, isError: Boolean, interactionSource: androidx.compose.foundation.interaction.InteractionSource,
        modifier: Modifier?, colors: TextFieldColors, shape: Shape, focusedBorderThickness: Float, unfocusedBorderThickness: Float,
        composer: Composer, changed: Int, default: Int,
    ) = callComposable(composer) {
        androidx.compose.material3.OutlinedTextFieldDefaults.ContainerBox(enabled, isError, interactionSource, colors, shape)
    }
}

// The outlined text field its restart block (TextFieldLambda) re-runs.

object OutlinedTextFields {
    /** `OutlinedTextField` with every value given, as its restart block re-runs it (the masks carry nothing left). */
    @JvmStatic
    fun outlinedTextField(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier, enabled: Boolean, readOnly: Boolean,
        visualTransformation: androidx.compose.ui.text.input.VisualTransformation, leadingIcon: Any, trailingIcon: Any,
        placeholder: Any, supportingText: Any, suffix: Any, singleLine: Boolean,
        interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource, shape: Shape,
        colors: TextFieldColors, isError: Boolean, minLines: Int, maxLines: Int,
        keyboardOptions: androidx.compose.foundation.text.KeyboardOptions,
        keyboardActions: androidx.compose.foundation.text.KeyboardActions,
        composer: Composer, changed: Int, changed1: Int, default: Int,
    ) = callComposable(composer) {
        OutlinedTextField(
            value, onValueChange, modifier, enabled, readOnly, placeholder = slot(placeholder),
            leadingIcon = slot(leadingIcon), trailingIcon = slot(trailingIcon), suffix = slot(suffix),
            supportingText = slot(supportingText), isError = isError, visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions, keyboardActions = keyboardActions, singleLine = singleLine,
            maxLines = maxLines, minLines = minLines, interactionSource = interactionSource, shape = shape, colors = colors,
        )
    }
}

