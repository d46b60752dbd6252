package app.contacts.cache

import a6.l0_2

/**
 * Process-wide slots written by the load listeners and read elsewhere.
 */
object AdHolder {
    @JvmField
    var interstitialAd: y5.a_2? = null
    @JvmField
    var appOpenAd: l0_2? = null
}
