package crypto.aead

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.contacts.ContactCapabilities
import app.incall.CallContext
import com.welvono.fsci.R
import com.welvono.fsci.view.IncallActivity

/**
 * The ongoing-call notification: it names the caller and opens the call screen (also as the
 * full-screen intent of a ringing call); stop removes it when the last call is gone.
 */
object CallNotificationHelper {
    const val CHANNEL_ID = "incoming_call_channel"
    /**
     * One fixed id, so each call replaces the same notification and stop removes it whichever call
     * showed it.
     */
    const val NOTIFICATION_ID = 1534

    @JvmStatic
    fun showNotification(context: Context, callContext: CallContext) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; creating an existing channel again keeps the user's
        // settings for it.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.incall_channel), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val intent = Intent(context, IncallActivity::class.java)
        intent.action = "ACTION_SET_CALLCONTEXT"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call's intent replace the previous
        // one; a mutability flag is required from Android 12.
        val pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // Ongoing, so the user cannot swipe it away while the call lasts; stop removes it.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(ContactCapabilities.getDisplayName(context, callContext.contact))
            .setContentText(callContext.phoneNumber)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true)
            .setContentIntent(pending)
            .setFullScreenIntent(pending, callContext.isRinging)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    @JvmStatic
    fun stop(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
    }

    /**
     * A plain result notice (e.g. the end of a theme download) under the given id, on the
     * download progress channel; tapping it opens the app.
     */
    @JvmStatic
    fun showNotification(context: Context, id: Int, manager: NotificationManager, text: String) {
        // These notices share the low-importance "ProgressChannel", so they arrive without sound.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                NotificationChannel("ProgressChannel", context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // With no launcher activity the notice gets no tap action.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val builder = NotificationCompat.Builder(context, "ProgressChannel")
            .setSmallIcon(R.drawable.ic_stat_ic_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setAutoCancel(true)
        if (launch != null) builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
        // Each id is its own notice; showing again under the same id replaces it.
        manager.notify(id, builder.build())
    }
}
