/*
 * Shows the device's contacts in a RecyclerView with a fast-scroll thumb and pull-to-refresh, and
 * switches between a full contact list and a letter-keyed list of groups. loadContacts builds the
 * full list on the main thread through collectSuperFavorites and either creates the adapter in
 * setupList or swaps its items; showSectionList always builds a fresh adapter for the groups.
 * Overlapping loads are tracked by the loading and refreshContactsWhenLoadedIsFinished flags, and
 * menu state is redrawn through invalidateOptionsMenu and updateMenu. The saved layout-manager
 * state from onPause is restored whenever a new adapter is attached.
 */
package com.welvono.fsci.view.main2.contact.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.BaseFragment
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.contact.list.ContactListSendActivity
import com.welvono.fsci.view.main.contact.list.ContactWidgetConfigureActivity
import app.contacts.cache.BillingStatus
import app.contacts.cache.ContactCache
import app.contacts.cache.ContactGroups
import G7.FastScrollListBinding
import favorites.SuperFavoriteStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listing.ContactAvatarItem
import contact.list.adapters.ContactDetailsAction
import contact.list.adapters.ContactEditAction
import contact.list.adapters.ContactFieldsItem
import listing.ContactFieldsItemHeader
import contact.list.adapters.ContactListScrollListener
import contact.list.adapters.ContactPickAction
import contact.list.adapters.ContactShareAction
import contact.list.adapters.ContactShortcutAction
import contact.list.adapters.InsertContactClickListener
import contact.list.adapters.MainListAdapter
import listing.MiniContactItem
import contact.list.adapters.SectionLetterMapper
import contact.list.adapters.WidgetContactSaver
import app.avatar.CachedPhotoSource
import app.avatar.ContactAvatar
import app.avatar.MiniContact
import app.avatar.MiniContactMap
import app.avatar.AvatarSource as NamedEntity
import sorting.ContactSorter
import app.contacts.ContactCapabilities as ContactNames
import java.util.Locale
import java.util.TreeMap

// The list screen's binding names its views list, fastScroller and thumb.
private val FastScrollListBinding.recyclerView get() = list
private val FastScrollListBinding.fastscroller get() = fastScroller
private val FastScrollListBinding.scrollerThumb get() = thumb

/**
 * Item actions depend on the host: in ContactListSendActivity a tap picks a contact, in
 * ContactWidgetConfigureActivity it saves a widget contact, and elsewhere it opens details. When
 * embedded, there is no options menu, no activity main state and no scroll listener.
 */
class ContactListFragment(setToolbarAsSupportActionBar : Boolean = false)
    : BaseFragment(setToolbarAsSupportActionBar), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! access assumes the view
     * still exists, which is why several paths check isVisible first.
     */
    private var binding : FastScrollListBinding? = null

    /**
     * When true, resume, refresh and the menu toggle all take the showSectionList path instead of
     * loadContacts.
     */
    private var showOnlyFavorites = false
    /**
     * True from the first scroll that fades the fast scroller in until the hide timer fires, so
     * later scroll events don't restart the fade-in.
     */
    private var hasShownList = false

    /**
     * Layout-manager state captured in onPause and reapplied in setupList and showSectionList
     * after a new adapter is attached.
     */
    private var refreshState : Parcelable? = null
    /**
     * The pending hide timer for the fast scroller; each scroll cancels it and starts a new one.
     */
    private var scrollOrLoadingJob : Job? = null

    /**
     * Raised for the span of one load coroutine; a loadContacts call that sees it true only sets
     * the flag below.
     */
    private var loading = false
    private var refreshContactsWhenLoadedIsFinished = false
    /**
     * Filtering is applied only while this is true, and it also keeps updateMenu from choosing the
     * transparent top state.
     */
    private var searchOpen = false

    /**
     * Assigned by setupList or showSectionList; listeners that can fire earlier check
     * isInitialized before using it.
     */
    lateinit var mainListAdapter : MainListAdapter
    private var superFavoriteContacts = ArrayList<ContactAvatar>()

    /**
     * Rebuilt on each invalidateOptionsMenu, which loadContacts calls at the start and end of a
     * load so the favorite item's enabled state follows loading.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (embedded || activity is ContactListSendActivity || activity is ContactWidgetConfigureActivity) return
        menu.clear()
        inflater.inflate(R.menu.menu_contact_list_2, menu)

        val favoriteItem = menu.findItem(R.id.mnFavorite)
        // Disabled while contacts are loading
        favoriteItem?.isEnabled = !loading

        val searchItem = menu.findItem(R.id.mnSearch)
        val searchView = searchItem.actionView as SearchView

        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(p0: MenuItem): Boolean {
                searchOpen = true
                // Expanding resets the filter to an empty query with true; collapsing passes
                // false, and only when search was open.
                if (::mainListAdapter.isInitialized) mainListAdapter.filter("", true)
                updateMenu()
                return true
            }

            override fun onMenuItemActionCollapse(p0: MenuItem): Boolean {
                if (::mainListAdapter.isInitialized && searchOpen) mainListAdapter.filter("", false)
                searchOpen = false
                updateMenu()
                return true
            }
        })

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Query callbacks do nothing once the view is gone or before the first adapter is
                // attached.
                if (view == null || binding!!.recyclerView.adapter == null) return true
                if (::mainListAdapter.isInitialized && searchOpen) mainListAdapter.filter(query, true)
                return true
            }

            override fun onQueryTextChange(s: String): Boolean {
                if (view == null || binding!!.recyclerView.adapter == null) return true
                if (::mainListAdapter.isInitialized && searchOpen) mainListAdapter.filter(s, true)
                return true
            }
        })

        if (activity != null) {
            if (activity is MainActivity) {
                val hintAdsItem = menu.findItem(R.id.mnRemoveAds)
                // Shown only in MainActivity and only when billing status isn't Premium.
                hintAdsItem.isVisible = BillingStatus.getStatus() != BillingStatus.Status.Premium
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        if (!embedded) enableOptionsMenu()
        binding = FastScrollListBinding.inflate(inflater, container)

        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Registration in onResume is also wrapped, so this tolerates a receiver that was
            // never registered.
            requireMainActivity().unregisterReceiver(contactReceiver)
        } catch (e : Exception) {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {
            Log.i("FSCI", "onOptionsItemSelected")
        } catch (e: Exception) {}

        // Turning favorites off reuses the group adapter that showSectionList attached: its tap
        // action is replaced by the three full-list actions, and loadContacts then swaps its items
        // because an adapter is already set.
        return when (item.itemId) {
            R.id.mnFavorite -> {
                showOnlyFavorites = !showOnlyFavorites
                if (showOnlyFavorites)
                    item.icon = requireContext().getDrawable(R.drawable.ic_star_black_24dp_filled)
                else
                    item.icon = requireContext().getDrawable(R.drawable.ic_star_black_24dp)
                if (showOnlyFavorites) {
                    showSectionList()
                } else {
                    mainListAdapter.onItemClick = ContactDetailsAction(this)
                    mainListAdapter.onItemLongClick = ContactShareAction(this)
                    mainListAdapter.onItemSecondaryAction = ContactShortcutAction(this)
                    loadContacts()
                }
                updateMenu()
                true
            }

            R.id.mnRemoveAds -> {
                requireMainActivity().showPremium()
                true
            }

            else -> false
        }
    }

    /**
     * Zero-distance scrolls are ignored. The first real scroll fades the scroller in over 250 ms,
     * and each scroll restarts a 1200 ms timer; with scrolls at 0 ms and 1000 ms, the fade-out
     * starts at 2200 ms. After that, hasShownList is reset so the next scroll fades it in again.
     */
    fun handleScroll(dy : Int) {
        if (dy == 0) return
        if (isVisible && hasShownList.not()) {
            binding!!.fastscroller.visibility = View.VISIBLE
            binding!!.fastscroller.animate().alpha(1f).setDuration(250).start()
        }
        hasShownList = true
        scrollOrLoadingJob?.cancel()
        scrollOrLoadingJob = GlobalScope.launch(Dispatchers.Main) {
            delay(1200)
            if (isVisible) {
                binding!!.fastscroller.animate().alpha(0f).setDuration(250).start()
            }
            hasShownList = false
        }
    }

    /**
     * Scroll state is saved before the recycler is detached. All steps share one try, so an
     * exception at any step skips the rest.
     */
    override fun onPause() {
        try {
            refreshState = binding!!.recyclerView.layoutManager?.onSaveInstanceState()
            super.onPause()
            detachRecyclerFromActivity()
            // The add button is this list's; the next screen shows the activity's button if it has one.
            if (!embedded) requireMainActivity().getFab().hide()
        } catch (e : Exception) {}
        try {
            Log.i("FSCI", "onPause")
        } catch (e: Exception) {}
    }

    /**
     * Registers contactReceiver for the "BroadcastFilterUpdate" action while resumed, then reloads
     * whichever list mode is active.
     */
    override fun onResume() {
        super.onResume()
        val mainActivity = requireMainActivity()
        mainActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        mainActivity.supportActionBar?.setDisplayShowHomeEnabled(false)

        try {
            requireMainActivity().registerReceiver(
                contactReceiver,
                IntentFilter("BroadcastFilterUpdate")
            )
        } catch (e : Exception) {}
        // Every resume reloads the list in its current mode. Calls that overlap a running load
        // are merged by loadContacts.
        if (showOnlyFavorites) {
            showSectionList()
        } else {
            loadContacts()
        }
    }

    /**
     * Starts the first load; onResume loads again, and whether that call merges depends on whether
     * the first coroutine has already raised loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (isAdded) loadContacts()
        if (!embedded) requireMainActivity().getBinding().toolbar.title = ""
        binding!!.refresh.setOnRefreshListener(this)
    }

    /**
     * Clears ContactCache first so the reload reads fresh data. The swipe spinner stops at once,
     * and loadContacts shows its own progress bar while visible.
     */
    override fun onRefresh() {
        ContactCache.clearCache(requireContext())

        if (showOnlyFavorites) {
            showSectionList()
        } else {
            loadContacts()
        }
        binding!!.refresh.isRefreshing = false
    }

    /**
     * Sharing hosts always get SHARING. Favorites mode hides the add button. The full list uses
     * TRANSPARENT_TOP only when the "pSuperFavorite" set is non-empty and search is closed, and it
     * rebinds the add button each time.
     */
    override fun updateMenu() {
        if (embedded) return
        if (activity is ContactListSendActivity || activity is ContactWidgetConfigureActivity) {
            requireMainActivity().setMainState(MainActivity.MainState.SHARING)
        }
        else {
            if (showOnlyFavorites) {
                requireMainActivity().setMainState(MainActivity.MainState.WITHOUT_SUPER_FAVORITE)
                requireMainActivity().getFab().hide()
            } else {
                val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
                val set = prefs.getStringSet("pSuperFavorite", null)
                if (set != null && set.size > 0 && searchOpen.not()) {
                    requireMainActivity().setMainState(MainActivity.MainState.TRANSPARENT_TOP)
                } else {
                    requireMainActivity().setMainState(MainActivity.MainState.WITHOUT_SUPER_FAVORITE)
                }

                requireMainActivity().getFab().show()
                requireMainActivity().getFab().setImageResource(R.drawable.ic_add_color_24dp)
                requireMainActivity().getFab().setOnClickListener(InsertContactClickListener(this))
            }
            requireMainActivity().title = ""
        }
    }

    /**
     * Redraws the existing items only when the fragment is visible; it never reloads data, so new
     * contacts appear only after the next load.
     */
    private val contactReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                Log.i("FSCI", "RECEIVER : ContactListFragment.onReceive")
            } catch (e : Exception) {}

            try {
                if (isVisible) {
                    try {
                        Log.i("FSCI", "notifyDataSetChanged 2")
                    } catch (e1: Exception) {
                    }
                    binding!!.recyclerView.adapter?.notifyDataSetChanged()
                }
            } catch(e : Exception) {}
        }
    }

    /**
     * At most one follow-up load is queued: any number of calls during a running load set the same
     * flag, and the finally block launches one reload. The first completed load creates the
     * adapter via setupList; later loads replace its items and notify. Exceptions are printed and
     * swallowed, and loading is always cleared.
     */
    fun loadContacts() {
        if (loading) {
            try {
                Log.i("FSCI", "refreshContactsWhenFinished = true")
            } catch (e: Exception) {}
            refreshContactsWhenLoadedIsFinished = true
            return
        }
        if (isVisible) binding!!.progressBar.visibility = View.VISIBLE
        GlobalScope.launch(Dispatchers.Main) {
            try {
                loading = true
                // Redraws the menu so the favorite item shows as disabled during the load.
                requireMainActivity().invalidateOptionsMenu()
                val collectSuperFavorites = collectSuperFavorites()
                if (binding!!.recyclerView.adapter == null) {
                    setupList(collectSuperFavorites)
                } else {
                    (binding!!.recyclerView.adapter as MainListAdapter).items = collectSuperFavorites
                    try {
                        Log.i("FSCI", "notifyDataSetChanged 1")
                    } catch (e : Exception) {}
                    binding!!.recyclerView.adapter?.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                try { Log.i("FSCI", "e") } catch (ex : Exception) {}
            } finally {
                loading = false
                // The progress bar and menu are reset only while visible, because binding may
                // already be null.
                if (isVisible) {
                    binding!!.progressBar.visibility = View.INVISIBLE
                    requireMainActivity().invalidateOptionsMenu()
                }
                if (refreshContactsWhenLoadedIsFinished) {
                    refreshContactsWhenLoadedIsFinished = false
                    // Launched as a new coroutine so it runs after this one has finished and
                    // loading is false.
                    GlobalScope.launch(Dispatchers.Main) {
                        loadContacts()
                    }
                }
            }
        }
    }

    /**
     * Builds the full-list rows. Example with two valid super favorites, starred phones and 50
     * contacts: 0 ContactAvatarItem, 1 MiniContactItem, 2 ContactFieldsItemHeader, 3 to 52 the
     * sorted contacts, 53 ContactFieldsItem. Sending, widget and embedded hosts get only the
     * sorted contacts, with no header, footer or top rows.
     */
    private fun collectSuperFavorites(): ArrayList<Any> {
        // The third sort argument is true only for Premium billing status.
        val contacts = ContactSorter.sort(requireContext(), ContactSorter.loadAll(requireContext()), BillingStatus.getStatus() == BillingStatus.Status.Premium)

        if (embedded || activity is ContactListSendActivity || activity is ContactWidgetConfigureActivity) return contacts
        val favorites = ArrayList<ContactAvatar>()
        if (isAdded) {
            val context = requireContext()
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val set = prefs.getStringSet("pSuperFavorite", null)

            if (set != null) {
                for (it in set) {
                    try {
                        val contact = ContactCache.findContact(requireContext(), it.toLong())
                        // A returned contact whose id differs from the stored one counts as
                        // missing and is removed from SuperFavoriteStore. If findContact throws,
                        // the id is removed in the catch; a non-numeric entry fails both toLong
                        // and toLongOrNull and stays in the set.
                        if (contact.id != it.toLong()) {
                            SuperFavoriteStore.remove(requireContext(), it.toLong(), false)
                            continue
                        }
                        favorites.add(contact)
                    } catch (e : Exception) {
                        it.toLongOrNull()?.let { id -> SuperFavoriteStore.remove(requireContext(), id, false) }
                    }
                }
            }
        }
        // Replaced on every load, even with an empty list, so the avatar row never shows stale
        // favorites.
        superFavoriteContacts = favorites
        var index = 0

        // The insertion index tracks how many top rows exist, so later rows go after them.
        if (favorites.size > 0) {
            contacts.add(0, ContactAvatarItem(superFavoriteContacts))
            index = 1
        }

        // Starred phone entries, keyed by contact id
        val context = requireContext()
        val miniContacts = MiniContactMap()
        try {
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.CommonDataKinds.Phone.STARRED
            )

            // Queries phone rows, not contacts, with STARRED = 1 sorted by display name, so a
            // starred contact with several numbers yields several rows under one contact id.
            val selection =
                ContactsContract.CommonDataKinds.Phone.STARRED + "=?"
            val selectionArgs = arrayOf("1")
            val sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME

            val cursor = context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            if (cursor != null) {
                val displayNameIndexDefault =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val numberIndexDefault = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val normalizedNumberIndex =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)
                val contactIdIndex =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)

                while (cursor.moveToNext()) {
                    val displayName = cursor.getString(displayNameIndexDefault)
                    var number = cursor.getString(numberIndexDefault)
                    val normalizedNumber = cursor.getString(normalizedNumberIndex)
                    val contactId = cursor.getString(contactIdIndex)
                    // Rows without a numeric id, a number or a name are skipped, and the
                    // normalized number is used when present.
                    val contactIdAsLong = contactId!!.toLongOrNull()
                    if (contactIdAsLong == null || number == null || displayName == null) continue
                    if (normalizedNumber != null) number = normalizedNumber
                    miniContacts[contactIdAsLong] = MiniContact(contactIdAsLong, number, displayName)
                }
                cursor.close()
            }
        } catch (e : Exception) {}
        if (miniContacts.size > 0) {
            contacts.add(index, MiniContactItem(miniContacts))
            ++index
        }

        // The header goes directly after the top rows and before the first contact, and the footer
        // item is always last.
        contacts.add(index, ContactFieldsItemHeader())
        contacts.add(ContactFieldsItem())

        return contacts
    }

    /**
     * Creates the layout manager and adapter together, then restores saved scroll state only after
     * the adapter is set so positions resolve against real items.
     */
    private fun setupList(items: ArrayList<Any>) {
        binding!!.recyclerView.layoutManager = CustomLinearLayoutManager(requireContext())
        mainListAdapter = MainListAdapter(this, binding!!.recyclerView, items)
        if (activity is ContactListSendActivity) {
            mainListAdapter.onItemClick = ContactPickAction(this)
        } else if (activity is ContactWidgetConfigureActivity) {
            mainListAdapter.onItemClick = WidgetContactSaver(this)
        } else {
            mainListAdapter.onItemClick = ContactDetailsAction(this)
            mainListAdapter.onItemLongClick = ContactShareAction(this)
            mainListAdapter.onItemSecondaryAction = ContactShortcutAction(this)
        }
        binding!!.recyclerView.adapter = mainListAdapter
        setupFastScroller()
        if (refreshState != null) {
            binding!!.recyclerView.layoutManager?.onRestoreInstanceState(refreshState)
        }
        if (!embedded) {
            binding!!.recyclerView.addOnScrollListener(ContactListScrollListener(this))
        }
    }

    /**
     * Builds the group list. Names of one character or less are skipped. Each key is the name with
     * its first letter uppercased, and names whose first letter isn't in the uppercased cd_all
     * string (minus its first character) get a "#" prefix. So "anna" becomes "Anna", and a name
     * starting with an unlisted character becomes "#" plus the name. Groups with the same key keep
     * only the last one.
     */
    fun showSectionList() {
        val context = requireContext()
        val all = ContactGroups.getAllGroups(context)

        val allString = context.getString(R.string.cd_all)
        val selectors: String = allString.substring(1)
        val newSelectors = selectors.uppercase(Locale.getDefault())

        val map = TreeMap<String, CachedPhotoSource>()

        for (group in all) {
            val displayName = ContactNames.getDisplayName(context, group)
            if (displayName.length <= 1) continue
            val firstLetter = displayName.substring(0, 1).uppercase(Locale.getDefault())
            var letter = firstLetter
            if (displayName.length > 1)
                letter += displayName.substring(1)

            if (!newSelectors.contains(firstLetter)) {
                letter = "#$displayName"
            }

            map[letter] = group
        }
        val cl = ArrayList<CachedPhotoSource>(map.size + 2)
        for (contact in map.values) cl.add(contact)

        // The TreeMap gives key order, but the rows keep whatever order ContactSorter.sort
        // returns.
        val items = ContactSorter.sort(context, cl, true)
        items.add(0, ContactFieldsItemHeader())
        items.add(ContactFieldsItem())

        // Always a new adapter, with only the edit action set on taps.
        mainListAdapter = MainListAdapter(this, binding!!.recyclerView, items)
        mainListAdapter.onItemClick = ContactEditAction(this)

        binding!!.recyclerView.layoutManager = CustomLinearLayoutManager(requireContext())
        binding!!.recyclerView.adapter = mainListAdapter
        setupFastScroller()
        if (refreshState != null) {
            binding!!.recyclerView.layoutManager?.onRestoreInstanceState(refreshState)
        }

        if (embedded) return

        // This mode uses an inline listener that drives handleScroll and detaches the recycler on
        // every scroll event.
        binding!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handleScroll(dy)
                detachRecyclerFromActivity()
            }
        })
    }

    /**
     * Detail navigation passes type 1 for CachedPhotoSource items, such as the groups in section
     * mode, and 0 for anything else.
     */
    fun touchContact(c : NamedEntity) {
        val msg = "touchContact " + ContactNames.getDisplayName(requireContext(), c)
        try {
            Log.i("FSCI", msg)
        } catch (e: Exception) {}
        val type = if (c is CachedPhotoSource) 1 else 0
        navigate(ContactListHolder.ActionContactListToDetail(c.id, type))
    }

    /**
     * The scroller starts fully transparent so that handleScroll controls when it appears. The
     * thumb color comes from the "designAccentColor" preference. Its text is white when the mean
     * of the red, green and blue channels is below 128; for example, (200, 50, 50) averages 100
     * and gets white text.
     */
    fun setupFastScroller() {
        try {
            binding!!.fastscroller.setupWithRecyclerView(binding!!.recyclerView, SectionLetterMapper(this))

            binding!!.scrollerThumb.setupWithFastScroller(binding!!.fastscroller)

        } catch(e: Exception){}

        binding!!.fastscroller.alpha = 0f
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val bt = prefs.getInt("designAccentColor", -349414)

        binding!!.scrollerThumb.setThumbColor(ColorStateList.valueOf(bt))
        binding!!.scrollerThumb.setTextColor(if ((Color.red(bt)+Color.green(bt)+Color.blue(bt))/3f < 128) Color.WHITE else Color.BLACK)
    }

    /**
     * Called on pause and on every scroll in section mode, handing this list's RecyclerView to
     * MainActivity.detachRecycler.
     */
    fun detachRecyclerFromActivity() {
        if (binding!!.recyclerView != null) requireMainActivity().detachRecycler(binding!!.recyclerView)
    }
}
