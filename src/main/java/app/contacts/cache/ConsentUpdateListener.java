package app.contacts.cache;

import android.util.Log;

import app.events.Event;
import app.events.EventListener;

import j9.ComposeSupplier;

/**
 * Logs a consent error if there is one, stores whether ads may be requested
 * and runs the function.
 */
public final class ConsentUpdateListener implements EventListener {
    public final ComposeSupplier function;

    public ConsentUpdateListener(ComposeSupplier function) {
        this.function = function;
    }

    @Override
    public void onEvent(Event event) {
        ComposeSupplier function = this.function;
        // A null event means there was no error; ConsentRequestAction passes null when ads are
        // already allowed.
        if (event != null) {
            String msg = event.code + ": " + event.name;
            try {
                Log.i("FSCI", msg);
            } catch (Exception unused) {
            }
        }
        // The flag is stored before function runs, so function reads the new value.
        ConsentState.consentGiven = AbiDialogCallback.consentInformation.canRequestAds();
        function.invoke();
    }

}
