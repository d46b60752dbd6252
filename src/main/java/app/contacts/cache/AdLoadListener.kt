/*
 * Receives interstitial load results and publishes them through AdHolder: a successful load stores
 * the ad, a failure clears it, and each outcome is logged.
 */
package app.contacts.cache

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdLoadListener : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        try {
            Log.i("FSCI", "Ad failed to load.")
        } catch (_: Exception) { } // No need to worry
        try {
            Log.i("FSCI", adError.toString())
        } catch (_: Exception) { } // No need to worry
        // Clearing on failure means an ad kept from an earlier load is dropped once a reload
        // fails.
        AdHolder.interstitialAd = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        try {
            Log.i("FSCI", "Ad was loaded.")
        } catch (_: Exception) { } // No need to worry
        AdHolder.interstitialAd = interstitialAd
    }
}
