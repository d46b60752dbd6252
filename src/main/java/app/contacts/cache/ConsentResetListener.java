/*
 * Runs when a consent form is dismissed: stores in ConsentState.consentGiven whether
 * AdHolder.consentInformation allows ad requests, then invokes the function.
 */
package app.contacts.cache;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import kotlin.jvm.functions.Function0;

/**
 * Stores whether ads may be requested and runs the function.
 */
public final class ConsentResetListener implements ConsentForm.OnConsentFormDismissedListener {
    public final Function0 function;

    public ConsentResetListener(Function0 function) {
        this.function = function;
    }

    @Override
    public void onConsentFormDismissed(FormError event) {
        Function0 function = this.function;
        // The error argument is ignored, so a dismissal with an error still stores the current
        // answer.
        ConsentState.consentGiven = AdHolder.consentInformation.canRequestAds();
        function.invoke();
    }
}
