/*
 * Runs off the UI thread: it fetches the server reply for a mail and code, then reports through
 * the handler. A null or empty reply, E0 and E1 each map to an error string. Any other reply is
 * stored under "ppmagik", and BillingService.isPremium then decides between success and unlockKo.
 */
package com.welvono.fsci.view.fullversion;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.welvono.fsci.R;
import com.welvono.fsci.billing.BillingService;

/**
 * Runnable for the unlock through PayPal method
 */
final class UnlockRunnable
        implements Runnable
{


    final UnlockActivity activity;
    final String mail;
    final String code;
    final Handler handler;

    UnlockRunnable(UnlockActivity activity, String mail, String code, Handler handler)
    {
        this.activity = activity;
        this.mail = mail;
        this.code = code;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        // Despite the variable name, the reply is compared as plain text.
        String responseXML = activity.requestUnlockCode(mail, code);

        if (responseXML==null || responseXML.equals(""))
            handler.sendMessage(handler.obtainMessage(1,R.string.errTech,0));
        else if (responseXML.equals("E0"))
            handler.sendMessage(handler.obtainMessage(1,R.string.errE0,0));
        else if (responseXML.equals("E1"))
            handler.sendMessage(handler.obtainMessage(1,R.string.errE1,0));
        else
        {
            // Store the key returned by the server
            SharedPreferences settings =
                    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("ppmagik", responseXML);
            editor.commit();
            
            if (!BillingService.isPremium(activity.activity, activity.billingProcessor))
            {
                // A reply that is stored but does not make the app premium still reports failure.
                handler.sendMessage(handler.obtainMessage(1,R.string.unlockKo,0));
            }
            else
            {
                // On success, the result is set to RESULT_OK and the activity is finished from
                // this worker thread, after the success message is queued.
                handler.sendEmptyMessage(0);
                activity.setResult(Activity.RESULT_OK);
                activity.activity.finish();
            }
        }
    }
}
