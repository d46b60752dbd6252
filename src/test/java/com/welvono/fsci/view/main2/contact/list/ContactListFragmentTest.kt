package com.welvono.fsci.view.main2.contact.list

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.contacts.cache.ContactCache
import com.welvono.fsci.R
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.contact.list.ContactListSendActivity
import com.welvono.fsci.view.main.contact.list.ContactWidgetConfigureActivity
import contact.list.adapters.ContactIndexItem
import contact.list.adapters.MainListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * JUnit makes a new instance for every test, so each test gets its own fake provider holding these
 * three contacts.
 */
@RunWith(RobolectricTestRunner::class)
class ContactListFragmentTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val provider = FakeContactsProvider.install()
    /**
     * Added out of alphabetical order so that the sorting is really tested. The returned ids are
     * compared later with the navigation arguments.
     */
    private val zoe = provider.addContact("Zoe Roy", null, "+33611111111")
    private val ann = provider.addContact("Ann Lee", null, "+33622222222")
    private val bob = provider.addContact("Bob Marsh", null, "+33633333333")

    init {
        // The contacts map is cached for minutes across the JVM; this test's provider is new.
        ContactCache.clearCache(app)
        // Without this flag MainActivity opens on the introduction instead of the contact list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pIntroductionDone", true).commit()
    }

    /**
     * setClassName points even an action-only intent at type. setup() takes the activity through
     * create, start and resume.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClassName(app, type.name)).setup().get()

    private fun listScreen(activity: MainActivity): ContactListFragment {
        // The list lives in a nested NavHostFragment. Idling first lets its pending transaction
        // commit, or primaryNavigationFragment is not set yet.
        val tabs = activity.currentFragment.childFragmentManager.findFragmentById(R.id.bottomNavFragment) as NavHostFragment
        shadowOf(Looper.getMainLooper()).idle()
        return tabs.childFragmentManager.primaryNavigationFragment as ContactListFragment
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** The list's bound rows, laid out at 400x2000 so that every row is there. */
    private fun rows(screen: ContactListFragment): List<RecyclerView.ViewHolder> {
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.list)!!
        // A RecyclerView only binds the rows it lays out. At 2000 px tall every row here is laid
        // out, so no view holder below comes back null.
        list.measure(exactly(400), exactly(2000))
        list.layout(0, 0, 400, 2000)
        // This covers every adapter row: letter headers and the super-favourite row as well as
        // contacts.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!! }
    }

    private fun contactRows(screen: ContactListFragment) =
        rows(screen).filterIsInstance<MainListAdapter.ContactHolder>()

    @Test
    fun listsContactsSortedWithLettersFiltersShowsSuperFavoriteAndOpensDetail() {
        // The id is stored as a string. It must be set before the activity starts so that the
        // first load shows the page.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet("pSuperFavorite", setOf(bob.toString())).commit()
        val activity = start(MainActivity::class.java)
        val screen = listScreen(activity)

        val contacts = contactRows(screen)
        assertEquals(listOf("Ann Lee", "Bob Marsh", "Zoe Roy"), contacts.map { it.nameView.text.toString() })
        assertEquals(listOf("A", "B", "Z"), contacts.map { it.initialView.text.toString() })

        // The super favourite's page is on top.
        val pager = rows(screen).filterIsInstance<MainListAdapter.SuperFavoritesHolder>().single().pager
        assertEquals(1, pager.adapter!!.count)
        // The pager creates its page views only when it is laid out.
        pager.measure(exactly(400), exactly(400))
        pager.layout(0, 0, 400, 400)
        assertEquals("Bob Marsh", pager.getChildAt(0).findViewById<android.widget.TextView>(R.id.txt)!!.text.toString())

        // The floating button adds a contact in the address book.
        activity.fab.performClick()
        // nextStartedActivity consumes the intent, so a later call sees only newer starts.
        assertEquals(Intent.ACTION_INSERT, shadowOf(activity).nextStartedActivity.action)

        // Typing in the toolbar's search keeps the matching contacts only.
        activity.binding.toolbar.menu.findItem(R.id.mnSearch).expandActionView()
        // The expanded action view is attached only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        val search = activity.binding.toolbar.menu.findItem(R.id.mnSearch)
        assertTrue(search.isActionViewExpanded)
        (search.actionView as SearchView).setQuery("an", false)
        assertEquals(listOf("Ann Lee"), contactRows(screen).map { it.nameView.text.toString() })

        // A contact added meanwhile is found once the list has reloaded (each return to it).
        val cy = provider.addContact("Cyan Annick", null, "+33644444444")
        // Without clearing, the cached map still holds three contacts and the new one never shows.
        ContactCache.clearCache(app)
        // onResume is what reloads the list.
        screen.onResume()
        shadowOf(Looper.getMainLooper()).idle()
        (search.actionView as SearchView).setQuery("ann", false)
        assertEquals(listOf("Ann Lee", "Cyan Annick"), contactRows(screen).map { it.nameView.text.toString() })
        (search.actionView as SearchView).setQuery("an", false)
        // "an" also matches the added contact, so the row is picked by its name.
        val found = contactRows(screen).filter { it.nameView.text.toString() == "Ann Lee" }

        found.single().rootLayout.performClick()
        val main = Navigation.findNavController(activity, R.id.mainNavFragment)
        assertEquals(R.id.contactDetailFragment, main.currentDestination!!.id)
        assertEquals(ann, main.currentBackStackEntry!!.arguments!!.getLong("ContactID"))
        // The ContactType argument is 0 for a contact opened from this list.
        assertEquals(0, main.currentBackStackEntry!!.arguments!!.getInt("ContactType"))
        // The list's add button does not stay over the detail.
        shadowOf(Looper.getMainLooper()).idle()
        // isOrWillBeShown also counts a show animation still running, so the check comes after
        // idling.
        assertFalse(activity.fab.isOrWillBeShown)
    }

    /** The Favorites filter stays on when the screen comes back to the front. */
    @Test
    fun favoritesFilterStaysWhenTheScreenResumes() {
        val activity = start(MainActivity::class.java)
        val screen = listScreen(activity)
        // No fake contact is a favourite, so an empty list after onResume shows the filter was
        // kept.
        screen.onOptionsItemSelected(activity.binding.toolbar.menu.findItem(R.id.mnFavorite))
        screen.onResume()
        assertTrue(contactRows(screen).isEmpty())
    }

    @Test
    fun sharedPictureGoesToCropForThePickedContact() {
        val picture = Uri.parse("content://media/external/images/media/7")
        val activity = start(ContactListSendActivity::class.java,
            Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, picture))
        val screen = listScreen(activity)
        // The share target lists the contacts only.
        assertTrue(screen.mainListAdapter.items.all { it is ContactIndexItem })

        contactRows(screen).first { it.nameView.text.toString() == "Zoe Roy" }.rootLayout.performClick()
        val main = Navigation.findNavController(activity, R.id.mainNavFragment)
        assertEquals(R.id.cropFragment, main.currentDestination!!.id)
        val args = main.currentBackStackEntry!!.arguments!!
        assertEquals(zoe, args.getLong("ContactID"))
        // The shared stream's URI is passed on as a string.
        assertEquals(picture.toString(), args.getString("ImageSource"))
    }

    @Test
    fun widgetConfigurationSavesThePickedContactAndReturnsOk() {
        val activity = start(ContactWidgetConfigureActivity::class.java,
            Intent("android.appwidget.action.APPWIDGET_CONFIGURE").putExtra("appWidgetId", 42))
        val screen = listScreen(activity)

        contactRows(screen).first { it.nameView.text.toString() == "Bob Marsh" }.rootLayout.performClick()
        // The key is "pContactForWidget" followed by the widget id. The default of -1 makes a
        // missing entry fail the assertion.
        assertEquals(bob, PreferenceManager.getDefaultSharedPreferences(app).getLong("pContactForWidget42", -1L))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(42, shadowOf(activity).resultIntent.getIntExtra("appWidgetId", 0))
        // RESULT_OK with the widget id, followed by finishing, is the app widget configuration
        // contract the host waits for.
        assertTrue(activity.isFinishing)
    }
}
