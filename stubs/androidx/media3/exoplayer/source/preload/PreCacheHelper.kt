// Stands in for media3's PreCacheHelper (androidx.media3.exoplayer.source.preload), which media3 1.4.1
// does not have: a pre-cache of one media item; a releases it, cancelling a download still running.
package androidx.media3.exoplayer.source.preload

import java.util.concurrent.Future

class PreCacheHelper(var download: Future<*>?) {
    companion object {
        @JvmStatic fun a(helper: PreCacheHelper) {
            helper.download?.cancel(true)
            helper.download = null
        }
    }
}
