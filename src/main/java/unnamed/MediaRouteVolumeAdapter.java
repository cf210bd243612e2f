/*
 * Fills the rows of a route volume list for a VolumeDialog, one row per route item, reading the
 * dialog's sizes, colors and route sets and writing each bound slider into its volumeSliders map.
 * getView inflates a new row or reuses an old one, then binds the item's name and enabled state
 * and sets up a volume slider tinted from the controller color. Whether a row is hidden or faded
 * depends on the dialog's invisibleRoutes and fadingRoutes sets at the moment getView runs. Rows
 * never report themselves as enabled list items.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteVolumeRows;
import androidx.mediarouter.media.MediaRouter;

import com.youfan.tv.R;

import java.util.ArrayList;
import java.util.HashSet;

public final class MediaRouteVolumeAdapter extends ArrayAdapter {
    /**
     * Supplies item height, icon size, background view, route sets and the shared slider listener,
     * and receives every bound slider in its volumeSliders map.
     */
    public final VolumeDialog dialog;
    /**
     * Icon opacity for disabled routes as a fraction, read once from the context; getView scales
     * it by 255.
     */
    public final float disabledAlpha;

    public MediaRouteVolumeAdapter(VolumeDialog volumeDialog, Context context, ArrayList routes) {
        // Passes 0 as the layout resource because getView inflates its own row layout and never
        // asks the base class for one.
        super(context, 0, routes);
        this.dialog = volumeDialog;
        this.disabledAlpha = MediaRouteVolumeRows.getDisabledAlpha(context);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        VolumeDialog volumeDialog = this.dialog;
        // Only a recycled row gets the dialog's current item height and icon size applied again; a
        // freshly inflated row keeps the sizes from its layout file.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mr_controller_volume_item, parent, false);
        } else {
            View container = view.findViewById(R.id.volume_item_container);
            VolumeDialog.applyItemHeight(volumeDialog.itemHeight, (LinearLayout) container);
            View icon = view.findViewById(R.id.mr_volume_item_icon);
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            layoutParams.width = volumeDialog.iconSize;
            // Copying the width into the height keeps the icon square, iconSize on each side.
            layoutParams.height = layoutParams.width;
            icon.setLayoutParams(layoutParams);
        }
        // getItem can return null, and the row is then returned with whatever content it already
        // had.
        RouteItem item = (RouteItem) getItem(position);
        if (item != null) {
            boolean enabled = item.enabled;
            TextView textView = (TextView) view.findViewById(R.id.mr_name);
            textView.setEnabled(enabled);
            textView.setText(item.name);
            SeekBar mediaRouteVolumeSlider = (SeekBar) view.findViewById(R.id.mr_volume_slider);
            Context context = parent.getContext();
            View backgroundView = volumeDialog.backgroundView;
            // Starts from the controller color for this context. When that color is not fully
            // opaque (alpha 128, for example), it is blended over the background color, which must
            // be stored as an Integer tag on the dialog's backgroundView.
            int color = MediaRouteVolumeRows.getControllerColor(context, 0);
            if (Color.alpha(color) != 255) {
                color = ColorBlender.composite(color, (Integer) backgroundView.getTag());
            }
            MediaRouteVolumeRows.setColor(mediaRouteVolumeSlider, color, color);
            // Tagging the slider with its route and mapping the route to the slider lets each be
            // found from the other; a recycled slider is tagged and mapped again for its new
            // route.
            mediaRouteVolumeSlider.setTag(item);
            volumeDialog.volumeSliders.put(item, mediaRouteVolumeSlider);
            // A disabled route gets a hidden thumb and a disabled slider.
            MediaRouteVolumeRows.setHideThumb(mediaRouteVolumeSlider, !enabled);
            mediaRouteVolumeSlider.setEnabled(enabled);
            if (enabled) {
                boolean volumeEnabled = true;
                // Volume is adjustable only if the dialog allows volume control, the route is not
                // a group or group volume is enabled, and the route's volume is variable.
                if (!volumeDialog.volumeControlEnabled || (item.isGroup() && !RouteVolumeConfig.isGroupVolumeEnabled()) || item.volumeHandling != MediaRouter.RouteInfo.PLAYBACK_VOLUME_VARIABLE) {
                    volumeEnabled = false;
                }
                // An adjustable route uses its own range and reports changes to the dialog's
                // shared listener; for example, volumeMax 15 and volume 9 place the thumb at 9 of
                // 15.
                if (volumeEnabled) {
                    mediaRouteVolumeSlider.setMax(item.volumeMax);
                    mediaRouteVolumeSlider.setProgress(item.volume);
                    mediaRouteVolumeSlider.setOnSeekBarChangeListener(volumeDialog.volumeChangeListener);
                } else {
                    // A route whose volume cannot be adjusted shows a full, disabled bar at 100 of
                    // 100 rather than a real level.
                    mediaRouteVolumeSlider.setMax(100);
                    mediaRouteVolumeSlider.setProgress(100);
                    mediaRouteVolumeSlider.setEnabled(false);
                }
            }
            ((ImageView) view.findViewById(R.id.mr_volume_item_icon)).setAlpha(enabled ? 255 : (int) (this.disabledAlpha * 255.0f));
            ((LinearLayout) view.findViewById(R.id.volume_item_container)).setVisibility(volumeDialog.invisibleRoutes.contains(item) ? View.INVISIBLE : View.VISIBLE);
            // A null fadingRoutes set is treated as no route fading.
            HashSet hashSet = volumeDialog.fadingRoutes;
            if (hashSet != null && hashSet.contains(item)) {
                // A zero-length alpha animation from 0 to 0 that fills after makes the row fully
                // transparent at once and keeps it that way. Clearing first drops any animation
                // left on the recycled view from earlier use.
                Animation alphaAnimation = new AlphaAnimation(0.0f, 0.0f);
                alphaAnimation.setDuration(0);
                alphaAnimation.setFillEnabled(true);
                alphaAnimation.setFillAfter(true);
                view.clearAnimation();
                view.startAnimation(alphaAnimation);
            }
        }
        return view;
    }

    /**
     * Reporting every position as disabled stops rows from being selected or clicked as list
     * items.
     */
    @Override
    public final boolean isEnabled(int position) {
        return false;
    }
}
