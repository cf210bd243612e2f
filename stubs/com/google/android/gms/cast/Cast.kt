// Stands in for the Google Cast SDK's Cast entry class (com.google.android.gms.cast.Cast), which is
// not served: only the device listener CastVolumeListener extends. No device ever calls it here.
package com.google.android.gms.cast

class Cast {
    /** Told about changes on the connected Cast device. */
    open class Listener {
        open fun onVolumeChanged() {}
    }
}
