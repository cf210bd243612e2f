/*
 * A zero-argument action whose kind selects what a click does: open a live channel after an
 * optional interstitial (kind 0), open a live channel behind a VIP check (kind 1), open a series
 * episode after an optional interstitial (kind 2), open an episode using a season held in state
 * (kind 3), or choose a user profile (any other kind). The four Object slots mean different things
 * per kind. The typed constructors place their arguments in the slots their kind reads, while the
 * general constructor leaves slot order to the caller. Every kind returns Unit.
 */
package unnamed;

import android.app.Activity;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import flix.gratis.data.models.Channel;
import flix.gratis.data.models.Episode;
import flix.gratis.data.models.SeriesInfo;
import flix.gratis.data.models.User;
import flix.gratis.data.models.UserProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackAction implements Function0 {
    /**
     * Read only by invoke; values 0 to 3 have fixed meanings, and any other value runs the profile
     * branch.
     */
    public final int kind;
    public final Object value;
    public final Object navigator;
    public final Object item;
    public final Object state;

    /**
     * Builds a kind 3 action, where value is the episode, item is the series and state holds the
     * selected season number.
     */
    public PlaybackAction(Navigator navigator, Episode value, SeriesInfo item, MutableState state) {
        this.kind = 3;
        this.navigator = navigator;
        this.value = value;
        this.item = item;
        this.state = state;
    }

    /**
     * The caller must place objects where the given kind reads them. For example, kind 2 reads
     * value as an Activity, item as the Episode and state as the SeriesInfo.
     */
    public PlaybackAction(int n, Object object, Object object2, Object object3, Object object4) {
        this.kind = n;
        this.value = object;
        this.navigator = object2;
        this.item = object3;
        this.state = object4;
    }

    /**
     * Builds a kind 1 action. Here value holds the MutableState that the VIP check sets, and state
     * holds the user state.
     */
    public PlaybackAction(Channel item, Navigator navigator, State state, MutableState value) {
        this.kind = 1;
        this.item = item;
        this.navigator = navigator;
        this.state = state;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Channel channel = (Channel) this.item;
                Activity activity = (Activity) this.value;
                // A null activity skips the ad instead of showing it, and navigation to the player
                // happens either way.
                if (activity != null) {
                    AdManager.showInterstitial(activity, ((ChannelScreenState) ((State) this.state).getValue()).adConfig, null);
                } else {
                    AdManager.skipInterstitial();
                }
                // Kind 0 passes the channel icon as it is. Kind 1 passes "" in place of a null
                // icon.
                Navigator.navigate((Navigator) this.navigator, PlayerRoutes.create("live", channel.getId(), channel.getName(), channel.getIcon(), null, null, null, 0L, 240), null, 6);
                return Unit.INSTANCE;
            }
            case 1: {
                Channel channel = (Channel) this.item;
                // A VIP channel opens only for a user who is VIP. With no user, or a non-VIP user,
                // the flag in value becomes true and no navigation happens.
                if (channel.isVip()) {
                    User user = ((UserState) ((State) this.state).getValue()).user;
                    if (user == null || !user.isVip()) {
                        ((MutableState) this.value).setValue(Boolean.TRUE);
                        return Unit.INSTANCE;
                    }
                }
                Navigator nav = (Navigator) this.navigator;
                String icon = channel.getIcon();
                Navigator.navigate(nav, PlayerRoutes.create("live", channel.getId(), channel.getName(), icon == null ? "" : icon, null, null, null, 0L, 240), null, 6);
                return Unit.INSTANCE;
            }
            case 2: {
                SeriesInfo seriesInfo = (SeriesInfo) this.state;
                Episode episode = (Episode) this.item;
                Activity activity = (Activity) this.value;
                if (activity != null) {
                    AdManager.showInterstitial(activity, null, null);
                } else {
                    AdManager.skipInterstitial();
                }
                Navigator nav = (Navigator) this.navigator;
                // Builds a title such as "Show - S2E5" for season 2, episode 5, using the season
                // stored on the episode.
                String title = seriesInfo.getName() + " - S" + episode.getSeason() + "E" + episode.getEpisodeNum();
                String poster = seriesInfo.getPoster();
                Navigator.navigate(nav, PlayerRoutes.create("series", episode.getId(), title, poster == null ? "" : poster, seriesInfo.getId(), seriesInfo.getName(), episode.getSeason(), 0L, 128), null, 6);
                return Unit.INSTANCE;
            }
            case 3: {
                Navigator nav = (Navigator) this.navigator;
                Episode episode = (Episode) this.value;
                SeriesInfo seriesInfo = (SeriesInfo) this.item;
                String name = seriesInfo.getName();
                State seasonState = (MutableState) this.state;
                // The season comes from the state, read twice, rather than from the episode, so
                // the title and route follow the season currently shown.
                Navigator.navigate(nav, Alignments.seriesRoute("series", episode.getId(), name + " - S" + ((Number) seasonState.getValue()).intValue() + "E" + episode.getEpisodeNum(), seriesInfo.getId(), seriesInfo.getName(), ((Number) seasonState.getValue()).intValue(), seriesInfo.getPoster(), null, 128), null, 6);
                return Unit.INSTANCE;
            }
            // A profile with a PIN is only stored in the item state. A profile without one is
            // selected through the repository right away, with state wrapped in the completion
            // callback.
            default: {
                UserProfile userProfile = (UserProfile) this.value;
                if (userProfile.getHasPin()) {
                    ((MutableState) this.item).setValue(userProfile);
                } else {
                    ((ProfileRepository) this.navigator).selectProfile(userProfile.getId(), null, new ProfileCallback((Function0) this.state, 3));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
