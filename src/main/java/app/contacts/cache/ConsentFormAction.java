package app.contacts.cache;

import android.app.Activity;

import a6.ConsentForm;

import app.events.MessageListener;

import j9.ComposeSupplier;

/**
 * Shows the loaded consent form.
 */
public final class ConsentFormAction implements MessageListener {
    public final Activity activity;
    public final ComposeSupplier function;

    public ConsentFormAction(Activity activity, ComposeSupplier function) {
        this.activity = activity;
        this.function = function;
    }

    @Override
    public void onMessage(ConsentForm form) {
        // When the form closes, ConsentResetListener stores the ads flag and runs function.
        form.show(activity, new ConsentResetListener(function));
    }
}
