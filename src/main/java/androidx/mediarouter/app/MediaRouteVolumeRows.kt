package androidx.mediarouter.app

import android.content.Context
import android.widget.SeekBar

/**
 * Public access to mediarouter's package-private volume slider and theme helper, for the volume
 * rows that unnamed.MediaRouteVolumeAdapter binds.
 */
object MediaRouteVolumeRows {
    @JvmStatic
    fun getDisabledAlpha(context: Context): Float = MediaRouterThemeHelper.getDisabledAlpha(context)

    @JvmStatic
    fun getControllerColor(context: Context, style: Int): Int = MediaRouterThemeHelper.getControllerColor(context, style)

    /** [slider] is the MediaRouteVolumeSlider of a mr_controller_volume_item row. */
    @JvmStatic
    fun setColor(slider: SeekBar, backgroundColor: Int, progressColor: Int) =
        (slider as MediaRouteVolumeSlider).setColor(backgroundColor, progressColor)

    @JvmStatic
    fun setHideThumb(slider: SeekBar, hide: Boolean) = (slider as MediaRouteVolumeSlider).setHideThumb(hide)
}
