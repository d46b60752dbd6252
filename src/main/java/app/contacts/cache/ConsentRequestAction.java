package app.contacts.cache;

import android.app.Activity;

import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.jvm.functions.Function0;

/**
 * Runs the function at once when ads may be requested, otherwise requests a consent update first.
 */
public final class ConsentRequestAction implements OnConsentInfoUpdateSuccessListener {
    public final Activity activity;
    public final Function0 function;

    public ConsentRequestAction(Activity activity, Function0 noOpCallback) {
        this.activity = activity;
        this.function = noOpCallback;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        Activity activity = this.activity;
        Function0 function = this.function;
        ConsentUpdateListener onConsentInfoUpdated = new ConsentUpdateListener(function);
        // When ads are already allowed, the listener runs at once with a null event, so no error
        // is logged.
        if (UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) {
            onConsentInfoUpdated.onConsentFormDismissed(null);
            return;
        }
        // The same listener object hears the form's end and a failure to load it.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, onConsentInfoUpdated);
    }
}
