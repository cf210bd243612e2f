// Stands in for the AppLovin MAX interstitial (com.applovin.mediation.ads.MaxInterstitialAd), not in the
// build. It loads no ad: loadAd only counts the request, and isReady stays false, so callers go on
// without showing one.
package com.applovin.mediation.ads

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAdListener

class MaxInterstitialAd(val adUnitId: String, context: Context) {
    var listener: MaxAdListener? = null
        private set

    /** Load requests made so far. */
    var loadRequests: Int = 0
        private set

    fun setListener(listener: MaxAdListener?) {
        this.listener = listener
    }

    fun loadAd() {
        loadRequests++
    }

    fun isReady(): Boolean = false

    fun showAd(activity: Activity) {}
}
