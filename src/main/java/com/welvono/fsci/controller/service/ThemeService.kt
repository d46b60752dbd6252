/*
 * Lists, downloads, installs and removes themes. prepareAllThemeList merges the installed themes
 * with a remote JSON list, and downloadThemes fetches that list and hands the merged result to a
 * ThemeAdapter. downloadTheme saves a theme zip under the theme path, shows its progress in a
 * notification under id 1533, and then unpacks it with File.unzip into a folder beside the zip
 * named after it. confirmUninstall asks the user first, and only then does uninstallTheme delete
 * the theme folder. The callbacks passed to downloadTheme and confirmUninstall let callers refresh
 * their list afterwards.
 */
package com.welvono.fsci.controller.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View

import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import com.welvono.fsci.R
import com.welvono.fsci.controller.tool.FSCITool
import com.welvono.fsci.model.theme.ThemeItem
import com.welvono.fsci.model.theme.ThemeListJSon
import com.welvono.fsci.view.main.theme.ThemeAdapter
import com.welvono.fsci.view.theming.showWithTheme
import com.welvono.libcommon.controller.tool.LOG
import com.welvono.libcommon.controller.tool.Tool

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ThemeService {

    /**
     * Installed themes come first, followed by each remote theme whose id matches no installed id.
     * If themeListInternet or its themes is null, only the installed list is returned. Example:
     * installed [a] and remote [a, b] give [a, b], where b carries an icon URL built from its id.
     */
    fun prepareAllThemeList(context: Context, themeListInternet: ThemeListJSon?): ArrayList<ThemeItem> {

        val tiInternet = ArrayList<ThemeItem>()
        val tiInstalled = ThemeListService.getInstalledNewThemeList(context)

        tiInternet.addAll(tiInstalled)
        themeListInternet?.themes?.forEach {
            val ti = ThemeItem(it.id, it.name, false, it.description.orEmpty(), it.author.orEmpty())
            ti.iconUrl = String.format("https://themes-host.example/theme/%s.png", it.id)
            var found = false
            // found stays true once any installed id matches, and the loop keeps scanning after
            // that without changing the result.
            for (ti2 in tiInstalled) {
                if (ti2.id == it.id)
                    found = true
            }
            if (!found)
                tiInternet.add(ti)
        }

        return tiInternet
    }

    fun downloadThemes(fragment: Fragment, adapter: ThemeAdapter) {

        // The callback does nothing visible once the fragment is detached, because getString and
        // requireContext need an attached fragment.
        Fuel.get("https://themes-host.example/theme/themes.json").responseString { _, _, result ->
            when (result) {
                is Result.Failure -> {
                    if (fragment.isAdded) {
                        showMessage(fragment.view, fragment.getString(R.string.themeErrorLoading))
                    }
                }
                is Result.Success -> {
                    if (fragment.isAdded) {
                        val data = result.get()
                        val gson = GsonBuilder().create()
                        // Gson may return null here, for example for an empty body, which is why
                        // the type is nullable; prepareAllThemeList then yields only the installed
                        // themes.
                        val themeListInternet: ThemeListJSon? = gson.fromJson(data, ThemeListJSon::class.java)
                        val tiInternet = prepareAllThemeList(fragment.requireContext(), themeListInternet)
                        // updateData replaces the adapter's list, and notifyDataSetChanged then
                        // redraws every row.
                        adapter.updateData(tiInternet)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Nothing is shown when the view is null, for example when the fragment has no view.
     */
    internal fun showMessage(view: View?, string: String) {
        if (view != null) {

            val snackbar = Snackbar.make(view, string, Snackbar.LENGTH_LONG)
            snackbar.showWithTheme()
        }
    }

    /**
     * The link and the local path both come from item.id, so <themePath>/<id>.zip is unpacked into
     * <themePath>/<id>, the folder uninstallTheme later deletes through getThemePath(context, id).
     */
    fun downloadTheme(context: Context, item: ThemeItem, updateAdapter: (() -> Unit)? = null) {
        val link =
            String.format("https://themes-host.example/theme/%s.zip", item.id)
        val path = String.format("%s/%s.zip", Tool.getThemePath(context), item.id)
        FirebaseService.logAction(context, "onThemeDownload", "start download of a theme")

        // kick off a coroutine
        GlobalScope.launch {

            // Get the NotificationManager
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Set up a notification builder for our task
            val builder = NotificationCompat.Builder(
                context,
                FSCITool.createProgressNotificationChannel(context)
            )
                .setSmallIcon(R.drawable.ic_action_save)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.themeDownloading))

            // Use an intent to launch the app from the notification
            builder.setContentIntent(NotificationService.getLaunchPendingIntent(context))

            val notification = builder.build()
            // With this flag, repeated updates under the same id do not alert the user again.
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE

            builder.setProgress(0, 0, true)
            // The same id 1533 is used for the progress updates, the cancel and the end
            // notification, so each one replaces the one before it.
            notificationManager.notify(1533, notification)

            Fuel.download(link)
                .destination { _, _ -> File(path) }
                .progress { readBytes, totalBytes ->

                    val progress = readBytes.toFloat() / totalBytes.toFloat() * 100
                    val max = 100
                    // The percentage is readBytes over totalBytes times 100, so 512 of 2048 bytes
                    // gives 25. If totalBytes is 0, the float result is NaN or infinite, and toInt
                    // turns that into 0 or Int.MAX_VALUE.
                    NotificationService.updateProgress(1533, notificationManager, builder, max, progress.toInt())

                }
                .responseString { _, _, result1 ->
                    when (result1) {
                        is Result.Success -> {
                            LOG.i("unzip theme")
                            // The progress notification is cancelled before unzipping, so the end
                            // notification that follows under the same id appears alone.
                            NotificationService.cancelProgressNotification(1533, notificationManager)
                            try {
                                File(path).unzip()
                                NotificationService.showEndNotification(
                                    context,
                                    1533,
                                    notificationManager,
                                    context.getString(
                                        R.string.themeInstallSuccess
                                    )
                                )
                                FirebaseService.logAction(context, "onThemeDownloaded", "theme downloaded")
                            } catch (e: Exception) {
                                NotificationService.showEndNotification(
                                    context,
                                    1533,
                                    notificationManager,
                                    context.getString(
                                        R.string.themeErrDownloading
                                    )
                                )
                            } finally {
                                // This runs after both a successful and a failed unzip, but not
                                // when the download itself fails.
                                if (updateAdapter != null)
                                    updateAdapter()
                            }
                        }
                        is Result.Failure -> {
                            NotificationService.cancelProgressNotification(1533, notificationManager)
                            NotificationService.showEndNotification(
                                context,
                                1533,
                                notificationManager,
                                context.getString(
                                    R.string.themeErrDownloading
                                )
                            )
                        }

                    }
                }
        }
    }

    /**
     * Pairs each zip entry with its target file, so the later sequence steps can filter on the
     * path and still read the entry.
     */
    data class ZipIO (
        val entry: ZipEntry,
        val output: File
    )

    /**
     * With no root given, the zip unpacks into a sibling folder named after it, so /t/abc.zip goes
     * to /t/abc. The sequence is lazy, so each entry passes through every step before the next one
     * is read, and use closes the zip even if a copy throws. Existing files are overwritten.
     */
    fun File.unzip(unzipLocationRoot: File? = null) {

        val rootFolder = unzipLocationRoot ?: File(parentFile.absolutePath + File.separator + nameWithoutExtension)
        if (!rootFolder.exists()) {
            rootFolder.mkdirs()
        }

        ZipFile(this).use { zip ->
            zip
                .entries()
                .asSequence()
                .map {
                    // Entry names are appended as they are, so a name like ../x resolves outside
                    // rootFolder; the canonical-path filter below then drops it.
                    ZipIO(it, File(rootFolder.absolutePath + File.separator + it.name))
                }
                // skip entries that would land outside the target folder
                .filter { it.output.canonicalPath.startsWith(rootFolder.canonicalPath + File.separator) }
                .map {
                    // Parent folders are created for every kept entry, so a file inside a/b/ gets
                    // its folders even when the zip lists no directory entries.
                    it.output.parentFile?.run{
                        if (!exists()) mkdirs()
                    }
                    it
                }
                .filter { !it.entry.isDirectory }
                .forEach { (entry, output) ->
                    zip.getInputStream(entry).use { input ->
                        output.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                }
        }
    }

    fun confirmUninstall(context: Context, item: ThemeItem, updateAdapter: () -> Unit) {
        MaterialDialog(context).showWithTheme {
            title(R.string.themeUninstall)
            message(R.string.themeUninstallConfirm)
            icon(R.drawable.ic_action_design)

            // uninstallTheme, and with it updateAdapter, runs only from the positive button.
            positiveButton(android.R.string.yes) {
                uninstallTheme(context, item, updateAdapter)
            }
            negativeButton(android.R.string.no) {
                it.dismiss()
            }
        }
    }

    /**
     * If the path is not a directory, the loop is skipped and dir.delete removes a plain file
     * there, or does nothing if nothing exists at the path.
     */
    private fun uninstallTheme(context: Context, item: ThemeItem, updateAdapter: () -> Unit) {
        val tid = Tool.getThemePath(context, item.id)

        val dir = File(tid)
        if (dir.isDirectory) {
            // list() returns null on an I/O error even for a directory; nothing is listed then.
            val children = dir.list()
            // A child folder is deleted with its contents, so dir.delete below finds it empty.
            for (child in children.orEmpty()) {
                File(dir, child).deleteRecursively()
            }
        }
        // The result of delete is ignored, so updateAdapter runs even if the folder could not be
        // removed.
        dir.delete()
        updateAdapter()
    }

}
