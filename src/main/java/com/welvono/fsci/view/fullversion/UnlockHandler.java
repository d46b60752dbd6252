/*
 * Reports the unlock outcome on the UI thread. A what of 0 shows the success toast. A what of 1
 * shows the string resource whose id is in arg1. Both cases dismiss the progress dialog; any other
 * what is ignored and leaves the dialog showing.
 */
package com.welvono.fsci.view.fullversion;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvono.fsci.R;

/**
 * Handler for the unlock through PayPal method
 */
final class UnlockHandler
        extends Handler
{


    final UnlockActivity activity;
    final ProgressDialog dialog;

    UnlockHandler(UnlockActivity activity, ProgressDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what){
            case 0:
                Toast unlockOk = Toast.makeText(activity,
                        activity.getString(R.string.unlockOk), Toast.LENGTH_LONG);
                unlockOk.show();
                dialog.dismiss();
                              
                break;
            case 1:
                // arg1 must be a string resource id, such as R.string.errE0 sent by
                // UnlockRunnable, or getString throws.
                Toast unlockKo = Toast.makeText(activity,
                        activity.getString(msg.arg1), Toast.LENGTH_LONG);
                unlockKo.show();
                dialog.dismiss();
            
                break;
            default:
                return;
        }
    }
}
