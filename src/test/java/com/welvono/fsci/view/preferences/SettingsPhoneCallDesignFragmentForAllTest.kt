package com.welvono.fsci.view.preferences

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ThemeAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welvono.fsci.R
import com.welvono.fsci.model.theme.FileFSCITheme
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.PreviewActivity
import com.welvono.fsci.view.view.CallViewLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import themeserver.ThemeServer
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class SettingsPhoneCallDesignFragmentForAllTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var server: ThemeServer
    private var contactId = 0L

    @Before
    fun setUp() {
        contactId = FakeContactsProvider.install().addContact("Ada", null, "+15550100")
        val dir = File(tmp.root, "theme").apply { mkdirs() }
        File(dir, "themes.json").writeText("""{"themes":[{"id":"neon","name":"Neon","description":"Pink tint"}]}""")
        ZipOutputStream(File(dir, "neon.zip").outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("theme.json"))
            zip.write("""{"name":"Neon","layouts":{"all":{"tint":{"color":"#80FF00FF","position":"AboveAll"}}}}""".toByteArray())
            zip.closeEntry()
        }
        server = ThemeServer(tmp.root)
        server.start()
        System.setProperty("fsci.themeServer", server.baseUrl())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("fsci.themeServer")
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    private fun tile(list: RecyclerView, id: String): View {
        val position = (list.adapter as ThemeAdapter).items.indexOfFirst { it.id == id }
        list.scrollToPosition(position)
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun themeTabDownloadsTheServerThemeForAllContactsAndThePreviewOfAContactWithoutOwnThemeUsesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).also {
            PreferenceManager.getDefaultSharedPreferences(it.get()).edit().putBoolean("pIntroductionDone", true).commit()
        }.setup().get()
        activity.currentFragment.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
            .selectedItemId = R.id.themeListForAllContactsFragment
        ShadowLooper.idleMainLooper()
        val tabHost = activity.currentFragment.childFragmentManager.findFragmentById(R.id.bottomNavFragment) as NavHostFragment
        val screen = tabHost.childFragmentManager.primaryNavigationFragment as SettingsPhoneCallDesignFragmentForAll
        val list = screen.requireView().findViewById<RecyclerView>(R.id.themeRecyclerView)!!
        val items = { (list.adapter as ThemeAdapter).items }
        waitFor("server theme listed") { items().any { it.id == "neon" && !it.isInstalled } }

        tile(list, "neon").performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitFor("theme unpacked and listed as installed") { items().any { it.id == "neon" && it.isInstalled } }
        assertTrue(File(activity.filesDir, "themes/neon/theme.json").isFile)
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("pContactThemeId", ""))

        tile(list, "neon").performClick()
        assertEquals("neon", PreferenceManager.getDefaultSharedPreferences(activity).getString("pContactThemeId", ""))

        val preview = Robolectric.buildActivity(PreviewActivity::class.java,
            Intent(activity, PreviewActivity::class.java).putExtra("EXTRA_CONTACT_TYPE", 0).putExtra("EXTRA_CONTACT_ID", contactId)).setup().get()
        val callView = preview.binding.frame.getChildAt(0) as CallViewLayout
        assertEquals("neon", (callView.callContext.theme as FileFSCITheme).id)
    }

    @Test
    fun aContactsOwnThemeWinsOverTheThemeForAllContacts() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        File(app.filesDir, "themes/own").mkdirs()
        File(app.filesDir, "themes/own/theme.json").writeText("""{"name":"Own","layouts":{"all":{"tint":{"color":"#8000FF00","position":"AboveAll"}}}}""")
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("pContactThemeId", "neon").putString(contactId.toString() + "pContactThemeId", "own").commit()
        val preview = Robolectric.buildActivity(PreviewActivity::class.java,
            Intent(app, PreviewActivity::class.java).putExtra("EXTRA_CONTACT_TYPE", 0).putExtra("EXTRA_CONTACT_ID", contactId)).setup().get()
        assertEquals("own", ((preview.binding.frame.getChildAt(0) as CallViewLayout).callContext.theme as FileFSCITheme).id)
    }
}
