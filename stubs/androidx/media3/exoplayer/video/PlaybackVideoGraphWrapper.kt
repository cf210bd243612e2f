// Stands in for media3's PlaybackVideoGraphWrapper (androidx.media3.exoplayer.video), which media3 1.4.1
// does not have: the video graph of a playback; b releases it once, running its release work.
package androidx.media3.exoplayer.video

class PlaybackVideoGraphWrapper(private val release: Runnable) {
    var released = false
        private set

    companion object {
        @JvmStatic fun b(wrapper: PlaybackVideoGraphWrapper) {
            if (!wrapper.released) {
                wrapper.released = true
                wrapper.release.run()
            }
        }
    }
}
