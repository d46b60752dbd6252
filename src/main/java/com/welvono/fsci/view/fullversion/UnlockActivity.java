/*
 * Lets the user unlock the full version with a mail and a code. A button press saves both values
 * to default shared preferences and shows a progress dialog. It then runs an UnlockRunnable on a
 * new thread, which calls requestUnlockCode. The result returns to the UI thread through
 * UnlockHandler, which dismisses the dialog. A BillingProcessor is created in onCreate, read by
 * UnlockRunnable for the premium check, and released in onDestroy.
 */
package com.welvono.fsci.view.fullversion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.welvono.fsci.R;
import com.welvono.fsci.billing.BillingAndroidService;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.controller.tool.Tool;

import java.io.InputStream;

/**
 * Unlocks the full version with a mail and a code checked by the server.
 */
public class UnlockActivity extends Activity
        implements BillingProcessor.IBillingHandler
{
    BillingProcessor billingProcessor;
    /**
     * Holds this same instance, set in onCreate before any click can happen; UnlockRunnable
     * reaches it as activity.activity.
     */
    Activity        activity;
    
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        FirebaseService.logAction(this, "unlockWithPaypal", "unlock with paypal");

        activity = this;
        
        setContentView(R.layout.activity_unlock);

        Button b = (Button) findViewById(R.id.buttonUnlock);

        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                ProgressDialog dialog = ProgressDialog.show(activity,
                        "", activity.getText(R.string.loading),
                        true);
                
                // Created on the UI thread, so the handler is bound to the main looper, and its
                // toast and dialog calls run there.
                UnlockHandler handler = new UnlockHandler(UnlockActivity.this, dialog);
                
                EditText mailE = (EditText) findViewById(R.id.EditTextMail);
                EditText codeE = (EditText) findViewById(R.id.EditTextCode);
                
                String code = codeE.getText().toString();
                String mail = mailE.getText().toString();
                
                // Mail and code are saved before the request, so they persist even if the server
                // rejects them; commit writes synchronously.
                SharedPreferences settings =
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("ppcode", code);
                editor.putString("ppmail", mail);
                editor.commit();
                
                // The request runs on its own thread because Android forbids network access on the
                // UI thread.
                UnlockRunnable run = new UnlockRunnable(UnlockActivity.this, mail, code, handler);
                Thread requestThread = new Thread(run);
                requestThread.start();
            }
        });

        // The key from BillingAndroidService is passed to the billing library; UnlockRunnable uses
        // this processor for the premium check.
        billingProcessor = new BillingProcessor(UnlockActivity.this, BillingAndroidService.base64EncodedPublicKey, this);
    }
    
    
    
    final String requestUnlockCode(String mail, String code)
    {
        String SendData = null;
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        String URL =
                "https://www.vendor.example/Unlock?pack=com.androminigsm.fsci"+
                "&mail="+Uri.encode(mail.trim())+
                "&code="+Uri.encode(code.trim())+"&uid="+
                imei;
        InputStream is = Tool.getInputStreamFromUrl(URL);
        try
        {
            SendData = Tool.slurp(is); 
        } catch (Exception e){
            e.printStackTrace();
        }
        
        // Closes the stream whether or not reading succeeded; the null check covers the case where
        // Tool gives no stream.
        if (is!=null)
            try { is.close(); } catch (Exception e) { e.printStackTrace(); }


        return SendData;
    }

    @Override
    protected void onDestroy()
    {
        // The check covers an onCreate that ended before the processor was made.
        if (billingProcessor != null) {
            billingProcessor.release();
        }

        super.onDestroy();
    }

    /**
     * These billing callbacks do nothing, because on this screen the unlock goes through the
     * server code.
     */
    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
    }

    @Override
    public void onBillingInitialized() {
    }
}
