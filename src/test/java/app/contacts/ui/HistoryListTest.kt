package app.contacts.ui

import android.content.Intent
import android.os.Looper
import android.view.ContextThemeWrapper
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.avatar.AvatarSource
import calllog.InsertCallRecordJob
import calllog.UpdateCallRecordJob
import com.welvono.fsci.R
import com.welvono.fsci.model.history.HistoryPack
import com.welvono.fsci.model.history.HistoryPackRepository
import com.welvono.fsci.model.history.HistoryPackViewModel
import com.welvono.fsci.model.history.PhoneCallHistory
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.view.main2.contact.list.CustomLinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.Application

@RunWith(RobolectricTestRunner::class)
class HistoryListTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var repo: HistoryPackRepository
    private lateinit var viewModel: HistoryPackViewModel
    private val opened = ArrayList<Long>()
    private val dialed = ArrayList<String>()
    private val screen = object : HistoryFragmentInterface {
        override fun openContact(contact: AvatarSource) { opened.add(contact.id) }
        override fun dialNumber(number: String) { dialed.add(number) }
        override fun startActivity(intent: Intent) {}
    }

    @Before
    fun setUp() {
        repo = HistoryPackRepository(app)
        viewModel = HistoryPackViewModel(app)
        runBlocking(Dispatchers.IO) { repo.historyPackDao.deleteAll() }
    }

    /** Waits (up to 5 s) until Room's LiveData delivers a value that passes [done]. */
    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        var value: T? = null
        val observer = androidx.lifecycle.Observer<T> { value = it }
        observeForever(observer)
        val end = System.currentTimeMillis() + 5000
        while ((value == null || !done(value!!)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        removeObserver(observer)
        return value!!
    }

    /** Writes a record the way AddCallContextCoroutine does: a new pack, or the call appended to the last one. */
    private fun record(call: PhoneCallHistory, appendToLast: Boolean) = runBlocking(Dispatchers.IO) {
        if (appendToLast) {
            val last = repo.getLatestPack()
            (last.history as MutableList).add(call)
            UpdateCallRecordJob(repo, last)(this)
        } else {
            InsertCallRecordJob(repo, HistoryPack(call.dateTime, arrayListOf(call)))(this)
        }
    }

    private fun bindRows(packs: List<HistoryPack>): Pair<HistoryViewAdapter, List<HistoryViewAdapter.HistoryViewHolder>> {
        val context = ContextThemeWrapper(app, R.style.FSCITheme_Activity)
        val list = RecyclerView(context).apply { layoutManager = CustomLinearLayoutManager(context) }
        val adapter = HistoryViewAdapter(list, screen, context)
        adapter.packs = packs
        val holders = (0 until adapter.itemCount).map { position ->
            val holder = adapter.onCreateViewHolder(adapter.recyclerView, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            holder as HistoryViewAdapter.HistoryViewHolder
        }
        return adapter to holders
    }

    @Test
    fun callsAreListedNewestFirstAndRowsOpenTheContactOrDialTheNumber() {
        val ann = FakeContactsProvider.install().addContact("Ann Lee", null, "+33612345678")
        val now = System.currentTimeMillis()
        // A known contact (type 0, a ContactAvatar) two hours ago, then an unknown caller
        // (type 1, BlankPhotoSource id -1) who called twice, the last time five minutes ago.
        record(PhoneCallHistory(now - 7_200_000, true, "+33612345678", ann, 0).apply { wasActive = true }, false)
        record(PhoneCallHistory(now - 600_000, true, "+14155550999", -1, 1), false)
        record(PhoneCallHistory(now - 300_000, false, "+14155550999", -1, 1), true)

        val packs = viewModel.allWords.await { it.size == 2 }
        val (_, rows) = bindRows(packs)

        assertEquals("+14155550999", rows[0].nameView.text.toString())
        assertEquals("5 minutes ago", rows[0].historyView.text.toString())
        assertEquals(2, rows[0].packLayout.childCount)
        assertEquals("Ann Lee", rows[1].nameView.text.toString())
        assertEquals("Mobile - 2 hours ago", rows[1].historyView.text.toString())

        rows[1].itemView.performClick()
        rows[0].itemView.performClick()
        assertEquals(listOf(ann), opened)
        assertEquals(listOf("+14155550999"), dialed)
    }

    @Test
    fun clearingEmptiesTheListToItsPlaceholderRow() {
        record(PhoneCallHistory(System.currentTimeMillis(), true, "+14155550999", -1, 1), false)
        viewModel.allWords.await { it.size == 1 }

        viewModel.deleteAll()
        val packs = viewModel.allWords.await { it.isEmpty() }
        val context = ContextThemeWrapper(app, R.style.FSCITheme_Activity)
        val adapter = HistoryViewAdapter(RecyclerView(context), screen, context)
        adapter.packs = packs
        assertEquals(1, adapter.itemCount)
        assertEquals(1, adapter.getItemViewType(0))
    }
}
