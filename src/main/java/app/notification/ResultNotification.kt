package app.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.welvono.fsci.R

/**
 * The closing notification of a long job (backup, restore): it takes the place of the progress
 * notification under the same id, shows the whole message and opens the app when touched.
 */
object ResultNotification {
    fun show(context: Context, id: Int, manager: NotificationManager, message: String) {
        val builder = NotificationCompat.Builder(context, "ProgressChannel")
            .setSmallIcon(R.drawable.ic_stat_ic_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
        // null for a package with no launcher activity; the notification then opens nothing when
        // touched.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (launch != null) {
            // FLAG_IMMUTABLE is required for PendingIntents from API 31.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
        }
        manager.notify(id, builder.build())
    }
}
