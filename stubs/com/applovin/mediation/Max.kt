// Stands in for the AppLovin MAX SDK's ad callback types (com.applovin.mediation), which are not in the
// build: the members MultiHandler's interstitial role calls. No ad is ever loaded, so none is reported.
package com.applovin.mediation

/** An ad the SDK reports on. */
interface MaxAd

/** Why an ad failed to load or show. */
class MaxError(private val message: String) {
    fun getMessage(): String = message
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}
