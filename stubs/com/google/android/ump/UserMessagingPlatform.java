// Stands in for com.google.android.ump.UserMessagingPlatform of Google's User Messaging Platform
// SDK (com.google.android.ump:user-messaging-platform, not served here). No consent server is
// reached: an update answers that consent is not required, so no consent form is ever shown.
// Only the members the project calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {

    /** Called with a consent form once it is loaded. */
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    private static StandInConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    /** The one consent information of the process. */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new StandInConsentInformation();
        }
        return consentInformation;
    }

    /**
     * Shows the consent form when consent is required. This stand-in never requires consent, so
     * the listener is told at once, without an error, that no form was needed.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener onDismissed) {
        onDismissed.onConsentFormDismissed(null);
    }

    private static final class StandInConsentInformation implements ConsentInformation {
        private int consentStatus = ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess,
                OnConsentInfoUpdateFailureListener onFailure) {
            // Answers before returning and keeps the status only in memory; the SDK answers later
            // and keeps consent across launches.
            consentStatus = ConsentStatus.NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean canRequestAds() {
            return consentStatus == ConsentStatus.NOT_REQUIRED
                    || consentStatus == ConsentStatus.OBTAINED;
        }
    }
}
