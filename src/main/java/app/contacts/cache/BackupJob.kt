/*
 * Zips the app's backup files from filesDir/data into a timestamped archive in the public
 * Downloads folder while showing a progress notification. It first calls BackupPreparer.prepare,
 * then posts the notification, then walks the top-level entries of the data folder, copying only
 * the selected ones into the archive and updating the progress bar after each entry. The same
 * notification id carries the progress and, at the end, the result message from
 * ResultNotification.show, whether the run succeeded or failed.
 */
package app.contacts.cache

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.core.app.NotificationCompat
import app.notification.ResultNotification
import com.welvono.fsci.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class BackupJob(private val context: Context) {
    suspend operator fun invoke() {
        // The timestamp has minute precision, so two runs within the same minute produce the same
        // zip name, and the later one writes over the earlier archive.
        val current = SimpleDateFormat("ddMMyyyy-HHmm").format(Date())
        val zipName = String.format("FSCI-Backup-%s.zip", current)
        val zipFile = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            zipName
        )
        val input = File(context.filesDir, "data")
        // Creating the folder lets a first run on an empty install produce an empty archive
        // instead of taking the not-a-directory branch.
        input.mkdirs()
        val sourceFolder = File(input, "/")
        val data = ByteArray(2048)
        // Runs before the folder is listed, so any files it writes there are included in this
        // archive.
        BackupPreparer.prepare(context)

        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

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
            R.string.app_name)).setContentText(context.getString(R.string.wait_backup)).setContentIntent(notifyIntent)
        val notification = builder.build()
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE
        mNotificationManager.notify(1532, notification)

        try {
            val fileOutputStream = FileOutputStream(zipFile)
            val zipOutputStream = ZipOutputStream(fileOutputStream)

            if (!sourceFolder.isDirectory) {
                println("$sourceFolder is not a directory")
            } else {
                val files = sourceFolder.listFiles()
                // Get a listing of the directory content

                for (fileSource in files!!.withIndex()) {
                    val extension = fileSource.value.let {
                        val i = it.name.lastIndexOf('.')
                        // The extension is the text after the last dot. A name with no dot, or
                        // with only a leading dot, gives an empty string, so a file named just
                        // .fsci is not picked up.
                        if (i > 0) it.name.substring(i + 1) else ""
                    }
                    // Only the file named settings and files ending in mp4 or fsci, in any letter
                    // case, go into the archive; other entries still advance the progress bar.
                    if(fileSource.value.name == "settings" || extension.lowercase(Locale.getDefault()) == "mp4" || extension.lowercase(Locale.getDefault()) == "fsci") {
                        val fileInputStream = FileInputStream(fileSource.value)
                        val entry = ZipEntry(fileSource.value.name)
                        zipOutputStream.putNextEntry(entry)

                        while (true) {
                            val readLen = fileInputStream.read(data)
                            if (readLen <= 0) {
                                break
                            }
                            zipOutputStream.write(data, 0, readLen)
                        }
                        zipOutputStream.closeEntry()
                        fileInputStream.close()
                    }
                    // The index is zero-based, so with 4 entries the bar reaches 3 of 4 before the
                    // notification is cancelled.
                    builder.setProgress(files.size, fileSource.index, false)
                    mNotificationManager.notify(1532, builder.build())
                }
            }
            zipOutputStream.close()
            mNotificationManager.cancel(1532)
            ResultNotification.show(context, 1532, mNotificationManager, context.getString(R.string.backup_result, zipFile))
        } catch (e: Exception) {
            mNotificationManager.cancel(1532)
            ResultNotification.show(context, 1532, mNotificationManager, context.getString(R.string.backup_failed))
        }
    }
}
