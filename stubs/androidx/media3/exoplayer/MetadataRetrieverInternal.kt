// Stands in for media3's MetadataRetrieverInternal (androidx.media3.exoplayer), which media3 1.4.1 does
// not have: a retriever working on its own handler thread; g releases it by ending that thread.
package androidx.media3.exoplayer

import android.os.HandlerThread

class MetadataRetrieverInternal(val thread: HandlerThread) {
    companion object {
        @JvmStatic fun g(retriever: MetadataRetrieverInternal) {
            retriever.thread.quitSafely()
        }
    }
}
