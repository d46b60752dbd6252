/*
 * Offers the premium upgrade either through a Google Play in-app purchase or by starting
 * UnlockActivity. When the billing service resolves, onCreate sets up IabHelper and queries the
 * inventory. If a verified "premium" purchase is found, the activity finishes at once with
 * RESULT_OK; otherwise it enables the store button, whose click starts the purchase flow. A
 * verified premium purchase also finishes with RESULT_OK. Activity results go to the billing
 * helper first, and those with request code 2 that it does not take are passed on from
 * UnlockActivity as this activity's own result.
 */
package com.welvono.fsci.view.fullversion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvono.fsci.R;
import com.welvono.fsci.billing.BillingService;
import com.welvono.fsci.billing.IabHelper;
import com.welvono.fsci.billing.IabResult;
import com.welvono.fsci.billing.Inventory;
import com.welvono.fsci.billing.Purchase;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.controller.tool.Tool;

import java.util.List;

public class GetProVersionActivity extends Activity {

    /**
     * Set to this in onCreate and used as the intent context by the UnlockActivity button.
     */
    private Activity activity;

    private Button getUnlockButton() {
        return (Button) findViewById(R.id.unlockWithPlayStore);
    }

    /**
     * Sets the button to the opposite of the argument, so passing false enables it; the purchase
     * failure runnable relies on this.
     */
    private void setUnlockButtonEnabled(boolean enabled) {
        getUnlockButton().setEnabled(!enabled);
    }

    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_UNLOCK_WITH_VIDEO = "EXTRA_UNLOCK_WITH_VIDEO";

    /**
     * Created only in onActivityCreate; the callbacks treat null as disposed and return.
     */
    IabHelper billingHelper;

    private void finishWithPremium() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    public static boolean isPlayStoreAvailable(Context context) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        // The service is available just when the returned list is not null.
        return (list != null);
    }

    void showError(Context activity, String message)
    {
        LOG.i("**** TrivialDrive Error: " + message);
        showAlert(activity, "Error: " + message);
    }

    void showAlert(Context activity, String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(activity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        LOG.d("Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * A two-stage asynchronous check: setup, then an inventory query. onReady runs only when both
     * succeed and no verified premium purchase exists. A failed setup, a failed query or an
     * IabAsyncInProgressException ends silently, which leaves the store button disabled.
     */
    public void onActivityCreate(final Activity activity, final Runnable onReady) {

        billingHelper = new IabHelper(activity, Tool.buildKey(BillingService.base64EncodedPublicKey));
        billingHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                LOG.d("Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    LOG.i("Problem setting up in-app billing: " + result);
                    return;
                }

                // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                // Quit if the helper was disposed of.
                if (billingHelper == null) return;

                LOG.i("Setup successful. Querying inventory.");


                try {
                    billingHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            LOG.d("Query inventory finished.");

                            // Have we been disposed of in the meantime? If so, quit.
                            if (billingHelper == null) return;

                            // Is it a failure?
                            if (result.isFailure()) {
                                LOG.i("Failed to query inventory: " + result);
                                return;
                            }

                            LOG.i("Query inventory was successful.");

                            // A purchase counts only if one exists under the "premium" SKU and
                            // BillingService.verifyDeveloperPayload accepts it.
                            Purchase purchase = inventory.getPurchase("premium");
                            boolean isPremium = (purchase != null && BillingService.verifyDeveloperPayload(purchase));

                            LOG.d("User is " + (isPremium ? "PREMIUM" : "NOT PREMIUM"));
                            if (isPremium) {

                                BillingService.saveInventory(activity);
                                finishWithPremium();
                            } else {
                                onReady.run();
                            }

                        }
                    });
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // Logs the setup result, because the inventory query never started.
                    LOG.i("Failed to query inventory: " + result);

                }

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The guard is needed because billingHelper exists only when the same check passed in
        // onCreate. Without the check, UnlockActivity results are not passed on.
        if (isPlayStoreAvailable(this)) {
            onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * handleActivityResult returns true for results that belong to the purchase flow. Only for
     * other results is request code 2, the code used to start UnlockActivity, passed on by
     * finishing with that activity's result code.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {


        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {

            // Result from UnlockActivity
            if (requestCode == 2) {
                activity.setResult(resultCode);
                activity.finish();
            }
        }
    }

    /**
     * Starts the purchase of the "premium" SKU with request code 10001; the result comes back
     * through onActivityResult to handleActivityResult. The last argument, the first 64 characters
     * of the key string, is the developer payload.
     */
    public void onBuyButtonClicked(final Activity activity, final Runnable onFailure) {

        try
        {
            billingHelper.launchPurchaseFlow(
                    activity,
                    "premium",
                    10001,   // request code
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
                        {
                            LOG.i("Purchase finished: " + result + ", purchase: " + purchase);

                            // if we were disposed of in the meantime, quit.
                            if (billingHelper == null) return;

                            // onFailure runs on a failed result, on a failed payload check, or
                            // when another async operation is in progress. A verified purchase of
                            // another SKU takes neither path.
                            if (!result.isFailure()) {

                                if (BillingService.verifyDeveloperPayload(purchase)) {
                                    LOG.d("Purchase successful.");

                                    if (purchase.getSku().equals("premium")) {
                                        LOG.d("Purchase is premium upgrade. Congratulating user.");
                                        showAlert(activity, "Thank you for upgrading to premium!");

                                        BillingService.saveInventory(activity);
                                        finishWithPremium();

                                    }
                                } else {
                                    GetProVersionActivity.this.showError(activity, "Error purchasing. Authenticity verification failed.");
                                    onFailure.run();
                                }
                            } else {
                                // handle error
                                onFailure.run();
                            }


                        }
                    }, BillingService.base64EncodedPublicKey.substring(0, 64));
        }



        catch (IabHelper.IabAsyncInProgressException e)
        {
            e.printStackTrace();
            onFailure.run();
        }
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_getproversion);

        // The button starts disabled and is enabled only by onReady, so it cannot be clicked
        // before setup completes and the inventory shows no premium purchase.
        getUnlockButton().setEnabled(false);

        if (isPlayStoreAvailable(this)) {
            onActivityCreate(this, new Runnable() {
                @Override
                public void run() {
                    getUnlockButton().setEnabled(true);

                    getUnlockButton().setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Disabled while the purchase runs so a second flow cannot start; the
                            // failure runnable enables it again.
                            getUnlockButton().setEnabled(false);
                            onBuyButtonClicked(GetProVersionActivity.this, new Runnable() {
                                @Override
                                public void run() {
                                    setUnlockButtonEnabled(false);
                                }
                            });


                        }
                    });
                }
            });
        }

        activity = this;

        TextView tv = (TextView) findViewById(R.id.TextViewIntro);
        Bundle extras = getIntent().getExtras();

        String text = "";
        try
        {
            // The key matches EXTRA_TEXT. Any exception here, such as null extras when the intent
            // has none, leaves the intro text empty.
            text = extras.getString("text");
        } catch (Exception ex) {}
        tv.setText(text);


        Button bUnlock = (Button) findViewById(R.id.ButtonUnlock);
        // Skips billing entirely: UnlockActivity is started with request code 2, which
        // onActivityResult passes on.
        bUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(activity, UnlockActivity.class);
                startActivityForResult(intent, 2);

            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
