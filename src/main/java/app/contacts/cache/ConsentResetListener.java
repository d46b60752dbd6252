package app.contacts.cache;

import app.events.Event;
import app.events.EventListener;

import j9.ComposeSupplier;

/**
 * Stores whether ads may be requested and runs the function.
 */
public final class ConsentResetListener implements EventListener {
    public final ComposeSupplier function;

    public ConsentResetListener(ComposeSupplier function) {
        this.function = function;
    }

    /**
     * The event is ignored. The flag is read from consentInformation, and then function runs.
     */
    @Override
    public void onEvent(Event event) {
        ComposeSupplier function = this.function;
        ConsentState.consentGiven = AbiDialogCallback.consentInformation.canRequestAds();
        function.invoke();
    }
}
