// Stands in for com.google.android.ump.ConsentForm of Google's User Messaging Platform SDK
// (not served here). Only the members the project calls.
package com.google.android.ump;

import android.app.Activity;

import androidx.annotation.Nullable;

/** A loaded consent form. */
public interface ConsentForm {

    /** Called when the form is closed; the error is null when it closed normally. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener onDismissed);
}
