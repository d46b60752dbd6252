/*
 * Sends theme actions back over the Messenger given at construction, each as a what 0 Message with
 * the action in arg1. The four-argument form also sets arg2 and a string in obj. On
 * RemoteException the trace is printed and the message is dropped.
 */
package com.welvono.themekernel;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class ThemeServerActionManager implements ActionManagerInterface {
    private final Messenger replyTo;

    public ThemeServerActionManager(Messenger replyTo) {
        this.replyTo = replyTo;
    }

    @Override
    public void action(Context context, int action) {
        // arg2 stays 0 and obj null, so a receiver that reads them, such as the test activity's
        // reply handler, gets 0 and null.
        Message msg = Message.obtain(null, 0, action, 0);
        try {
            replyTo.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void action(Context context, int what, int keyCode, String keyEventString) {
        Message msg = Message.obtain(null, 0, what, 0);
        try {
            msg.arg2 = keyCode;
            msg.obj = keyEventString;
            replyTo.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
