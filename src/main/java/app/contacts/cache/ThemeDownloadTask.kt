/*
 * Downloads a theme archive over HTTP with Fuel into filesDir/themes while showing a
 * low-importance progress notification. invoke sets up the channel and notification, then hands
 * the notification manager and builder to DownloadProgressListener for updates. It hands them to
 * DownloadCompleteListener for the finish, which also receives onComplete. Fuel's response call
 * runs asynchronously, so invoke returns once the request is started, not when the file is
 * written.
 */
package app.contacts.cache

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.github.kittinunf.fuel.httpDownload
import com.welvono.fsci.R
import java.io.File

class ThemeDownloadTask(private val context: Context, private val themeName: String, private val url: String, private val onComplete: () -> Unit) {
    suspend operator fun invoke() {
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O on; the builder below uses the same ProgressChannel
        // id as the backup notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = context.getString(R.string.channel_name)
            val description = context.getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel("ProgressChannel", name, importance)
            mChannel.description = description
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }

        val builder = NotificationCompat.Builder(context, "ProgressChannel")
        val notifyIntent = PendingIntent.getActivity(context, 0, context.packageManager.getLaunchIntentForPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE)
        builder.setSmallIcon(R.drawable.ic_stat_ic_notification).setContentTitle(context.getString(
            R.string.app_name)).setContentText(context.getString(R.string.downloading_theme)).setContentIntent(notifyIntent)
        val notification = builder.build()
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE

        // This is set after the notification was built, so the indeterminate bar appears only in
        // notifications built later from this builder.
        builder.setProgress(0, 0, true)
        mNotificationManager.notify(1533, notification)

        // For themeName dark, the file lands at filesDir/themes/dark.zip, beside the theme folders
        // that buildThemeList scans.
        val filename = "$themeName.zip"
        val themePath = File(context.filesDir, "themes")
        themePath.mkdirs()
        val output = File(themePath, filename)
        val listener = ThemeFileWriter(output)
        val progressBar = DownloadProgressListener(mNotificationManager, builder)
        val onSuccess = DownloadCompleteListener(mNotificationManager, output, context, onComplete)
        url.httpDownload().fileDestination(listener).progress(progressBar).response(onSuccess)
    }
}
