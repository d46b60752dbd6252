// Stands in for com.google.android.gms.ads.interstitial.InterstitialAd of the Google Mobile Ads
// SDK 20+ (play-services-ads 19.0.1, the version served here, lacks it; 20+ is not served). Ads are
// a service not rebuilt here: nothing loads one. Only the members the project calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

/** A loaded full-screen ad. */
public abstract class InterstitialAd {
    public abstract void show(Activity activity);
}
