// Stands in for com.google.android.gms.ads.LoadAdError of the Google Mobile Ads SDK 20+ (not in
// play-services-ads 19.0.1, the version served here). Only the members the project calls.
package com.google.android.gms.ads;

/** Why an ad failed to load. */
public class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
