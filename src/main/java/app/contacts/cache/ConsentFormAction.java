/*
 * Shows a consent form once it has loaded, on the stored activity, and gives the function to a
 * ConsentResetListener, which stores whether ads may be requested and then runs it when the form
 * is dismissed.
 */
package app.contacts.cache;

import android.app.Activity;

import com.google.android.ump.ConsentForm;

import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener;

import kotlin.jvm.functions.Function0;

/**
 * Shows the loaded consent form.
 */
public final class ConsentFormAction implements OnConsentFormLoadSuccessListener {
    public final Activity activity;
    public final Function0 function;

    public ConsentFormAction(Activity activity, Function0 function) {
        this.activity = activity;
        this.function = function;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm form) {
        form.show(activity, new ConsentResetListener(function));
    }
}
