/*
 * On each broadcast it receives, checks the permissions the app needs and posts a notification for
 * the missing ones.
 */
package com.welvono.fsci.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvono.fsci.controller.service.FSCIService;

public class OnUpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FSCIService.checkForPermissionsOrShowNotification(context);
    }


}
