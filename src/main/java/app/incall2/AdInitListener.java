package app.incall2;

import android.util.Log;

import com.welvono.fsci.view.IncallActivity;

import actions.SlideshowActions;
import ads.InitializationListener;
import app.contacts.cache.BillingStatus;
import billing.StoreClient;

public final class AdInitListener implements InitializationListener {
    public final IncallActivity activity;

    public AdInitListener(IncallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitialized() {
        IncallActivity incallActivity = this.activity;
        try {
            Log.i("FSCI", "MobileAds.initialized");
        } catch (Exception e) {
            // ignore
        }
        IncallActivity.WindowHelper windowHelper = IncallActivity.Companion;
        boolean ready = BillingStatus.ready;
        StoreClient.Builder billingClientBuilder = new StoreClient.Builder(incallActivity);
        billingClientBuilder.listener = incallActivity;
        billingClientBuilder.pendingPurchases = new SlideshowActions();
        // Builds the shared billing client only after ads have initialized, with the activity as
        // its purchase listener, and then connects it.
        BillingStatus.client = billingClientBuilder.build();
        BillingStatus.client().startConnection(incallActivity);
    }
}
