/*
 * Process-wide slots for the current interstitial ad and consent information, both starting null.
 */
package app.contacts.cache

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentInformation

object AdHolder {
    @JvmField
    var interstitialAd: InterstitialAd? = null
    @JvmField
    var consentInformation: ConsentInformation? = null
}
