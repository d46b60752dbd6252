package app.contacts.cache

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Environment
import androidx.preference.PreferenceManager
import com.welvono.fsci.R
import com.welvono.fsci.view.FilePickerActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
    /**
     * The picture lives under filesDir/data, yet the zip holds it under its bare name (see the
     * entry set below), so restore has to put it back into data/.
     */
    private val picture = File(ctx.filesDir, "data/g_alice_p.fsci")

    // SettingsFragment.onActivityResult launches the job as a coroutine block.
    private fun restore(path: String) = runBlocking { GlobalScope.launch(block = SaveFileJob(ctx, path, null)).join() }

    private fun lastMessage(): String {
        val manager = ctx.getSystemService(NotificationManager::class.java)
        // 1532 is the id the restore job posts its outcome under; the text read is that
        // notification's latest one.
        return shadowOf(manager).getNotification(1532).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    }

    @Test
    fun backupThenRestoreFromPickedFileBringsSettingsAndPictureBack() {
        // commit, not apply, so the values are written before the backup reads them.
        prefs.edit().putString("theme", "dark").putBoolean("vibrate", true).putStringSet("tags", setOf("a", "b")).commit()
        picture.parentFile!!.mkdirs()
        picture.writeBytes(byteArrayOf(1, 2, 3))

        runBlocking { BackupJob(ctx)() }
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The name is FSCI-Backup-, 8 digits, a dash, 4 digits; single() fails unless exactly one
        // file in Downloads matches.
        val zip = downloads.listFiles()!!.single { it.name.matches(Regex("FSCI-Backup-\\d{8}-\\d{4}\\.zip")) }
        ZipFile(zip).use { z -> assertEquals(setOf("settings", "g_alice_p.fsci"), z.entries().toList().map { it.name }.toSet()) }

        // Every value changes and a new key appears, so the restore must replace the preferences
        // rather than merge: "later" has to vanish.
        prefs.edit().putString("theme", "light").putBoolean("vibrate", false).putInt("later", 1).commit()
        picture.delete()

        // The restore entry opens the picker on Downloads with .zip files; picking the backup returns its path.
        val intent = Intent(ctx, FilePickerActivity::class.java)
            .putExtra(FilePickerActivity.FILE_PATH, downloads.absolutePath)
            .putStringArrayListExtra(FilePickerActivity.ACCEPTED_FILE_EXTENSIONS_KEY, arrayListOf(".zip"))
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java, intent).setup().get()
        val list = picker.listView
        // Item 0 is taken to be the backup, the only .zip the filtered list can show.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        restore(shadowOf(picker).resultIntent.getStringExtra("file_path")!!)

        assertEquals("dark", prefs.getString("theme", null))
        assertTrue(prefs.getBoolean("vibrate", false))
        assertEquals(setOf("a", "b"), prefs.getStringSet("tags", null))
        assertFalse(prefs.contains("later"))
        assertEquals(listOf<Byte>(1, 2, 3), picture.readBytes().toList())
        assertEquals(ctx.getString(R.string.restore_result), lastMessage())
    }

    @Test
    fun zipWithoutSettingsIsNotRestored() {
        prefs.edit().putString("theme", "light").commit()
        val other = File(ctx.cacheDir, "photos.zip")
        // A zip with a picture entry but no "settings" entry.
        ZipOutputStream(other.outputStream()).use { it.putNextEntry(ZipEntry("g_alice_p.fsci")); it.write(7) }

        // The settings entry must be checked before anything is written, so neither the
        // preferences nor the picture change.
        restore(other.absolutePath)

        assertEquals("light", prefs.getString("theme", null))
        assertFalse(picture.exists())
        assertEquals(ctx.getString(R.string.restore_failed), lastMessage())
    }
}
