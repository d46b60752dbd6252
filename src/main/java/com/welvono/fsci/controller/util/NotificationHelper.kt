package com.welvono.fsci.controller.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.preference.PreferenceManager
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.NotificationLocalService

/**
 * The app's status notification: its channel, and the switch "pNotification2" that shows it
 * (through NotificationLocalService) or takes it down.
 */
object NotificationHelper {

    private const val CHANNEL_ID = "fsci_service"

    /** Creates the channel of the service notifications (Android 8+) and returns its id. */
    @JvmStatic
    fun getNotificationChannelId(context: Context): String {
        // Channels exist only from Android 8; below that the same id is returned and no channel is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            // Safe to repeat on every call: an existing channel keeps the importance the user gave
            // it, and only its name is updated.
            manager?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        return CHANNEL_ID
    }

    /** Shows or takes down the status notification, as "pNotification2" says (off by default). */
    @JvmStatic
    fun refreshNotification(context: Context) {
        val enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pNotification2", false)
        // The service is started even when the switch is off, because the false flag is what tells
        // it to take the notification down.
        context.startService(
            Intent(context, NotificationLocalService::class.java)
                .putExtra(NotificationLocalService.EXTRA_START, enabled)
        )
    }
}
