/*
 * Sets up billing once the mobile ads SDK reports that it has finished initializing. It logs the
 * event and builds a BillingClient that sends purchase updates to the held IncallActivity. It
 * stores the client in BillingStatus.client, where the purchase flow later reaches it through
 * BillingStatus.client().
 */
package app.incall2;

import android.util.Log;

import com.welvono.fsci.view.IncallActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import app.contacts.cache.BillingStatus;

public final class AdInitListener implements OnInitializationCompleteListener {
    public final IncallActivity activity;

    public AdInitListener(IncallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        IncallActivity incallActivity = this.activity;
        // Logging has its own try block so that an exception from Log cannot stop the billing
        // setup below.
        try {
            Log.i("FSCI", "MobileAds.initialized");
        } catch (Exception e) {
            // ignore
        }
        IncallActivity.Companion windowHelper = IncallActivity.Companion;
        boolean ready = BillingStatus.ready;
        BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(incallActivity);
        billingClientBuilder.setListener(incallActivity);
        // Pending purchases are enabled only for one-time products.
        billingClientBuilder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
        BillingStatus.client = billingClientBuilder.build();
        // The connection starts only after the client is stored, and the same activity receives
        // the connection callbacks.
        BillingStatus.client().startConnection(incallActivity);
    }
}
