/*
 * Shows the full-version offer: an intro text taken from the starting intent, a buy button and an
 * unlock button. Each button is wired to a listener class that receives this activity. onCreate
 * builds the billing helper from the decoded key and registers a SetupFinishedListener;
 * BillingStateListener and PurchaseListener are created with the activity as well. A license check
 * runs on every onStart. Activity results go to the helper first; an unhandled request code 2 is
 * passed back as this activity's result. returnFeatureResult reports success together with the
 * requested feature id.
 */
package com.welvono.fsci.view.fullversion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.vending.a.g;
import com.android.vending.a.k;
import com.android.vending.a.m;
import com.android.vending.a.p;
import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.util.AppUtils;
import com.welvono.fsci.controller.util.Logger;
import com.welvono.fsci.controller.service.LicenseChecker;

public class GetFullActivity extends Activity {

    /**
     * Kept encoded here; onCreate passes AppUtils.decode of it to the helper.
     */
    public static String billingPublicKey = "AQFAVBAbAoEARBwaAwGAxBQUAUFA1AwQAoFAyAAdAgHAhBwRAQHAwBgUAoHAsBwMA0EAFBgSAIEAVBQVAYFAHBQUAUFAGBAUAEFAwAgRAIFAPBQRAYEAOBwUAUFAsBwQAEFAyAAZAwEARBAMAYEASBgUAUFAGBAcAIGAqBgVAsGAZBwMAYEAxBQTAcEAwAgcAsEAyAAcAwEAiBgVAQGAGBQTAYFAGBARAIGAFBgVAkEAaBgbAYEATBgUAQFASBwSAMFA6BQQAADAiBQRAoEALBQTAIDAOBAdAkFAVBAZAgGANBQRAoFAYBwUAADAsBQdAQFAsBgTAgHAhBgRAEFA1AwVAcEAGBgQAsEAyAAaAgGAZBQaAkDAqBAVAIDAKBgRA0EAsBgUAcEAiBAbAoFAHBQUAUFAvBAMAEGArBgRAkEAZBAbAYEAyAAVAwGAoBAVAIGA5BwcAIHASBgaAYFA2BgTAUFAoBQYAIFAHBwZAkHAXBARA4EAWBgUAQEAaBAeAQFAsBgVAgGASBAWAoFAOBQZAgEACBgSAMGAEBgVAUDAlBwaAIFARBgYAsGA5AgVAIGAUBgWAcHAOBAVAYFA5BwYAsGA5AAbAMGArBQUAMDATBgRAoFATBwYAQFAkBwcAsEAyAAcAgHASBgeAgGArBgYAUFAVBgcAIFAwAANAcHAjBAMAIFA2BgWAcFAwBwdAUFAIBgQAIHARBwaAgHAJBQUAADAWBAUAEFArBwbAIHATBQRAIFA5BwTAYFAnBgcAYFAXBQTAIHAhBwaAgGAXBQTA4GASBgNAUGAsBgTAUFASBwMAgGAoBgVAkGA0BQVAQFAHBgWA4GAVBwRAAHAEBgTAYFAsBQVAcFAYBAcAIDAUBwRAQGA0BAZAYFAOBQNAEGAyAAcAcEAiBgMAEDAzBwYAYEAwBwUAMGAGBgWAAHAPBQVAUDAaBQZAcEA5AgdAUGAWBgQA8GARBgaAQGA0BQZAsGAaBwSAIFAxAQTAcHATBAVAgGAGBwUAkGA4AQNA0EAGBgWA4EAkBgbAAHAxAAZAQEAWBQcAIGAIBAbAgEAWBwMAIFA2BgWA0GANBgdAEGArBQRAkHANBgaA0EAyAwUAQEAGBwTAQFAqBQWAQDAOBgeAYFAIBgWAYEAGBwMAkFAqBAaA0EASBwRAkDACBAVA0GAxAwQAcFAYBgTAUHAkBAMAMGA2BgWAgFAGBQUAEFAYBgVAEGAVBAMAAHAaBwUA4GAGBQcAQFAYBgUAcFAXBQRAoEAxBQVAYFAOBQYAkFAYBQVAEDAZBQVA4EAIBwYAQEAWBgWAIFAqBgQAkGAjBQMAgGANBQTAEDABBANAIGAzAgWAcHAhBgaAIFAEBAVAEDAGBgSAIFAFBgRAIFARBQVAkEA94//";

    // The helper object
    g billingHelper;

    /**
     * Set to this in onCreate.
     */
    Activity hostActivity;

    /**
     * Created at construction with this activity, before onCreate runs.
     */
    m billingStateListener = new BillingStateListener(this);

    // Active purchase process listener
    k purchaseListener = new PurchaseListener(this);

    /**
     * True only when the purchase's c() equals the first 64 characters of the still-encoded key
     * string; a null c() throws.
     */
    public static boolean verifyPurchase(p purchase) {
        return purchase.c().equals(billingPublicKey.substring(0, 64));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, not only on first creation.
        LicenseChecker.check(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        if (!billingHelper.a(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            if (requestCode == 2) {
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Needs to exist before the setup listener is registered. onActivityResult also depends on
        // onCreate having set it.
        billingHelper = new g(this, AppUtils.decode(billingPublicKey));
        billingHelper.a(true);

        billingHelper.a(new SetupFinishedListener(this));

        try {
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        hostActivity = this;

        this.setContentView(R.layout.getfull);

        // Display a text with appropriate text
        TextView i = (TextView)findViewById(R.id.TextViewIntro);

        Bundle extra = this.getIntent().getExtras();

        String introText = "";
        try {
            // Without extras the exception is swallowed and the intro text stays empty.
            introText = extra.getString("text");
        } catch (Exception e) {

        }
        i.setText(introText);

        // Buy button stays disabled until the billing state enables it
        ImageButton button = getBuyButton();
        button.setEnabled(false);
        button.setOnClickListener(new BuyClickListener(this));

        Button unlockButton = (Button)this.findViewById(R.id.ButtonUnlock);
        unlockButton.setOnClickListener(new UnlockClickListener(this));

    }

    final ImageButton getBuyButton() {
        return (ImageButton)this.findViewById(R.id.buttonBuy);
    }

    /**
     * Returns RESULT_OK and copies EXTRA_FEATURE_ID when the intent has extras; a missing key
     * reads as 0. The activity then finishes.
     */
    final void returnFeatureResult() {

        Intent output = new Intent();
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            output.putExtra("EXTRA_FEATURE_ID", this.getIntent().getExtras().getInt("EXTRA_FEATURE_ID"));
        }

        setResult(RESULT_OK, output);
        finish();

    }

	/** Logs an error and shows it in an alert */
	void reportError(String message) {
		Logger.error("**** TrivialDrive Error: " + message);
		showAlert("Error: " + message);
	}

	/**
	 * Shows an alert window
	 * 
	 * @param message
	 *            Message to be displayed
	 */
	void showAlert(String message) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(message);
		// With no listener, the button only dismisses the dialog.
		dialogBuilder.setNeutralButton("OK", null);
		Logger.debug("Showing alert dialog: " + message);
		dialogBuilder.create().show();
	}

    private void setBuyButtonEnabled(boolean enable) {
        getBuyButton().setEnabled(!enable);
    }
}
