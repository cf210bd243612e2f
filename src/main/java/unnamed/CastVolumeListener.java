/*
 * Relays the Cast SDK's volume-changed callback straight to its owner's notifyVolumeChanged, with
 * no filtering or state of its own.
 */
package unnamed;

import com.google.android.gms.cast.Cast;

public final class CastVolumeListener extends Cast.Listener {
    public final CastOwner owner;

    public CastVolumeListener(CastOwner castOwner) {
        this.owner = castOwner;
    }

    @Override
    public final void onVolumeChanged() {
        this.owner.notifyVolumeChanged();
    }
}
