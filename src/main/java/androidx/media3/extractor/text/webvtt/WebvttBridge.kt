package androidx.media3.extractor.text.webvtt

import androidx.media3.common.text.Cue

/** Public access to WebvttCueParser's package-private settings and text parsing (unnamed.WebvttCues). */
object WebvttBridge {
    @JvmStatic
    fun parseCueSettingsList(settings: String): Cue.Builder = WebvttCueParser.parseCueSettingsList(settings)

    @JvmStatic
    fun parseCueText(id: String?, markup: String): CharSequence = WebvttCueParser.parseCueText(id, markup, emptyList())
}
