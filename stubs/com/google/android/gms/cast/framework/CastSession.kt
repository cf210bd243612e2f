// Stands in for the Google Cast framework's CastSession (not served): only the static field that
// MultiHandler's session-transfer role reads.
package com.google.android.gms.cast.framework

class CastSession {
    companion object {
        @JvmField
        var zza: Int = 0
    }
}
