package app.contacts.cache

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import app.notification.ResultNotification
import com.welvono.fsci.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.Locale
import java.util.zip.ZipFile
import kotlin.coroutines.Continuation

/**
 * Restores a zip written by BackupJob: its pictures (.fsci), videos (.mp4) and "settings" file go
 * back to files/data, then the settings are applied to the preferences. Started as a coroutine
 * block from SettingsFragment.onActivityResult with the path the file picker returned; the
 * completion argument of that call is not used.
 * A file without a "settings" entry is not a backup: nothing is changed and a failure is shown.
 */
class SaveFileJob(
    private val context: Context,
    private val path: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("ProgressChannel", context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW)
            channel.description = context.getString(R.string.channel_description)
            // Creating a channel that already exists is allowed and keeps the user's settings for
            // it.
            manager.createNotificationChannel(channel)
        }
        // Indeterminate progress, since the restore reports no steps.
        val builder = NotificationCompat.Builder(context, "ProgressChannel")
            .setSmallIcon(R.drawable.ic_stat_ic_notification)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.wait_restore))
            .setOnlyAlertOnce(true)
            .setProgress(0, 0, true)
        // Same id as the backup notifications, so the result replaces the progress.
        manager.notify(1532, builder.build())
        val message = try {
            // The zip is read off the main thread. Any exception, including the missing settings
            // entry, becomes the failure message.
            withContext(Dispatchers.IO) { restore() }
            context.getString(R.string.restore_result)
        } catch (e: Exception) {
            context.getString(R.string.restore_failed)
        }
        // The progress is removed first, so the result is posted fresh under the same id rather
        // than as an update.
        manager.cancel(1532)
        ResultNotification.show(context, 1532, manager, message)
    }

    private fun restore() {
        val dataDir = BackupPreparer.dataDir(context)
        ZipFile(path).use { zip ->
            val settingsEntry = zip.getEntry(BackupPreparer.SETTINGS)
                ?: throw IllegalArgumentException("$path holds no settings: not a backup")
            // Checked before any file is written, so a broken settings file changes nothing.
            val settings = zip.getInputStream(settingsEntry).use { it.readBytes() }
            // The settings are parsed only to check them. BackupPreparer.restore later reads the
            // copied file.
            JSONObject(String(settings))
            for (entry in zip.entries()) {
                val name = entry.name
                // The extension is compared in lower case, so "A.FSCI" counts as a picture.
                val extension = name.substringAfterLast('.', "").lowercase(Locale.getDefault())
                // Only plain names, as BackupJob writes them: a path ("../x", "a/b") is skipped.
                if (entry.isDirectory || File(name).name != name) continue
                // Every other entry is left out.
                if (name != BackupPreparer.SETTINGS && extension != "mp4" && extension != "fsci") continue
                zip.getInputStream(entry).use { input ->
                    File(dataDir, name).outputStream().use { input.copyTo(it) }
                }
            }
        }
        // Settings are applied only after every file is copied. A copy error stops here, leaving
        // the settings untouched though some files may already be written.
        BackupPreparer.restore(context, File(dataDir, BackupPreparer.SETTINGS))
    }
}
