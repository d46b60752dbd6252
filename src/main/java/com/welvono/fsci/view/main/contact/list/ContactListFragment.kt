/*
 * Shows the contact list in a RecyclerView and routes a tapped contact by the hosting activity: to
 * a contact detail screen, to a crop screen carrying shared content when hosted by
 * ContactListSendActivity, or to a home-screen widget binding when hosted by
 * ContactWidgetConfigureActivity. onViewCreated sets up theme colors, pull-to-refresh, the layout
 * manager and the dialer button. onResume fills the list on a background coroutine the first time
 * and afterwards only redraws it. Views are looked up through a per-fragment cache that
 * onDestroyView empties, and subclasses such as GroupListFragment can override loadContacts and
 * configureMainActivity.
 */
package com.welvono.fsci.view.main.contact.list

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.androminigsm.fscifree.R
import com.crashlytics.android.Crashlytics
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.h6ah4i.android.widget.advrecyclerview.adapter.SimpleWrapperAdapter
import com.welvono.common.data.local.ContactCache
import com.welvono.common.data.local.prefs.WidgetPrefs
import com.welvono.common.model.entity.Contact
import com.welvono.common.model.entity.GroupContact
import com.welvono.fsci.helper.permission.PermissionHelper
import com.welvono.fsci.helper.theme.ThemeManager
import com.welvono.fsci.view.contactlist.ContactEntityAdapter
import com.welvono.fsci.view.main.BottomNavFragmentDirections
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.MainActivityDialer
import com.welvono.fsci.view.main.OnItemClickListener
import com.welvono.fsci.view.main.group.GroupListFragment
import com.welvono.fsci.view.widgets.ContactWidgetProvider
import com.reddit.indicatorfastscroll.FastScrollerView
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ContactListFragment : Fragment(), OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Maps view ids to views found under the fragment's current root; an id whose lookup gave null
     * is stored as null, which reads the same as a miss, so it is searched again on every call.
     */
    var viewCache = HashMap<Int, View?>()
    /**
     * Set by onResume; onPause cancels it, and the cancellation is seen at the latest when the
     * coroutine switches to the main thread, so a paused fragment does not get the adapter
     * installed.
     */
    private var loadJob: Job? = null

    /**
     * Layout ids used as keys for findCachedView; drawerLayout and toolbar are also looked up
     * through MainActivity's own findCachedView.
     */
    object ViewIds {
        val drawerLayout = R.id.drawerLayout
        val constraintLayout = R.id.constraintLayout
        val swipeRefreshLayout = R.id.swipeRefreshLayout
        val floatingActionButtonDialer = R.id.floatingActionButtonDialer
        val progressBar = R.id.progressBar
        val recyclerView = R.id.recyclerView
        val fastscroller = R.id.fastscroller
        val toolbar = R.id.toolbar
    }

    open fun clearViewCache() {
        this.viewCache.clear()
    }

    /**
     * Returns null without caching while the fragment has no view, that is, before onCreateView
     * returns or after the view is destroyed; otherwise it searches the root once per id and
     * remembers the answer.
     */
    open fun findCachedView(viewId: Int): View? {
        var foundView = viewCache[viewId]
        if (foundView == null) {
            if (view == null) {
                return null
            }
            foundView = view!!.findViewById<View>(viewId)
            this.viewCache[viewId] = foundView
        }
        return foundView
    }

    /**
     * Unwraps the adapter onResume installs, a SimpleWrapperAdapter around a ContactEntityAdapter;
     * the casts throw if no adapter is set yet, so callers check the RecyclerView adapter for null
     * first.
     */
    val contactAdapter: ContactEntityAdapter
        get() {
            val adapterRecyclerView =
                this.findCachedView(ViewIds.recyclerView) as RecyclerView
            return (adapterRecyclerView.adapter as SimpleWrapperAdapter<*>).wrappedAdapter as ContactEntityAdapter
        }

    /**
     * Both modes follow the host activity's class; when neither holds, the fragment acts as the
     * normal browsing list.
     */
    val isSendMode: Boolean
        get() = activity is ContactListSendActivity
    val isWidgetConfigureMode: Boolean
        get() = activity is ContactWidgetConfigureActivity

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items from earlier inflations from stacking up.
        menu.clear()
        inflater.inflate(R.menu.menu_contact, menu)
        val menuItem = menu.findItem(R.id.action_search)
        val searchView = menuItem.actionView as SearchView?
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Each keystroke feeds the adapter's filter; returning false leaves the SearchView's
            // own handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                // Typing before the background load has set an adapter is ignored, since
                // contactAdapter would fail its cast.
                if ((findCachedView(ViewIds.recyclerView) as RecyclerView?)?.adapter == null) return false
                contactAdapter.setFilterQuery(newText)
                return false
            }
        })
        // The premium item is hidden for premium users; hosts other than MainActivity keep the
        // menu's default visibility.
        if (this.activity != null && this.activity is MainActivity) {
            val activity = this.activity as MainActivity?
            menu.findItem(R.id.action_premium).isVisible = !activity!!.isPremium()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_contact_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; emptying the cache makes the next
        // lookups search the new view.
        this.clearViewCache()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_premium && this.activity != null && this.activity is MainActivity) {
            val activity = this.activity as MainActivity?
            activity!!.showPremium()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // GroupListFragment shares this class but hides the dialer button.
        if (this is GroupListFragment) {
            val fabDialer = this.findCachedView(ViewIds.floatingActionButtonDialer) as FloatingActionButton?
            fabDialer!!.visibility = View.GONE
        } else {
            val fabDialer = this.findCachedView(ViewIds.floatingActionButtonDialer) as FloatingActionButton?
            fabDialer!!.visibility = View.VISIBLE
        }
        try {
            Log.i("FSCI", "onREsumer fragment contact list")
        } catch (e: Exception) {
        }
        // An existing adapter is only redrawn, so later resumes keep the loaded rows; with no
        // adapter and neither condition met, the list stays empty.
        val recyclerViewContact = this.findCachedView(ViewIds.recyclerView) as RecyclerView?
        if (recyclerViewContact!!.adapter != null) {
            (this.findCachedView(ViewIds.recyclerView) as RecyclerView?)!!.adapter?.notifyDataSetChanged()
        } else if (PermissionHelper.hasContactPermission(
                requireContext()
            ) || requireContext().packageName == "com.androminigsm.fscifree.dev"
        ) {
            // The list is built in the background, the dev build always loads it
            loadJob = GlobalScope.launch {
                // The argument is true except in widget configuration mode, and the contacts are
                // copied into an ArrayList<Any> for the adapter.
                val contacts = loadContacts(!isWidgetConfigureMode)
                withContext(Dispatchers.Main) {
                    // The adapter must be set on the main thread, hence the switch back from the
                    // background dispatcher.
                    recyclerViewContact.adapter = SimpleWrapperAdapter(
                        ContactEntityAdapter(ArrayList<Any>(contacts), this@ContactListFragment)
                    )
                }
            }
        }
        // The drawer is reached through MainActivity's cache in this branch and through a plain
        // findViewById for send and widget hosts, which get a different lock mode.
        if (this.activity is MainActivity) {
            var mActivity = this.activity as MainActivity?
            val drawer = mActivity!!.findCachedView(ViewIds.drawerLayout) as DrawerLayout
            drawer.setDrawerLockMode(0)
        }
        if (this.isSendMode || this.isWidgetConfigureMode) {
            val activity = this.activity as AppCompatActivity?
            val drawer =
                (activity!!.findViewById<View>(ViewIds.drawerLayout) as DrawerLayout?)
            drawer!!.setDrawerLockMode(1)
        }
        val isDialerMode = this.activity is MainActivityDialer
        // Runs last, after the list and drawer steps; only MainActivity hosts are affected.
        configureMainActivity()
    }

    override fun onPause() {
        super.onPause()
        loadJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val constraintLayout = findCachedView(ViewIds.constraintLayout) as ConstraintLayout?
        constraintLayout!!.setBackgroundColor(ThemeManager.getBackgroundColor(requireContext()))
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)!!.setDistanceToTriggerSync(
            400
        )
        val swipeRefreshLayout = findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?
        swipeRefreshLayout!!.setOnRefreshListener(this)
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)!!.setColorSchemeResources(
            R.color.accent_color,
            R.color.accent_color_dark
        )
        // The RecyclerView shows no rows without a layout manager; setHasFixedSize tells it item
        // changes never resize the view itself.
        val recyclerViewContact = findCachedView(ViewIds.recyclerView) as RecyclerView?
        recyclerViewContact!!.layoutManager = LinearLayoutManager(this.activity)
        (findCachedView(ViewIds.recyclerView) as RecyclerView?)!!.setHasFixedSize(true)
        var appCompatActivity: AppCompatActivity?
        if (this.isSendMode) {
            appCompatActivity = requireActivity() as AppCompatActivity
            val actionBar = appCompatActivity.supportActionBar
            if (actionBar != null) {
                actionBar.b(null as Drawable?)
            }
            appCompatActivity = requireActivity() as AppCompatActivity
            val actionBar2 = appCompatActivity.supportActionBar
            if (actionBar2 != null) {
                actionBar2.c(false)
            }
        } else {
            appCompatActivity = requireActivity() as AppCompatActivity?
            val supportActionBar = appCompatActivity!!.supportActionBar
            supportActionBar?.a(getString(R.string.app_name))
        }
        // In send mode the dialer button is hidden; otherwise it takes the theme accent tint and
        // opens the dialer screen.
        if (this.isSendMode) {
            val fabDialer = findCachedView(ViewIds.floatingActionButtonDialer) as FloatingActionButton?
            fabDialer!!.visibility = View.GONE
        } else {
            (findCachedView(ViewIds.floatingActionButtonDialer) as FloatingActionButton?)!!.backgroundTintList =
                ColorStateList.valueOf(ThemeManager.getAccentColor(requireContext()))
            (findCachedView(ViewIds.floatingActionButtonDialer) as FloatingActionButton?)!!.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        (getActivity() as? MainActivity)?.setBottomNavigationVisible(false)
                        val directions = BottomNavFragmentDirections.actionBottomToDialer()
                        directions.setPhoneNumber("")
                        Navigation.findNavController(requireActivity(), R.id.mainNavFragment).navigate(directions)
                    }
                })
        }
    }

    override fun onItemClick(viewHolder: RecyclerView.ViewHolder, clicItem: Any) {
        if (this.activity != null) {
            // Clicked items are cast to Contact, so any other item type reported by the adapter
            // throws ClassCastException.
            val contact = clicItem as Contact
            if (this.isWidgetConfigureMode) {
                val resultValue = Intent()
                // Defaults to 0 when the launching intent has no extras or no "appWidgetId" key.
                var mAppWidgetId = 0
                val extras = activity!!.intent!!.extras
                if (extras != null) {
                    mAppWidgetId = extras.getInt("appWidgetId", 0)
                }

                if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                    activity!!.finish()
                }

                val contactID = contact.id
                // The key carries the widget id, e.g. widget 42 stores its contact under
                // "pContactForWidget42", so each widget keeps its own contact.
                WidgetPrefs.putLong(
                    requireContext(),
                    "pContactForWidget$mAppWidgetId",
                    contactID
                )
                // Returning RESULT_OK with the widget id completes configuration; the broadcast
                // that follows targets only this id so ContactWidgetProvider redraws it with the
                // chosen contact.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
                requireActivity().setResult(Activity.RESULT_OK, resultValue)
                requireActivity().finish()
                val updateIntent = Intent(context, ContactWidgetProvider::class.java)
                updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                updateIntent.putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(mAppWidgetId)
                )
                requireContext().sendBroadcast(updateIntent)
            } else if (this.isSendMode) {
                val action = BottomNavFragmentDirections.actionBottomToCrop()
                val contactID = contact.id
                action.setContactID(contactID)
                // Type 1 marks a GroupContact, 0 any other contact; the detail branch below uses
                // the same rule.
                action.setContactType(if (contact is GroupContact) 1 else 0)
                if (activity!!.intent!!.data != null) {
                    action.setUri(activity!!.intent!!.data.toString())
                }

                // EXTRA_STREAM is checked after the intent data, so when both are present the
                // stream's string replaces the data URI.
                if (activity!!.intent!!.extras?.getParcelable<Parcelable>("android.intent.extra.STREAM") != null) {
                    action.setUri(
                        activity!!.intent!!.extras!!.getParcelable<Parcelable>("android.intent.extra.STREAM").toString()
                    )
                }

                Navigation.findNavController(requireActivity(), R.id.mainNavFragment).navigate(action)
            } else {
                val directions = BottomNavFragmentDirections.actionBottomToContactDetail()
                directions.setContactID(contact.id)
                directions.setContactType(if (contact is GroupContact) 1 else 0)
                // A failed navigation is logged to Crashlytics with the exception and host
                // activity instead of crashing.
                try {
                    Navigation.findNavController(requireActivity(), R.id.mainNavFragment).navigate(directions)
                } catch (e: Exception) {
                    Crashlytics.log(
                        Log.INFO,
                        "FSCI",
                        "probleme sur navigate contactlist $e ${this.activity}"
                    )
                }

            }
        }
    }

    /**
     * Clears ContactCache before any load so the reloads below read fresh data; with no adapter
     * yet, it only stops the spinner and returns.
     */
    override fun onRefresh() {
        try {
            Log.i("FSCI", "onRefresh")
        } catch (e: Exception) {
        }
        ContactCache.clear(requireContext())
        if ((this.findCachedView(ViewIds.recyclerView) as RecyclerView?)?.adapter == null) {
            (this.findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false
            return
        }
        // The list is emptied and redrawn before the reload so old rows vanish at once.
        this.contactAdapter.setItems(ArrayList<Any>())
        this.contactAdapter.notifyDataSetChanged()
        (this.findCachedView(ViewIds.progressBar) as ContentLoadingProgressBar?)!!.b()
        // Hosts other than MainActivity count as premium when the items are built.
        var isPremium = true
        if (this.activity is MainActivity) {
            val activity = this.activity as MainActivity?
            isPremium = activity!!.isPremium()
        }
        if (this.findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout? != null) {
            (this.findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)!!.isRefreshing =
                false
            if (PermissionHelper.hasContactPermission(requireContext())) {
                // The third argument is false only for GroupListFragment.
                val list = ContactLoader.buildItems(
                    requireContext(),
                    this.loadContacts(!this.isWidgetConfigureMode),
                    this !is GroupListFragment,
                    isPremium
                )
                this.contactAdapter.setItems(list)
                this.contactAdapter.notifyDataSetChanged()
            }
        }
        val contacts = this.loadContacts(!this.isWidgetConfigureMode)
        val progressBar = findCachedView(ViewIds.progressBar) as ContentLoadingProgressBar?
        if (progressBar != null) {
            // The progress bar's maximum becomes the contact count, e.g. 250 contacts give max
            // 250.
            progressBar.max = contacts.size
        }
        // The block goes straight to the main thread, so this setItems runs after onRefresh
        // returns and replaces the list set by the built items above.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                contactAdapter.setItems(ArrayList<Any>(contacts))
                contactAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Acts only for MainActivity hosts: shows the fast scroller and bottom navigation, clears
     * window flag 1024, blanks the toolbar title and lets the activity refresh its toolbar.
     */
    open fun configureMainActivity() {
        if (this.activity != null && this.activity is MainActivity) {
            val mActivity = this.activity as MainActivity?
            (mActivity!! as AppCompatActivity).supportActionBar?.i()
            val fastscroller = findCachedView(ViewIds.fastscroller) as FastScrollerView?
            fastscroller!!.visibility = View.VISIBLE
            (this.activity as MainActivity?)!!.setBottomNavigationVisible(true)
            (this.activity as MainActivity?)!!.window.clearFlags(1024)
            ((this.activity as MainActivity?)!!.findCachedView(ViewIds.toolbar) as Toolbar).title = ""
            (this.activity as MainActivity?)!!.updateToolbar()
        }
    }

    /**
     * Runs on the caller's thread: the background dispatcher from onResume, the calling thread
     * from onRefresh; subclasses override it to supply other lists.
     */
    open fun loadContacts(searchMode: Boolean): ArrayList<Contact> {
        return ContactLoader.getContacts(
            requireContext(),
            searchMode
        )
    }
}
