/*
 * Tests the theme grids for one contact and for all contacts against a local ThemeServer that
 * serves a single theme. setUp adds a contact to FakeContactsProvider and writes a themes.json
 * catalog and a neon.zip archive into a temporary folder. It then starts the server on that folder
 * and puts its base URL into the system property fsci.themeServer, and tearDown stops the server
 * and clears the property. Tests click tiles, confirm dialogs and wait with waitFor for the
 * background work, then check files under filesDir/themes, the theme preferences and the theme the
 * preview activity loads. A contact's own choice is kept under its id followed by pContactThemeId,
 * and the choice for all contacts under pContactThemeId alone.
 */
package com.welvono.fsci.view.preferences

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.ui.adapter.ThemeAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.welvono.fsci.R
import com.welvono.fsci.model.theme.FileFSCITheme
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.testing.waitFor
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.PreviewActivity
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragmentArgs
import contactdetail.ContactDetailAdapter
import com.welvono.fsci.view.view.CallViewLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import themeserver.ThemeServer
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
/** The theme grids for one contact and for all contacts, on the theme-server stand-in. */
class SettingsPhoneCallDesignFragmentsTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var server: ThemeServer
    /**
     * The id returned for the added contact, used in navigation arguments, preview extras and the
     * per-contact preference key.
     */
    private var contactId = 0L

    @Before
    fun setUp() {
        contactId = FakeContactsProvider.install().addContact("Ada", null, "+15550100")
        val dir = File(tmp.root, "theme").apply { mkdirs() }
        // The catalog lists one theme, neon, so the grid starts with it as a download that is not
        // installed.
        File(dir, "themes.json").writeText("""{"themes":[{"id":"neon","name":"Neon","description":"Pink tint"}]}""")
        // The archive holds theme.json with a tint layout and a file in a subfolder, so unpacking
        // must also create folders inside the theme directory.
        ZipOutputStream(File(dir, "neon.zip").outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("theme.json"))
            zip.write("""{"name":"Neon","layouts":{"all":{"tint":{"color":"#80FF00FF","position":"AboveAll"}}}}""".toByteArray())
            zip.closeEntry()
            // A theme may keep files in a folder of its own.
            zip.putNextEntry(ZipEntry("images/readme.txt"))
            zip.write("neon".toByteArray())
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

    /** The contact's detail, then its theme button. */
    private fun openGrid(): SettingsPhoneCallDesignFragmentForOne {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val args = ContactDetailFragmentArgs.Builder().setContactID(contactId).setContactType(0).build()
        Navigation.findNavController(activity, R.id.mainNavFragment).navigate(R.id.contactDetailFragment, args.toBundle())
        ShadowLooper.idleMainLooper()
        val list = (activity.currentFragment as ContactDetailFragment).binding!!.recyclerView
        // The list is measured and laid out by hand so that view holders exist; adapter position 1
        // is the actions row that holds the theme button.
        list.measure(1080, 6000)
        list.layout(0, 0, 1080, 6000)
        (list.findViewHolderForAdapterPosition(1) as ContactDetailAdapter.ActionsViewHolder).binding.themeButton.performClick()
        ShadowLooper.idleMainLooper()
        val grid = activity.currentFragment as SettingsPhoneCallDesignFragmentForOne
        // The grid must be bound to the contact whose detail was shown.
        assertEquals(contactId, grid.themeController!!.id)
        return grid
    }


    private fun adapter(f: SettingsPhoneCallDesignFragmentForOne) = f.binding!!.list.adapter as ThemeAdapter

    private fun tile(f: SettingsPhoneCallDesignFragmentForOne, id: String): View {
        val list = f.binding!!.list
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        // indexOfFirst gives -1 when no item has the id, and the !! then fails the test; this
        // overload does not scroll, so the tile must fit within 1920 pixels.
        return list.findViewHolderForAdapterPosition(adapter(f).items.indexOfFirst { it.id == id })!!.itemView
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
    }

    private fun themeKey() = contactId.toString() + "pContactThemeId"

    @Test
    fun themeOfTheServerIsDownloadedAppliedToTheContactShownByThePreviewAndDeleted() {
        val grid = openGrid()
        val context = grid.requireContext()
        waitFor("server theme listed") { adapter(grid).items.any { it.id == "neon" && !it.isInstalled } }

        // A click on a tile that is not installed asks to download it; confirming unpacks it to
        // filesDir/themes/neon.
        tile(grid, "neon").performClick()
        confirm()
        waitFor("theme unpacked and listed as installed") { adapter(grid).items.any { it.id == "neon" && it.isInstalled } }
        assertTrue(File(context.filesDir, "themes/neon/theme.json").isFile)

        // A click on an installed tile applies it to the contact under the contact's own key.
        tile(grid, "neon").performClick()
        assertEquals("neon", PreferenceManager.getDefaultSharedPreferences(context).getString(themeKey(), ""))

        val preview = Robolectric.buildActivity(PreviewActivity::class.java,
            Intent(context, PreviewActivity::class.java).putExtra("EXTRA_CONTACT_TYPE", 0).putExtra("EXTRA_CONTACT_ID", contactId)).setup().get()
        // The preview's first child is the CallViewLayout, and its theme must be the file theme
        // with id neon.
        val callView = preview.binding.frame.getChildAt(0) as CallViewLayout
        assertEquals("neon", (callView.callContext.theme as FileFSCITheme).id)

        // The tile's button deletes the theme: once confirmed, the folder is gone and the item is
        // listed as not installed again.
        tile(grid, "neon").findViewById<View>(R.id.button)!!.performClick()
        confirm()
        ShadowLooper.idleMainLooper()
        assertFalse(File(context.filesDir, "themes/neon").exists())
        assertTrue(adapter(grid).items.any { it.id == "neon" && !it.isInstalled })
    }

    @Test
    fun downloadWithTheServerDownKeepsThePreviousThemeAndSaysSo() {
        val grid = openGrid()
        val context = grid.requireContext()
        // "old" is stored first to show that a failed download leaves the previous choice
        // untouched.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(themeKey(), "old").commit()
        waitFor("server theme listed") { adapter(grid).items.any { it.id == "neon" } }
        // The server is stopped after the catalog is listed, so the tile exists but its download
        // fails.
        server.stop()

        tile(grid, "neon").performClick()
        confirm()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitFor("error notice") {
            // The failure appears as notification 1533, whose "android.text" extra
            // (Notification.EXTRA_TEXT) is themeErrDownloading.
            shadowOf(manager).getNotification(1533)?.extras?.getCharSequence("android.text") == context.getString(R.string.themeErrDownloading)
        }
        assertEquals("old", PreferenceManager.getDefaultSharedPreferences(context).getString(themeKey(), ""))
        assertFalse(File(context.filesDir, "themes/neon/theme.json").exists())

        // Reloading with the server down must put themeErrorLoading into some TextView of the
        // window.
        grid.updateAdapter()
        waitFor("list error shown") { texts(grid.requireActivity().window.decorView).contains(context.getString(R.string.themeErrorLoading)) }
    }

    /**
     * Collects the text of every TextView under a view, depth first; views of other kinds add
     * nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun tile(list: RecyclerView, id: String): View {
        val position = (list.adapter as ThemeAdapter).items.indexOfFirst { it.id == id }
        // Scrolling first binds a view holder even for an item beyond the laid-out height.
        list.scrollToPosition(position)
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun themeTabDownloadsTheServerThemeForAllContactsAndThePreviewOfAContactWithoutOwnThemeUsesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).also {
            // also runs before setup, so the flag is already stored when the activity's onCreate
            // runs.
            PreferenceManager.getDefaultSharedPreferences(it.get()).edit().putBoolean("pIntroductionDone", true).commit()
        }.setup().get()
        // Selecting the tab through the bottom navigation view moves the inner host to the grid
        // for all contacts.
        activity.currentFragment.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
            .selectedItemId = R.id.themeListForAllContactsFragment
        ShadowLooper.idleMainLooper()
        val tabHost = activity.currentFragment.childFragmentManager.findFragmentById(R.id.bottomNavFragment) as NavHostFragment
        // The displayed tab is the primary navigation fragment of the NavHostFragment nested in
        // the current fragment.
        val screen = tabHost.childFragmentManager.primaryNavigationFragment as SettingsPhoneCallDesignFragmentForAll
        val list = screen.requireView().findViewById<RecyclerView>(R.id.themeRecyclerView)!!
        val items = { (list.adapter as ThemeAdapter).items }
        waitFor("server theme listed") { items().any { it.id == "neon" && !it.isInstalled } }

        tile(list, "neon").performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitFor("theme unpacked and listed as installed") { items().any { it.id == "neon" && it.isInstalled } }
        assertTrue(File(activity.filesDir, "themes/neon/theme.json").isFile)
        // A download alone sets no theme for all contacts; only the next click on the tile stores
        // neon.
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
        // The own theme is written straight into filesDir rather than downloaded, and both keys
        // are set: neon for all contacts and own for this contact.
        File(app.filesDir, "themes/own").mkdirs()
        File(app.filesDir, "themes/own/theme.json").writeText("""{"name":"Own","layouts":{"all":{"tint":{"color":"#8000FF00","position":"AboveAll"}}}}""")
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("pContactThemeId", "neon").putString(contactId.toString() + "pContactThemeId", "own").commit()
        val preview = Robolectric.buildActivity(PreviewActivity::class.java,
            Intent(app, PreviewActivity::class.java).putExtra("EXTRA_CONTACT_TYPE", 0).putExtra("EXTRA_CONTACT_ID", contactId)).setup().get()
        // The contact's own key wins, so the preview loads own rather than neon.
        assertEquals("own", ((preview.binding.frame.getChildAt(0) as CallViewLayout).callContext.theme as FileFSCITheme).id)
    }
}
