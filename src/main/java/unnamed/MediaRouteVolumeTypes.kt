/*
 * RouteItem takes a one-time snapshot of a media route's state for a dialog row and is keyed by
 * its route. VolumeDialog carries the state shared with the adapter that binds the rows: views,
 * the slider listener, sizes, the slider for each route and the sets of hidden and fading routes.
 * The two objects wrap AndroidX calls that the adapter uses.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.core.graphics.ColorUtils
import androidx.mediarouter.media.MediaRouter

/** A media route as a [MediaRouteVolumeAdapter] row shows it; rows are keyed by route. */
class RouteItem(@JvmField val route: MediaRouter.RouteInfo) {
    /**
     * These fields are read once, at construction, so a later volume or name change shows only in
     * a new RouteItem.
     */
    @JvmField val enabled: Boolean = route.isEnabled
    @JvmField val name: String = route.name
    @JvmField val volumeHandling: Int = route.volumeHandling
    @JvmField val volumeMax: Int = route.volumeMax
    @JvmField val volume: Int = route.volume

    fun isGroup(): Boolean = route.isGroup

    /**
     * Only the route counts, so a fresh snapshot of the same route still finds its entry in
     * volumeSliders or invisibleRoutes.
     */
    override fun equals(other: Any?): Boolean = other is RouteItem && other.route == route

    override fun hashCode(): Int = route.hashCode()
}

/** The state of the route-volume dialog whose group rows a [MediaRouteVolumeAdapter] binds. */
class VolumeDialog(
    @JvmField val backgroundView: View,
    @JvmField val volumeChangeListener: SeekBar.OnSeekBarChangeListener,
) {
    @JvmField var itemHeight: Int = 0
    @JvmField var iconSize: Int = 0
    @JvmField var volumeControlEnabled: Boolean = true
    @JvmField val volumeSliders: MutableMap<RouteItem, SeekBar> = HashMap()
    @JvmField val invisibleRoutes: MutableSet<RouteItem> = HashSet()
    @JvmField var fadingRoutes: HashSet<RouteItem>? = null

    companion object {
        @JvmStatic
        fun applyItemHeight(height: Int, view: LinearLayout) {
            // Assigning layoutParams back makes the view lay itself out again at the new height,
            // which changing height alone would not do.
            view.layoutParams = view.layoutParams.also { it.height = height }
        }
    }
}

object ColorBlender {
    /** [foreground] laid over the opaque [background]. */
    @JvmStatic
    fun composite(foreground: Int, background: Int): Int = ColorUtils.compositeColors(foreground, background)
}

object RouteVolumeConfig {
    @JvmStatic
    fun isGroupVolumeEnabled(): Boolean = MediaRouter.isGroupVolumeUxEnabled()
}
