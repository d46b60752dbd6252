/*
 * Schedules a repeating inexact alarm that starts FSCIAndroidService with its foreground-start
 * action, and schedules it again on every broadcast this receiver gets.
 */
package com.welvono.fsci.controller.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.welvono.fsci.controller.service.FSCIAndroidService;

public class BootReceiver extends BroadcastReceiver {

    /**
     * ELAPSED_REALTIME alarms do not wake a sleeping device, and the pending intent's request code
     * is the current clock truncated to int.
     */
    public static void setupAlarmManager(Context context){
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pi = PendingIntent.getService(context, (int)System.currentTimeMillis(),new Intent(context, FSCIAndroidService.class).setAction(FSCIAndroidService.ACTION_START_FOREGROUND_SERVICE), PendingIntent.FLAG_IMMUTABLE);
        // repeat this alarm every thirty minutes, starting 5 seconds from now
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 5000,
                new Long(1200000*3/2), pi);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not checked before rescheduling.
        setupAlarmManager(context);
    }


}
