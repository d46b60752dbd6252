// Stands in for com.google.android.ump.ConsentInformation of Google's User Messaging Platform
// SDK (com.google.android.ump:user-messaging-platform, not served here). Only the members the
// project calls.
package com.google.android.ump;

import android.app.Activity;

/** The user's consent state for ads, kept by UserMessagingPlatform. */
public interface ConsentInformation {

    /** Consent status values. */
    final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    /** Called when the consent information was updated. */
    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Called when the consent information could not be updated. */
    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess,
            OnConsentInfoUpdateFailureListener onFailure);

    int getConsentStatus();

    /** True once an update answered that consent is obtained or not required. */
    boolean canRequestAds();
}
