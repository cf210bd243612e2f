package unnamed

import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

// Text, text units and font weights of the compiled-form UI code. Colours and text units travel
// there packed in Longs; `default` masks keep the real parameter positions (a set bit = real default).

/** Runs [content] at the composer's current position, the way compiled code calls a composable. */
@Suppress("UNCHECKED_CAST")
internal fun <T> callComposable(composer: Composer, content: @Composable () -> T): T = (content as (Composer, Int) -> T)(composer, 0)

internal fun Int.isGiven(bit: Int) = this and (1 shl bit) == 0

/** A packed colour (`Color.value`) back as a Color. */
internal fun unpackColor(packed: Long) = Color(packed.toULong())

/** A colour argument given packed (compiled-form holders) or as a Color (holders shared with source form). */
internal fun colorOf(value: Any) = value as? Color ?: unpackColor(value as Long)

/** A packed TextUnit back as a TextUnit (type in bits 32-39: 1 = sp, 2 = em; 0 = unspecified). */
internal fun unpackTextUnit(packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when (packed and 0xFF_0000_0000L) {
        0x1_0000_0000L -> value.sp
        0x2_0000_0000L -> value.em
        else -> TextUnit.Unspecified
    }
}

/** `value.sp`, packed. */
internal fun packSp(value: Float) = 0x1_0000_0000L or (value.toBits().toLong() and 0xFFFF_FFFFL)

/**
 * material3 `Text` as compiled code calls it: R8 dropped fontFamily and one of onTextLayout/style
 * (their bits are always set, as is the other one's), so both take their defaults.
 */
object TextDisplay {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun text(
        text: String, modifier: Modifier?, color: Any, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?, composer: Composer, changed: Int, changed1: Int,
        default: Int,
    ) = callComposable(composer) {
        Text(
            text,
            if (default.isGiven(1) && modifier != null) modifier else Modifier,
            if (default.isGiven(2)) colorOf(color) else Color.Unspecified,
            if (default.isGiven(3)) unpackTextUnit(fontSize) else TextUnit.Unspecified,
            fontStyle,
            fontWeight,
            letterSpacing = if (default.isGiven(7)) unpackTextUnit(letterSpacing) else TextUnit.Unspecified,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = if (default.isGiven(10)) unpackTextUnit(lineHeight) else TextUnit.Unspecified,
            overflow = if (default.isGiven(11) && overflow == 2) TextOverflow.Ellipsis
            else if (default.isGiven(11) && overflow == 3) TextOverflow.Visible else TextOverflow.Clip,
            softWrap = !default.isGiven(12) || softWrap,
            maxLines = if (default.isGiven(13)) maxLines else Int.MAX_VALUE,
            minLines = if (default.isGiven(14)) minLines else 1,
        )
    }

    @JvmStatic
    fun draw(
        text: String, modifier: Modifier?, color: Any, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?, composer: Composer, changed: Int, changed1: Int,
        default: Int,
    ) = text(
        text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textDecoration, textAlign, lineHeight, overflow,
        softWrap, maxLines, minLines, onTextLayout, composer, changed, changed1, default
    )
}

typealias TextRenderer = TextDisplay
typealias TextViews = TextDisplay
typealias TextLabel = TextDisplay

/** R8-merged: `text` and string concatenation. */
object Texts {
    @JvmField val text = TextDisplay::text

    /** String concatenation outline. */
    @JvmStatic
    fun concat(vararg parts: Any?) = parts.joinToString("")
}

typealias StringHelpers = Texts
typealias StringConcatHelper = Texts

/** The boxed `TextAlign` with the given value (1 Left, 2 Right, 3 Center, 4 Justify, 5 Start, 6 End). */
fun TextAlignment(value: Int): TextAlign = when (value) {
    1 -> TextAlign.Left
    2 -> TextAlign.Right
    3 -> TextAlign.Center
    4 -> TextAlign.Justify
    5 -> TextAlign.Start
    else -> TextAlign.End
}

fun AlignSpec(value: Int) = TextAlignment(value)

/** Misnamed: it sits in Text's textAlign slot (3 = centred). */
fun TextDecorationSpec(value: Int) = TextAlignment(value)

/** `n.sp`, packed, under the compiled-form names (R8-merged holders; other members elsewhere). */
object TextUnits {
    @JvmStatic
    fun sp(value: Int) = packSp(value.toFloat())
}

typealias Units = TextUnits

object TextOutlines {
    /** `"$value$unit"`. */
    @JvmStatic
    fun join(value: Any?, unit: String) = "$value$unit"

    /** `Spacer(Modifier.width(gap.dp))`, then `sp.sp` packed (see MessageFormatter). */
    @JvmStatic
    fun spaceThenSp(modifier: Modifier, gap: Float, composer: Composer, sp: Int): Long {
        Spacers.spacer(composer, modifier.width(gap.dp))
        return packSp(sp.toFloat())
    }
}

object TextWeights {
    @JvmField val bold = FontWeight.Bold
    @JvmField val semiBold = FontWeight.SemiBold
    @JvmField val medium = FontWeight.Medium
}

typealias TextWeight = TextWeights

/** Heading, value and label weights. */
object FontWeights {
    @JvmField val titleWeight = FontWeight.Bold
    @JvmField val strong = FontWeight.Bold
    @JvmField val valueWeight = FontWeight.Bold
    @JvmField val TITLE = FontWeight.SemiBold
    @JvmField val labelWeight = FontWeight.Medium
    @JvmField val LABEL = labelWeight
}
