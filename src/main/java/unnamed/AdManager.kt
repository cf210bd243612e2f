package unnamed

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.launch

/** The interstitial shown before playback, as the configuration sets it. */
data class AdConfig(val interstitialUnitId: String?, val interstitialEnabled: Boolean)

/**
 * Interstitial ads (AppLovin MAX) before playback. An ad is shown only when one is ready; otherwise
 * playback goes on at once. Ads are asked for ahead: as the manager starts and after each one shown.
 */
object AdManager {
    /** The interstitial, set up by the first playback that has an activity. */
    var interstitial: MaxInterstitialAd? = null
        private set

    /** Playbacks started without an ad since the last one shown. */
    var playsWithoutAd = 0
        private set

    @JvmStatic
    fun showInterstitial(activity: Activity, adConfig: AdConfig?, onClosed: (() -> Unit)?) {
        val ad = interstitial ?: MaxInterstitialAd(adConfig?.interstitialUnitId.orEmpty(), activity).also {
            interstitial = it
            // The manager starts with its interstitial: the first ad is asked for ahead of the next playback.
            CoroutineScopes.scopeOf(this).launch { AppBackgroundWorker(11, this@AdManager).invokeSuspend() }
        }
        if (adConfig?.interstitialEnabled != false && ad.isReady()) {
            ad.showAd(activity)
            playsWithoutAd = 0
            preload()
        } else {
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
