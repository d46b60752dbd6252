/*
 * Backs up and restores the app's base directory as a zip archive, and carries the default shared
 * preferences along as a flat text file named settings. backup first turns the preferences into
 * that file. It then zips the file together with the base directory's mp4 and fsci files on a
 * GlobalScope coroutine, reporting progress through one notification. restore extracts an
 * archive's entries back into the base directory, skipping any whose path resolves outside it, and
 * reads the settings file back into the preferences only if extraction finished. Both methods
 * launch and return at once, so callers learn the outcome only from the final notification.
 */
package com.welvono.fsci.controller.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context

import androidx.preference.PreferenceManager

import com.welvono.fsci.R
import com.welvono.fsci.controller.tool.FSCITool
import com.welvono.libcommon.controller.tool.LOG
import com.welvono.libcommon.controller.tool.Tool

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stateless singleton: all of its state lives in files, in the preferences and under the shared
 * notification id.
 */
object BackupService {
    /**
     * Every piece of the settings file (key, type tag, value) is followed by this separator, so
     * the format assumes that no key or string value contains it.
     */
    private const val SEP = "eeeeee"
    private const val LINE_SEP = SEP
    private const val SETTINGS = "settings"
    private const val BOOLEAN = "BOOLEAN"
    private const val STRING = "STRING"
    private const val LONG = "LONG"
    private const val INTEGER = "INTEGER"
    private const val FLOAT = "FLOAT"
    /**
     * Booleans are stored as these digits, and the reader treats only "1" as true.
     */
    private const val TRUE = "1"
    private const val FALSE = "0"
    private const val OBJECT = "object"
    private const val NULL = "null"
    /**
     * Backup and restore post under this one id, so running one replaces the other's notification.
     */
    const val BACKUP_NOTIFICATION_ID = 1532

    /**
     * Writes each preference as key, type tag and value, each followed by SEP. For example, a
     * Boolean key a set to true gives a SEP BOOLEAN SEP 1 SEP. The whole text is built before
     * anything is written, so a failure while reading the preferences still writes whatever was
     * collected.
     */
    private fun sharedPrefToFile(mContext: Context) {
        val sb = StringBuffer()
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(mContext)
            val entries: Map<String, *> = prefs.all
            for ((key, value1) in entries) {
                // These three keys are never saved, and fileToSharedPref refuses them as well.
                if (key != "ppmagik" && key != "ppcode" && key != "ppmail") {
                    val value = value1
                    sb.append(key)
                        .append(SEP)
                    if (value == null) {
                        sb.append(OBJECT)
                            .append(SEP)
                            .append(NULL)
                    } else {
                        if (value is Boolean) {
                            sb.append(BOOLEAN)
                                .append(SEP)
                                .append(if (value as Boolean) TRUE else FALSE)
                        }
                        if (value is Float) {
                            sb.append(FLOAT)
                                .append(SEP)
                                .append(value.toString())
                        }
                        if (value is Long) {
                            sb.append(LONG)
                                .append(SEP)
                                .append(value.toString())
                        }
                        if (value is Int) {
                            sb.append(INTEGER)
                                .append(SEP)
                                .append(value.toString())
                        }
                        // Matches the exact class rather than using is, so only plain String
                        // values get the STRING tag. Any value not handled above or here, such as
                        // a string set, gets neither a tag nor a value.
                        if (value.javaClass == String::class.java) {
                            sb.append(STRING)
                                .append(SEP)
                                .append(value as String)
                        }
                    }
                }
                // Closes the record; for the three excluded keys, this separator is the only thing
                // written.
                sb.append(SEP)
                LOG.d("saved key = $key")
            }
            LOG.d("saved file = $sb")
        } catch (e: Exception) {
            LOG.e("unable to save pref to file", e)
        }
        try {
            // Overwrites any earlier settings file in the base directory, which is where backup
            // picks it up.
            val path: String = Tool.getBasePath(mContext) + File.separator + SETTINGS
            val writer = BufferedWriter(FileWriter(path))
            writer.write(sb.toString())
            writer.close()
        } catch (e: IOException) {
            LOG.e("erreur sauvegarde fichier settings", e)
        }
    }

    /**
     * Builds the archive name from the current day, month, year, hour and minute. Two backups
     * started in the same minute therefore share a name, and the later one overwrites the earlier.
     */
    fun backup(context: Context) {
        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch {
            val sdf = SimpleDateFormat("ddMMyyyy-HHmm")
            val outFilename = String.format("FSCI-Backup-%s.zip", sdf.format(Date()))

            // The root path and the file name are joined with no separator added here.
            val backupPath: String = Tool.getRootPath(context) + outFilename

            val inFilename: String = Tool.getBasePath(context)

            var BUFFER = 2048

            val buffer = ByteArray(BUFFER)
            var out: ZipOutputStream
            val dest: FileOutputStream

            // Must run before the zip loop, so that the fresh settings file is in the base
            // directory and is matched by name below.
            sharedPrefToFile(context)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationBuilder =
                androidx.core.app.NotificationCompat.Builder(context, FSCITool.createProgressNotificationChannel(context))
                    .setSmallIcon(R.drawable.ic_action_save)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.backupSavingSettings))
            notificationBuilder.setContentIntent(NotificationService.getLaunchPendingIntent(context))
            val n: Notification = notificationBuilder.build()
            // Keeps later progress updates on this id from alerting again.
            n.flags = Notification.FLAG_ONLY_ALERT_ONCE

            notificationManager.notify(BACKUP_NOTIFICATION_ID, n)

            try {
                dest = FileOutputStream(backupPath)
                out = ZipOutputStream(dest)

                val f = File(inFilename)
                if (f.isDirectory) {
                    val list = f.listFiles()
                    // A null listing throws here and ends in the error notification.
                    for (file in list!!) {
                        var name = ""
                        // The extension is whatever follows the last dot. For example, "Clip.MP4"
                        // gives "MP4", which is lowercased to mp4 and included. A name whose only
                        // dot is its first character, like ".fsci", gets an empty extension and is
                        // not archived.
                        val lastDotIndex = file.name.lastIndexOf('.')
                        if (lastDotIndex > 0) {
                            name = file.name.substring(lastDotIndex + 1)
                        }

                        if (file.name == "settings" || name.lowercase() == "mp4" || name.lowercase() == "fsci") {
                            val fi = FileInputStream(file)
                            val entry = ZipEntry(file.name)
                            out.putNextEntry(entry)
                            var count: Int
                            // read returns -1 at the end of the file, which ends the copy; each
                            // pass copies up to 2048 bytes.
                            while ((fi.read(buffer)
                                    .also { count = it }) > 0
                            ) {
                                out.write(buffer, 0, count)
                            }
                            out.closeEntry()
                            fi.close()
                        }
                        // Runs for every listed file, archived or not, passing the file's index
                        // and the list size as progress.
                        NotificationService.updateProgress(BACKUP_NOTIFICATION_ID, notificationManager, notificationBuilder, list.size, list.indexOf(file))
                    }
                } else {
                    // In this case the zip is still closed empty, and the success notification is
                    // still shown.
                    println("$inFilename is not a directory")
                }
                // Closing writes the zip's central directory; the archive cannot be read until
                // this completes.
                out.close()

                NotificationService.cancelProgressNotification(BACKUP_NOTIFICATION_ID, notificationManager)

                val endNotificationMessage = context.getString(R.string.backupResult, backupPath)
                NotificationService.showEndNotification(context, BACKUP_NOTIFICATION_ID, notificationManager, endNotificationMessage)
            }
            catch (e: Exception) {
                NotificationService.cancelProgressNotification(BACKUP_NOTIFICATION_ID, notificationManager)

                val endNotificationMessage = context.getString(R.string.backupBackupError)
                NotificationService.showEndNotification(context, BACKUP_NOTIFICATION_ID, notificationManager, endNotificationMessage)

            }
        }
    }

    /**
     * Extracts every entry of the zip at path straight into the base directory under the entry's
     * own name, overwriting existing files.
     */
    fun restore(context: Context, path: String) {
        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationBuilder =
                androidx.core.app.NotificationCompat.Builder(context, FSCITool.createProgressNotificationChannel(context))
                    .setSmallIcon(R.drawable.ic_action_load)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.backupRestoring))
            notificationBuilder.setContentIntent(NotificationService.getLaunchPendingIntent(context))
            val n: Notification = notificationBuilder.build()
            n.flags = Notification.FLAG_ONLY_ALERT_ONCE
            notificationBuilder.setProgress(0, 0, true)
            notificationManager.notify(BACKUP_NOTIFICATION_ID, n)
            // Stays true only if every entry extracted without an exception; the finally block
            // then uses it to decide whether to import the settings.
            var extracted = true
            try {
                val fis = FileInputStream(path)
                val zis = ZipInputStream(BufferedInputStream(fis))
                while (true) {
                    val ze = zis.nextEntry ?: break
                    LOG.d("Unzipping: " + ze.name)

                    var size: Int
                    val buffer = ByteArray(2048)

                    val baseDir = Tool.getBasePath(context) + File.separator
                    val target = File(baseDir + ze.name)
                    // Entry names with .. segments can resolve to a place outside the base
                    // directory; such entries are logged and not written.
                    if (!isInsideDirectory(File(baseDir), target)) {
                        LOG.d("Skipping entry outside base path: " + ze.name)
                        continue
                    }
                    val fout = FileOutputStream(target)
                    BufferedOutputStream(fout, buffer.size).use { bufferedOutputStream ->
                        while (zis.read(buffer, 0, buffer.size).also { size = it } != -1) {
                            bufferedOutputStream.write(buffer, 0, size)
                        }
                        bufferedOutputStream.flush()
                        bufferedOutputStream.close()

                        // Suspends for two seconds after each written entry, so restore time grows
                        // by that much per entry.
                        delay(2000L)
                    }
                }
                zis.close()
                fis.close()
            }
            catch (e: Exception) {
                extracted = false
                NotificationService.cancelProgressNotification(BACKUP_NOTIFICATION_ID, notificationManager)

                val endNotificationMessage = context.getString(R.string.backupRestoringError)
                NotificationService.showEndNotification(context, BACKUP_NOTIFICATION_ID, notificationManager, endNotificationMessage)
            }
            finally {
                // Runs only after a successful extraction. A missing or malformed settings file
                // throws here and shows the restore error instead of the success message.
                if (extracted) try {
                    fileToSharedPref(context)

                    NotificationService.cancelProgressNotification(BACKUP_NOTIFICATION_ID, notificationManager)

                    val endNotificationMessage = context.getString(R.string.backupRestoreResult)
                    NotificationService.showEndNotification(context, BACKUP_NOTIFICATION_ID, notificationManager, endNotificationMessage)
                }
                catch (e: Exception) {
                    NotificationService.cancelProgressNotification(BACKUP_NOTIFICATION_ID, notificationManager)

                    val endNotificationMessage = context.getString(R.string.backupRestoringError)
                    NotificationService.showEndNotification(context, BACKUP_NOTIFICATION_ID, notificationManager, endNotificationMessage)
                }
            }

        }
    }

    /**
     * Canonical paths resolve .. and symbolic links before the comparison. The trailing separator
     * stops a sibling such as /a/bc from passing for /a/b. With dir /a/b the prefix is /a/b/, so
     * /a/b/x passes, while /a/b/../c (canonically /a/c) fails, as does dir itself.
     */
    private fun isInsideDirectory(dir: File, target: File): Boolean {
        val dirPath = dir.canonicalPath
        val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
        return target.canonicalPath.startsWith(prefix)
    }

    /**
     * Reads the settings file written by sharedPrefToFile and replays it into the default
     * preferences. All changes go into one editor and are stored by the single commit at the end.
     */
    private fun fileToSharedPref(mContext: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
        // Open the file for reading.
        val path = Tool.getBasePath(mContext) + File.separator + SETTINGS
        // SEP holds no regex metacharacters, so splitting by it as a regex splits on the literal
        // text. Dropping trailing empties removes the piece after the final separator.
        val lines = Regex(SEP).split(File(path).readText()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // On commit the editor applies clear before the puts, so the stored preferences become
        // exactly those listed in the file. An empty file leaves them untouched.
        if (lines.isNotEmpty()) prefs.clear()

        // Apply the settings.
        var i = 0
        while (i < lines.size) {
            // The pieces form a flat run of records: key, type and value.
            // An excluded key leaves a single empty piece, which is skipped.
            val key = lines[i]
            if (key.isEmpty()) { i++; continue }
            val type = lines.getOrElse(i + 1) { "" }
            val value = if (type.isEmpty()) "" else lines.getOrElse(i + 2) { "" }
            i += if (type.isEmpty()) 2 else 3

            // An unsupported type is written as an empty type with no value and is ignored.
            if (type.isNotEmpty()) {

                if (key != "ppmagik" && key != "ppcode" && key != "ppmail") {
                    if (type == BOOLEAN) prefs.putBoolean(key, value == "1")
                    // A value that fails to parse throws out of this method before commit, so none
                    // of the file's changes are stored.
                    if (type == INTEGER) prefs.putInt(key, value.toInt())
                    if (type == LONG) prefs.putLong(key, value.toLong())
                    if (type == FLOAT) prefs.putFloat(key, value.toFloat())
                    if (type == STRING) prefs.putString(key, value)
                    // An OBJECT record, which is written for a null value, deletes the key.
                    if (type == OBJECT) prefs.remove(key)
                }
                LOG.d("line = $key")
            }
        }
        // commit stores the edits synchronously on the calling coroutine's thread.
        prefs.commit()
    }
}
