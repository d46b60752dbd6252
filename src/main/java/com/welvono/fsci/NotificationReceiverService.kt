/*
 * A notification listener service that only logs when notifications are posted or removed, with a
 * separate tag for each overload, and never reads their content. Its companion builds the intent
 * that opens the system screen where the user grants notification listener access.
 */
package com.welvono.fsci

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

import com.welvono.fsci.controller.util.DebugLog

class NotificationReceiverService : NotificationListenerService() {
    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        DebugLog.log("onNotificationRemoved1")
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification, rankingMap: RankingMap) {
        DebugLog.log("onNotificationRemoved2")
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        DebugLog.log("notificationPosted1")
    }

    override fun onNotificationPosted(sbn: StatusBarNotification, rankingMap: RankingMap) {
        DebugLog.log("notificationPosted2")
    }

    companion object {
        @TargetApi(19)
        @SuppressLint("InlinedApi")
        //Open notification settings
        fun notificationSettingsIntent(): Intent {
            // No flags are set here, so a caller starting this from a non-Activity context must
            // add FLAG_ACTIVITY_NEW_TASK itself.
            return Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
        }
    }

}
