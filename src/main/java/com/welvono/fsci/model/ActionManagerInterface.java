/*
 * Receives user actions by type code, optionally delayed and with a message, plus a runnable to
 * run on close.
 */
package com.welvono.fsci.model;

import android.content.Context;

public interface ActionManagerInterface {

    public void action(Context context, int actionType);

    public void action(Context context, int actionType, int delay, String message);

    public void setCloseAction(Runnable runnable);

}
