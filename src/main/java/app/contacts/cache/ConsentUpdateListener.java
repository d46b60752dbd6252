package app.contacts.cache;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import kotlin.jvm.functions.Function0;

/**
 * Logs a consent error if there is one, stores whether ads may be requested
 * and runs the function.
 */
public final class ConsentUpdateListener implements ConsentForm.OnConsentFormDismissedListener {
    public final Function0 function;

    public ConsentUpdateListener(Function0 function) {
        this.function = function;
    }

    @Override
    public void onConsentFormDismissed(FormError event) {
        Function0 function = this.function;
        // A null event means there was no error; ConsentRequestAction passes null when ads are
        // already allowed.
        if (event != null) {
            String msg = event.getErrorCode() + ": " + event.getMessage();
            try {
                Log.i("FSCI", msg);
            } catch (Exception unused) {
            }
        }
        // The flag is stored before function runs, so function reads the new value.
        ConsentState.consentGiven = AdHolder.consentInformation.canRequestAds();
        function.invoke();
    }

}
