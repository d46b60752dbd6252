// Stands in for com.google.android.gms.ads.interstitial.InterstitialAd of the Google Mobile Ads
// SDK 20+ (play-services-ads 19.0.1, the version served here, lacks it; 20+ is not served). Ads are
// a service not rebuilt here: a load answers that no ad is available, unless a test's own call
// offers one (the ad unit ids asked for are kept for tests to read). Only the members the project
// calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

/** A loaded full-screen ad. */
public abstract class InterstitialAd {
    /** The ad the next load answers with; none unless a test offers one. */
    public static InterstitialAd offered;
    /** The ad unit ids loads were asked for, in order. */
    public static final List<String> requests = new ArrayList<>();

    public abstract void show(Activity activity);

    /** Loads an ad and tells the callback whether one came. */
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        requests.add(adUnitId);
        // Calls back before returning; the SDK calls back later, after an ad request.
        if (offered != null) {
            callback.onAdLoaded(offered);
        } else {
            callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
        }
    }
}
