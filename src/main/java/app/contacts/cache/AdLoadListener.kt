package app.contacts.cache

import android.util.Log

class AdLoadListener : y5.b_2() {
    override fun a(adError: m5.l_2) {
        try {
            Log.i("FSCI", "Ad failed to load.")
        } catch (_: Exception) { } // No need to worry
        try {
            Log.i("FSCI", adError.toString())
        } catch (_: Exception) { } // No need to worry
        // A failed load clears the shared slot, so callers see null instead of a stale ad.
        AdHolder.interstitialAd = null
    }

    override fun b(interstitialAd: y5.a_2) {
        try {
            Log.i("FSCI", "Ad was loaded.")
        } catch (_: Exception) { } // No need to worry
        // The last successful load replaces any ad held before.
        AdHolder.interstitialAd = interstitialAd
    }
}
