package unnamed

import android.content.ClipDescription
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputContentInfo
import androidx.annotation.RequiresApi
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.geometry.Size
import androidx.media3.common.Format
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Consumer
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.webvtt.WebvttBridge
import androidx.profileinstaller.ProfileInstaller
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.lifecycle.Observer
import com.applovin.mediation.ads.MaxInterstitialAd
import java.util.regex.Pattern

// The callback roles MultiHandler serves, joined to the real interfaces where the library has one,
// and the app-side types its roles work on.

/** Child and parent edges along a RecyclerView's vertical axis. */
interface ViewBoundsCallback {
    fun getChildAt(index: Int): View?
    fun getParentStart(): Int
    fun getParentEnd(): Int
    fun getChildStart(view: View): Int
    fun getChildEnd(view: View): Int
}

fun interface ChangeObserver : Observer<Any?> {
    fun onValueChanged(value: Any?)

    override fun onChanged(value: Any?) = onValueChanged(value)
}

/** Profile-installer results; other diagnostics carry nothing to act on. */
interface DiagnosticsCallback : ProfileInstaller.DiagnosticsCallback {
    override fun onDiagnosticReceived(code: Int, data: Any?) {}
}

interface HttpCallback : retrofit2.Callback<Any?> {
    fun onCallResponse(call: retrofit2.Call<*>, response: retrofit2.Response<*>)
    fun onCallFailure(call: retrofit2.Call<*>, throwable: Throwable)

    override fun onResponse(call: retrofit2.Call<Any?>, response: retrofit2.Response<Any?>) = onCallResponse(call, response)
    override fun onFailure(call: retrofit2.Call<Any?>, t: Throwable) = onCallFailure(call, t)
}

interface ListUpdateListener : ListUpdateCallback

interface RegistryFunction : androidx.arch.core.util.Function<Any?, Any?>

/** Holds the interstitial that is loaded again after each one is dismissed. */
class InterstitialHolder(@JvmField var interstitialAd: MaxInterstitialAd?)

// Role 10: the Mp4 WebVTT sample parser, on media3's own parser types.

fun interface CueConsumer : Consumer<CuesWithTiming>

/** A media3 subtitle parser written as parse(offset, length, output, data); cues replace the previous ones. */
interface CueParser : SubtitleParser {
    fun parse(offset: Int, length: Int, output: CueConsumer, data: ByteArray)

    override fun parse(data: ByteArray, offset: Int, length: Int, outputOptions: SubtitleParser.OutputOptions, output: Consumer<CuesWithTiming>) =
        parse(offset, length, CueConsumer { output.accept(it) }, data)

    override fun getCueReplacementBehavior(): Int = Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE
}

class SubtitleCue(@JvmField val cue: Cue)

/** A cue being built: [text] and [bitmap] go onto the settings already parsed into [builder]. */
class CueBuilder(private val builder: Cue.Builder) {
    @JvmField var text: CharSequence? = null
    @JvmField var bitmap: Bitmap? = null

    fun build(): SubtitleCue {
        text?.let(builder::setText)
        bitmap?.let(builder::setBitmap)
        return SubtitleCue(builder.build())
    }
}

/** Cue settings of a WebVTT cue ("line:", "position:", "align:" ...), with the cue [text]. */
class CueInfoBuilder {
    @JvmField var text: CharSequence? = null
    internal var settings: Cue.Builder? = null

    fun build(): CueBuilder =
        CueBuilder(settings ?: WebvttBridge.parseCueSettingsList("")).also { it.text = text }
}

object WebvttCues {
    @JvmField val cueHeaderPattern: Pattern = androidx.media3.extractor.text.webvtt.WebvttCueParser.CUE_HEADER_PATTERN

    @JvmStatic
    fun parseSettings(settings: String, builder: CueInfoBuilder) {
        builder.settings = WebvttBridge.parseCueSettingsList(settings)
    }

    @JvmStatic
    fun parseText(id: String?, markup: String, styles: List<*>): CharSequence = WebvttBridge.parseCueText(id, markup)
}

class TimedCues(cues: List<SubtitleCue>, startTimeUs: Long, durationUs: Long) :
    CuesWithTiming(cues.map { it.cue }, startTimeUs, durationUs)

object ParserChecks {
    @JvmStatic
    fun check(message: String, condition: Boolean) = require(condition) { message }
}

// Role 18: pointer samples merged with each pointer's previous state.

/** Per-pointer records keyed by pointer id. */
class PointerIdMap(capacity: Int?) : androidx.collection.LongSparseArray<Any?>(capacity ?: 10)

class PointerEventInput(@JvmField val pointers: List<PointerSample>)

fun interface PositionMapper {
    /** A screen position (packed Offset) in local coordinates. */
    fun screenToLocal(position: Long): Long
}

class PointerSample(
    @JvmField val id: Long,
    @JvmField val uptime: Long,
    @JvmField val position: Long,
    @JvmField val positionOnScreen: Long,
    @JvmField val down: Boolean,
    @JvmField val pressure: Float,
    @JvmField val type: Int,
    @JvmField val historical: List<*>?,
    @JvmField val scrollDelta: Long,
    @JvmField val originalPosition: Long,
)

class PreviousPointerState(@JvmField val uptime: Long, @JvmField val positionOnScreen: Long, @JvmField val down: Boolean)

data class PointerChange(
    val id: Long, val uptime: Long, val position: Long, val down: Boolean, val pressure: Float,
    val previousUptime: Long, val previousPosition: Long, val previousDown: Boolean, val type: Int,
    val historical: List<*>?, val scrollDelta: Long, val originalPosition: Long,
)

class PointerEventBatch(@JvmField val changes: PointerIdMap, @JvmField val input: PointerEventInput)

// Roles 20 and 21: packed text units and a draw transform on a DrawContext.

object TextSizes {
    @JvmStatic fun rawType(packed: Long): Long = packed and 0xFF_0000_0000L
    @JvmStatic fun value(packed: Long): Float = Float.fromBits(packed.toInt())
}

object TextSizeTypes {
    @JvmStatic fun matches(type: Long, other: Long): Boolean = type == other
}

object Sizes {
    @JvmStatic fun width(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())
    @JvmStatic fun height(packed: Long): Float = Float.fromBits(packed.toInt())
}

/** Offsets packed in a Long (x high, y low). */
object Dp {
    @JvmStatic fun offsetX(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())
    @JvmStatic fun offsetY(packed: Long): Float = Float.fromBits(packed.toInt())
}

class DrawCanvas(canvas: Canvas) : Canvas by canvas

/**
 * The drawing target of a draw transform (canvas and size of a [DrawContext]), or a Tink keyset
 * handle made by [fromKeyset].
 */
class InputConnectionHolder private constructor(private val context: DrawContext?, @JvmField val keyset: KeysetMessage?) {
    constructor(context: DrawContext) : this(context, null)

    fun canvas(): DrawCanvas = DrawCanvas(context!!.canvas)

    fun size(): Long = context!!.size.let { (it.width.toRawBits().toLong() shl 32) or (it.height.toRawBits().toLong() and 0xFFFF_FFFFL) }

    fun setSize(packed: Long) {
        context!!.size = Size(Sizes.width(packed), Sizes.height(packed))
    }

    companion object {
        @JvmStatic
        fun fromKeyset(keyset: KeysetMessage): InputConnectionHolder = InputConnectionHolder(null, keyset)
    }
}

// Role 22: content info from an input method.

@RequiresApi(25)
class PlatformContentInfo(contentUri: Uri, description: ClipDescription, linkUri: Uri?) {
    @JvmField val info = InputContentInfo(contentUri, description, linkUri)
}

class ContentInfoFallback(
    @JvmField val contentUri: Uri,
    @JvmField val description: ClipDescription,
    @JvmField val linkUri: Uri?,
    tag: Int,
)
