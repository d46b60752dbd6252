package com.welvono.fsci.view.main.history

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import com.welvono.fsci.view.main.contact.slideshow.ContactSlideshowFragment
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment
import contactdetail.ContactDetailAdapter
import java.io.ByteArrayInputStream
import android.os.Looper
import android.view.View
import androidx.navigation.NavController
import androidx.preference.PreferenceManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ui.HistoryViewAdapter
import calllog.InsertCallRecordJob
import calllog.UpdateCallRecordJob
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welvono.fsci.R
import com.welvono.fsci.model.history.FSCIDatabase
import com.welvono.fsci.model.history.HistoryPack
import com.welvono.fsci.model.history.HistoryPackRepository
import com.welvono.fsci.model.history.PhoneCallHistory
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.view.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/**
 * Robolectric test of the history tab. It writes calls through the same jobs the app uses, then
 * checks the order of rows, their text, where a tap leads, and clearing.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryPackFragmentTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * set(null, null) writes the static INSTANCE field, since a static field takes a null
     * receiver. The repository below then opens the database afresh.
     */
    private val repo = FSCIDatabase::class.java.getDeclaredField("INSTANCE").run {
        // A call an earlier test handed to MyInCallService writes its history row a second later,
        // into whichever database is open then; it lands before this test's database opens.
        Thread.sleep(1500)
        // The process-wide database may still be open on an earlier test's files.
        isAccessible = true
        set(null, null)
        // run returns this last expression, so repo is built only after the reset and the sleep.
        HistoryPackRepository(app)
    }

    /** Writes a call the way AddCallContextCoroutine does: a new record, or appended to the last one. */
    private fun record(call: PhoneCallHistory, appendToLast: Boolean) = runBlocking(Dispatchers.IO) {
        // Appending needs the latest pack's history to be a MutableList at runtime, since the cast
        // would fail otherwise. The pack is then updated in place, not inserted again.
        if (appendToLast) {
            val last = repo.getLatestPack()
            (last.history as MutableList).add(call)
            UpdateCallRecordJob(repo, last)(this)
        } else {
            // A new pack is dated by its first call and holds only that call.
            InsertCallRecordJob(repo, HistoryPack(call.dateTime, arrayListOf(call)))(this)
        }
    }

    /** Idles the main looper until [done] holds (background Room queries post their results there). */
    private fun <T> waitFor(get: () -> T, done: (T) -> Boolean): T {
        // The deadline is 5 s. The last value is returned even if [done] never held, so the
        // caller's assertion reports the failure.
        val end = System.currentTimeMillis() + 5000
        var value = get()
        while (!done(value) && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            value = get()
        }
        return value
    }

    /**
     * If the tab never shows the history screen, the cast here fails after the 5 s wait.
     */
    private fun historyScreen(): HistoryPackFragment =
        waitFor({ tabHost().childFragmentManager.primaryNavigationFragment }, { it is HistoryPackFragment }) as HistoryPackFragment

    /**
     * The tab's own NavHostFragment sits inside the main destination's fragment.
     */
    private fun tabHost(): NavHostFragment =
        activity.currentFragment.childFragmentManager.findFragmentById(R.id.bottomNavFragment) as NavHostFragment

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    private fun rows(count: Int): List<HistoryViewAdapter.HistoryViewHolder> {
        val list = historyScreen().requireView().findViewById<RecyclerView>(R.id.list)!!
        return waitFor({
            // Measuring and laying out at the current bounds on each poll binds view holders for
            // the positions asked for.
            list.measure(exactly(list.width), exactly(list.height))
            list.layout(list.left, list.top, list.right, list.bottom)
            (0 until count).mapNotNull { list.findViewHolderForAdapterPosition(it) as? HistoryViewAdapter.HistoryViewHolder }
        }, { it.size == count })
    }

    private lateinit var activity: MainActivity
    private lateinit var tabs: NavController

    @Test
    fun historyTabListsCallsNewestFirstOpensContactOrDialerAndClears() {
        val ann = FakeContactsProvider.install().addContact("Ann Lee", null, "+33612345678")
        // History is emptied first, so the tab shows exactly the three calls recorded below.
        runBlocking(Dispatchers.IO) { repo.historyPackDao.deleteAll() }
        val now = System.currentTimeMillis()
        // A known contact (type 0) two hours ago; an unknown caller (BlankPhotoSource: id -1,
        // type 1) who called twice, the second call appended to the same record.
        record(PhoneCallHistory(now - 7_200_000, true, "+33612345678", ann, 0).apply { wasActive = true }, false)
        record(PhoneCallHistory(now - 600_000, true, "+14155550999", -1, 1), false)
        // Appended to the unknown caller's pack, so its one row holds two calls. The row shows the
        // later time: 300_000 ms is "5 minutes ago".
        record(PhoneCallHistory(now - 300_000, false, "+14155550999", -1, 1), true)

        // Stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pIntroductionDone", true).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.currentFragment.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
            .selectedItemId = R.id.historyPackFragment
        tabs = tabHost().navController

        // Newest first: the unknown caller's pack (last call 5 minutes ago) comes above Ann's
        // (7_200_000 ms, or 2 hours ago).
        var shown = rows(2)
        assertEquals("+14155550999", shown[0].nameView.text.toString())
        assertEquals("5 minutes ago", shown[0].historyView.text.toString())
        // One child per call in the pack: the two calls at 10 and 5 minutes ago.
        assertEquals(2, shown[0].packLayout.childCount)
        assertEquals("Ann Lee", shown[1].nameView.text.toString())
        assertEquals("Mobile - 2 hours ago", shown[1].historyView.text.toString())

        // An unknown caller's row opens the dialer with the number; a known contact's row opens
        // the detail.
        shown[0].itemView.performClick()
        assertEquals(R.id.dialerFragment, tabs.currentDestination!!.id)
        assertEquals("+14155550999", tabs.currentBackStackEntry!!.arguments!!.getString("number"))

        // After returning, the list is fetched again, since its views have been built anew.
        tabs.popBackStack()
        shown = rows(2)
        shown[1].itemView.performClick()
        assertEquals(R.id.contactDetailFragment, tabs.currentDestination!!.id)
        assertEquals(ann, tabs.currentBackStackEntry!!.arguments!!.getLong("ContactID"))

        // In this tab too, the detail's slideshow and a picture picked there lead to crop.
        val picture = Uri.parse("content://media.example/picture/1")
        // An empty stream is enough here, because only navigation to crop is checked, not the
        // picture.
        shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { ByteArrayInputStream(ByteArray(0)) }
        shadowOf(Looper.getMainLooper()).idle()
        val detailList = (tabHost().childFragmentManager.primaryNavigationFragment as ContactDetailFragment).binding!!.recyclerView
        // 6000 px is tall enough for the actions row at position 1 to be laid out.
        detailList.measure(exactly(1080), exactly(6000))
        detailList.layout(0, 0, 1080, 6000)
        (detailList.findViewHolderForAdapterPosition(1) as ContactDetailAdapter.ActionsViewHolder).slideShowButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.contactSlideshowFragment, tabs.currentDestination!!.id)
        (tabHost().childFragmentManager.primaryNavigationFragment as ContactSlideshowFragment)
            .onActivityResult(1, Activity.RESULT_OK, Intent().setData(picture))
        assertEquals(R.id.cropFragment, tabs.currentDestination!!.id)
        // inclusive = false, so the detail screen stays on top of the history list.
        tabs.popBackStack(R.id.contactDetailFragment, false)
        shadowOf(Looper.getMainLooper()).idle()

        // Back returns to the history list.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.historyPackFragment, tabs.currentDestination!!.id)
        // Back inside the tab pops it; it does not close the activity.
        assertFalse(activity.isFinishing)
        historyScreen().onOptionsItemSelected(RoboMenuItem(R.id.menuCleanHistory))
        val list = historyScreen().requireView().findViewById<RecyclerView>(R.id.list)!!
        // A non-null, empty list of packs means the clear has finished loading.
        waitFor({ (list.adapter as HistoryViewAdapter).packs }, { it != null && it.isEmpty() })
        // With no packs, the adapter still holds one item, of view type 1.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(1, list.adapter!!.getItemViewType(0))
    }
}
