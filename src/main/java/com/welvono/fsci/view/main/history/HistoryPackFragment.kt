/*
 * Shows the stored history packs in a list and lets the user clear them or move to another screen.
 * onViewCreated calls loadHistory, which builds the adapter and opens the Room database on first
 * use. It then observes the history query for the view's lifetime and feeds each emission to the
 * adapter through AdapterListUpdater. The binding lives from onCreateView to onDestroyView, and
 * the database lives until onDestroy. The clear-history menu action deletes every row on an IO
 * coroutine and then reloads the list on the main thread.
 */
package com.welvono.fsci.view.main.history

import app.contacts.ui.AdapterListUpdater
import app.contacts.ui.HistoryViewAdapter
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.room.Room
import app.avatar.AvatarSource
import base.BaseFragment
import app.contacts.cache.BillingStatus
import com.welvono.fsci.R
import com.welvono.fsci.model.history.FSCIDatabase
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main2.contact.list.CustomLinearLayoutManager
import G7.FastScrollListBinding
import com.welvono.fsci.model.history.HistoryPackRepository
import app.contacts.ui.HistoryFragmentInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HistoryPackFragment : BaseFragment(), HistoryFragmentInterface {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! use in this class must
     * run inside that window or it throws.
     */
    private var binding: FastScrollListBinding? = null

    /**
     * Outlives the view, so a recreated view reuses the same open database. It is closed only in
     * onDestroy.
     */
    private var database: FSCIDatabase? = null

    companion object {
        const val NO_SELECTION = 0
    }

    /**
     * The menu is cleared first so that items inflated earlier do not stay beside this screen's
     * items. The super-favourite item is visible only when the billing status is not Premium.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_history, menu)
        if (activity == null) return
        if (activity is MainActivity) (activity as MainActivity?)?.apply {

            menu.findItem(R.id.menuSuperFav).isVisible =
                BillingStatus.getStatus() != BillingStatus.Status.Premium
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this call the fragment would not receive onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        binding = FastScrollListBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The database is closed here rather than in onDestroyView because loadHistory keeps
        // reusing it across view recreations.
        database?.close()
        database = null
    }

    /**
     * Returns false for every item, so the selection is never reported as consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuCleanHistory -> {
                // A new repository is built on each tap from the application context, so it does
                // not hold the fragment's context.
                val application = requireContext().applicationContext as Application
                HistoryPackRepository(application).apply {
                    // Clear the history off the main thread, then reload the list on the main thread
                    GlobalScope.launch(Dispatchers.IO) {
                        historyPackDao.deleteAll()
                        GlobalScope.launch(Dispatchers.Main) {
                            // loadHistory touches the binding, so it must run on the main thread
                            // and is skipped if the view was destroyed during the delete.
                            if (binding != null) loadHistory()
                        }
                    }
                }
            }
            R.id.menuSuperFav -> {
                mainActivity.gotoSuperFavorite()
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This list hides both the fast scroller and its thumb.
        binding!!.fastScroller.visibility = View.GONE
        binding!!.thumb.visibility = View.GONE

        loadHistory()
    }

    override fun setupUI() {
        try {
            Log.i("FSCI", "setupUI HistoryPackFragment")
        } catch (e: Exception) {
        }
        // Clears the title, resumes whatever fragment the activity reports as current, and shows
        // the letter filter without the super-favourite option.
        mainActivity.apply {
            setTitle("")
            getCurrentFragment().onResume()
            this.setupLetterFilterLayout(MainActivity.FilterMode.WITHOUT_SUPER_FAVORITE)
        }
    }

    /**
     * The contact id is sent as "ContactID" and getPhotoCount() as "ContactType". Navigation
     * errors are caught and printed, so a failed navigation does not crash the screen.
     */
    override fun openContact(contact: AvatarSource) {
        val avatarSourceId = contact.id
        val avatarSourceType = contact.getPhotoCount()
        try {
            val navController = findNavController()
            val args = Bundle()
            args.putLong("ContactID", avatarSourceId)
            args.putInt("ContactType", avatarSourceType)
            navController.navigate(R.id.action_db, args, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The raw phone string goes to the destination under "number"; navigation errors are only
     * printed.
     */
    override fun dialNumber(phone: String) {
        try {
            val navController = findNavController()
            val args = Bundle()
            args.putString("number", phone)
            navController.navigate(R.id.action_unknowID, args, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call builds a fresh adapter and layout manager and replaces the ones on the list. The
     * progress bar is hidden at the end of this method, not when the observed data arrives.
     */
    fun loadHistory() {
        binding!!.progressBar.visibility = View.VISIBLE
        val adapter = HistoryViewAdapter(binding!!.list, this, requireContext())

        // The Room instance is built on the first load and reused until the fragment is destroyed.
        val db = database ?: Room.databaseBuilder(requireContext(), FSCIDatabase::class.java, "fsci_database2").build().also { database = it }
        // The observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed.
        // Each emitted list goes to AdapterListUpdater.invoke for this adapter.
        db.historyPackDao().getAllHistoryPacks().observe(viewLifecycleOwner, Observer(AdapterListUpdater(adapter)::invoke))

        val linearLayoutManager = CustomLinearLayoutManager(requireContext())
        binding!!.list.layoutManager = linearLayoutManager
        binding!!.list.adapter = adapter
        binding!!.progressBar.visibility = View.INVISIBLE
    }

}
