package unnamed

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd

/** The interstitial shown before playback, as the configuration sets it. */
data class AdConfig(val interstitialUnitId: String?, val interstitialEnabled: Boolean)

/**
 * Interstitial ads (AppLovin MAX) before playback. An ad is shown only when one is ready; otherwise
 * one is asked for the next time and playback goes on at once.
 */
object AdManager {
    private var interstitial: MaxInterstitialAd? = null

    /** Playbacks started without an ad since the last one shown. */
    var playsWithoutAd = 0
        private set

    @JvmStatic
    fun showInterstitial(activity: Activity, adConfig: AdConfig?, onClosed: (() -> Unit)?) {
        val ad = interstitial ?: MaxInterstitialAd(adConfig?.interstitialUnitId.orEmpty(), activity).also { interstitial = it }
        if (adConfig?.interstitialEnabled != false && ad.isReady()) {
            ad.showAd(activity)
            playsWithoutAd = 0
        } else {
            ad.loadAd()
            skipInterstitial()
        }
        onClosed?.invoke()
    }

    @JvmStatic
    fun skipInterstitial() {
        playsWithoutAd++
    }

    /** Asks for the next interstitial ahead of playback, once one has been set up (AppBackgroundWorker 11). */
    fun preload() {
        interstitial?.loadAd()
    }

    /** Starts the count of playbacks without an ad again (AppBackgroundWorker 11). */
    fun refresh() {
        playsWithoutAd = 0
    }
}
