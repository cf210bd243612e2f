package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// The app's one palette: a dark TV theme around the colours the screens use (#E50914 red accent,
// #FFD700 gold, #0D0D0D and #1A1A2E backgrounds). Compiled-form code reads colours packed in
// Longs (lower-case and upper-case names), source-form code reads Colors (capitalised names);
// the several holder names of the compiled form are joined to AppColors.

private fun packed(argb: Long) = Color(argb).value.toLong()

private const val RED = 0xFFE50914
private const val GOLD = 0xFFFFD700
private const val BLACK_BG = 0xFF0D0D0D
private const val NAVY_SURFACE = 0xFF1A1A2E
private const val RAISED = 0xFF2A2A40
private const val LINE = 0xFF3A3A50
private const val WHITE = 0xFFFFFFFF
private const val GREY_TEXT = 0xFFB3B3B3
private const val MUTED_TEXT = 0xFF808080
private const val DANGER = 0xFFF44336

val AccentColor = Color(RED)
val TextPrimary = Color(WHITE)
val TextSecondary = Color(GREY_TEXT)
val TextMuted = Color(MUTED_TEXT)
val CardBackground = Color(NAVY_SURFACE)
val ProgressColor = AccentColor

object AppColors {
    // Source form.
    val Accent = AccentColor
    val Primary = AccentColor
    val Highlight = Color(GOLD)
    val Border = Color(LINE)
    @get:JvmName("getTextPrimaryColor") val TextPrimary = unnamed.TextPrimary
    val TextSecondary = unnamed.TextSecondary
    val TextMuted = unnamed.TextMuted
    @get:JvmName("getCardBackgroundColor") val CardBackground = unnamed.CardBackground

    // Compiled form: packed colours.
    @JvmField val accent = packed(RED)
    @JvmField val primary = accent
    @JvmField val progress = accent
    @JvmField val PROGRESS = accent
    @JvmField val highlight = packed(GOLD)
    @JvmField val badge = highlight
    @JvmField val background = packed(BLACK_BG)
    @JvmField val surface = packed(NAVY_SURFACE)
    @JvmField val cardBackground = surface
    @JvmField val panel = surface
    @JvmField val ICON_BACKGROUND = packed(RAISED)
    @JvmField val track = ICON_BACKGROUND
    @JvmField val outline = packed(LINE)
    @JvmField val divider = outline
    @JvmField val unfocused = outline
    @JvmField val textPrimary = packed(WHITE)
    @JvmField val PRIMARY = textPrimary
    @JvmField val primaryText = textPrimary
    @JvmField val textColor = textPrimary
    @JvmField val title = textPrimary
    @JvmField val onSurface = textPrimary
    @JvmField val onAccent = textPrimary
    @JvmField val contrast = textPrimary
    @JvmField val content = textPrimary
    @JvmField val focused = textPrimary
    @JvmField val overlayContent = textPrimary
    @JvmField val buttonContent = textPrimary
    @JvmField val white = textPrimary
    @JvmField val textSecondary = packed(GREY_TEXT)
    @JvmField val SECONDARY = textSecondary
    @JvmField val secondary = textSecondary
    @JvmField val secondaryText = textSecondary
    @JvmField val subtleText = textSecondary
    @JvmField val body = textSecondary
    @JvmField val handle = textSecondary
    @JvmField val muted = packed(MUTED_TEXT)
    @JvmField val TERTIARY = muted
    @JvmField val mutedText = muted
    @JvmField val hint = muted
    @JvmField val textHint = muted
    @JvmField val danger = packed(DANGER)
    @JvmField val black = packed(0xFF000000)
    @JvmField val transparent = packed(0x00000000)

    /** The packed colour with its alpha replaced. */
    @JvmStatic
    fun withAlpha(color: Long, alpha: Float) = unpackColor(color).copy(alpha = alpha).value.toLong()
}

/**
 * The palette under the name both forms read: members the source-form code reads are Colors (the
 * compiled-form Text and Icon calls that read accent, textPrimary and textSecondary take either).
 */
object ColorPalette {
    val accent = AccentColor
    val textPrimary = unnamed.TextPrimary
    val textSecondary = TextSecondary
    @get:JvmName("getTextPrimaryColor") val TextPrimary = unnamed.TextPrimary
    @get:JvmName("getCardBackgroundColor") val CardBackground = unnamed.CardBackground
    val cardBackground = CardBackground
    val surface = CardBackground
    val highlight = AppColors.Highlight
    @JvmField val body = AppColors.body
    @JvmField val danger = AppColors.danger
    @JvmField val divider = AppColors.divider
    @JvmField val handle = AppColors.handle
    @JvmField val hint = AppColors.hint
    @JvmField val onSurface = AppColors.onSurface
    @JvmField val title = AppColors.title
}

typealias ThemeColors = AppColors
typealias Color2 = AppColors
typealias Colors = AppColors
typealias Palette = AppColors
typealias CardColors = AppColors
typealias LargeCardColors = AppColors
typealias SportsColors = AppColors
typealias ColorAlpha = AppColors
typealias IconColors = AppColors
typealias BaseColors = AppColors
typealias TextColors = AppColors
typealias BorderColors = AppColors
typealias ColorMath = AppColors

/** Packed colours as `Color` values (`ColorValue(l)` boxes a packed colour). */
object ColorValue {
    @JvmField val white = packed(WHITE)
    @JvmField val black = packed(0xFF000000)
    @JvmField val transparent = packed(0x00000000)

    operator fun invoke(packed: Long) = unpackColor(packed)

    @JvmStatic
    fun withAlpha(color: Long, alpha: Float) = AppColors.withAlpha(color, alpha)
}

/** `Offset(x, y)`, packed as the compiled form passes offsets. */
object Offsets {
    @JvmStatic
    fun offset(x: Float, y: Float) = (x.toBits().toLong() shl 32) or (y.toBits().toLong() and 0xFFFF_FFFFL)
}

/** `Brush.linearGradient(colors, start, end)` from packed offsets; tileMode stays at its default (clamp). */
fun LinearGradientBrush(colors: List<Color>, stops: List<Float>?, start: Long, end: Long): Brush {
    fun offset(p: Long) = Offset(Float.fromBits((p ushr 32).toInt()), Float.fromBits(p.toInt()))
    return if (stops == null) Brush.linearGradient(colors, offset(start), offset(end))
    else Brush.linearGradient(*stops.zip(colors).toTypedArray(), start = offset(start), end = offset(end))
}

/** Packed `Offset`/`Size` helpers of the compiled form (x or width in the high 32 bits). */
object Packing {
    @JvmStatic
    fun packFloats(a: Float, b: Float) = Offsets.offset(a, b)
}

object OffsetMath {
    @JvmStatic
    fun distance(packed: Long) = Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt())).getDistance()
}

object SizeMath {
    @JvmStatic
    fun width(packed: Long) = Float.fromBits((packed ushr 32).toInt())

    @JvmStatic
    fun height(packed: Long) = Float.fromBits(packed.toInt())
}
