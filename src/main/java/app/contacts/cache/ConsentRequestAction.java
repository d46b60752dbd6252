package app.contacts.cache;

import android.app.Activity;

import app.bottombar.NoOpCallback;

import app.events.ConsentRequestCallback;

import com.google.android.gms.internal.ads.iv;
import com.google.android.gms.internal.ads.xz;
import com.welvono.fsci.view.main.MainActivity;

import a6.ConsentManager;
import a6.ConsentRequester;
import a6.ConsentUtils;

import j9.ComposeSupplier;

/**
 * Runs the function at once when ads may be requested, otherwise requests a consent update first.
 */
public final class ConsentRequestAction implements ConsentRequestCallback {
    public final Activity activity;
    public final ComposeSupplier function;

    public ConsentRequestAction(MainActivity activity, NoOpCallback noOpCallback) {
        this.activity = activity;
        this.function = noOpCallback;
    }

    @Override
    public void requestConsent() {
        Activity activity = this.activity;
        ComposeSupplier function = this.function;
        ConsentUpdateListener onConsentInfoUpdated = new ConsentUpdateListener(function);
        // When ads are already allowed, the listener runs at once with a null event, so no error
        // is logged.
        if (ConsentManager.getInstance(activity).getInformation().canRequestAds()) {
            onConsentInfoUpdated.onEvent(null);
            return;
        }
        ConsentRequester requester = ConsentManager.getInstance(activity).getRequester();
        ConsentUtils.prepare();
        // The same listener object goes to both callbacks passed here.
        requester.requestConsent(new xz(activity, onConsentInfoUpdated), new iv(5, onConsentInfoUpdated));
    }
}
