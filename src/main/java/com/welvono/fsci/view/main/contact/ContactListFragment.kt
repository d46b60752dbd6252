/*
 * Shows the device contacts in a RecyclerView with pull-to-refresh, search filtering, a letter
 * fast scroller and a dialer button. A tap does different things depending on the hosting
 * activity: widget configuration saves the contact for the widget and closes, the send activity
 * navigates to the crop screen with a file URI, and any other host opens the contact detail.
 * setupRecyclerView builds the swipe-wrapped adapter only when contacts may be listed. onResume
 * retries it while the adapter is still missing. onRefresh clears the cache, empties the list,
 * reloads it off the main thread, rebuilds it on the main thread and then updates each contact.
 */
package com.welvono.fsci.view.main.contact

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.androminigsm.fscifree.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.h6ah4i.android.widget.advrecyclerview.adapter.SimpleWrapperAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager
import com.welvono.fsci.controller.service.ContactCacheService
import com.welvono.fsci.controller.service.ContactUpdateService
import com.welvono.fsci.controller.service.WidgetService
import com.welvono.fsci.controller.tool.ContactAccessTool
import com.welvono.fsci.controller.tool.LogTool
import com.welvono.fsci.controller.tool.PermissionTool
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.GroupContact
import com.welvono.fsci.view.contactlist.ContactEntityAdapter
import com.welvono.fsci.view.main.BottomNavFragmentDirections
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.OnItemClickListener
import com.welvono.fsci.view.main.group.GroupListFragment
import com.welvono.fsci.view.widgets.ContactWidgetProvider
import com.reddit.indicatorfastscroll.FastScrollItemIndicator
import com.reddit.indicatorfastscroll.FastScrollerThumbView
import com.reddit.indicatorfastscroll.FastScrollerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Subclasses can override getContacts, and several branches check whether the instance is a
 * GroupListFragment to hide the dialer button and change how sections are built.
 */
open class ContactListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    override fun onAttach(context: Context) {
        LogTool.log("onATTACH")
        super.onAttach(context)
    }

    /**
     * Only logs, and only when hosted by MainActivity.
     */
    override fun onPause() {
        super.onPause()
        if (activity != null) {
            if (activity is MainActivity) {
                LogTool.log("onPAUSE")
                activity as MainActivity
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first stops menu_contact items from stacking on items that were inflated
        // earlier.
        menu.clear()
        inflater.inflate(R.menu.menu_contact, menu)
        // Filter the contact list while the query changes
        val searchMenuItem = menu.findItem(R.id.action_search)
        val searchView = searchMenuItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                // contactAdapter calls requireView, which throws once the view is gone, so
                // filtering is skipped without a view.
                if (view != null) {
                    contactAdapter.filter(s)
                }
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (view != null) {
                    contactAdapter.filter(newText)
                }
                return true
            }
        })
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Every clicked item is cast to Contact, so a section header passed here would throw. The
     * method is final, so subclasses keep this routing.
     */
    final override fun onItemClick(viewHolder: RecyclerView.ViewHolder, clicItem: Any) {
        if (activity != null) {
            val contact = clicItem as Contact

            if (activity is ContactWidgetConfigureActivity) {
                val resultValue = Intent()
                var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
                val extras = activity!!.intent.extras
                if (extras != null) {
                    // Falls back to INVALID_APPWIDGET_ID when the extra is absent.
                    mAppWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID
                    )
                }
                // An id of 0 matches the INVALID_APPWIDGET_ID default, which is what an absent
                // extra produces.
                if (mAppWidgetId == 0) {
                    activity!!.finish()
                }

                val appContext = requireContext()
                // The widget id to contact mapping is stored before the result is returned, so the
                // update broadcast below can find it.
                WidgetService.saveWidgetContact(appContext, mAppWidgetId, contact.getIdentifier())

                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
                // RESULT_OK carrying the widget id tells the widget host that configuration
                // finished.
                requireActivity().setResult(Activity.RESULT_OK, resultValue)
                requireActivity().finish()

                //Update widget
                val widgetRefresh = Intent(context, ContactWidgetProvider::class.java)
                // This explicit broadcast to ContactWidgetProvider makes the new widget draw its
                // contact straight away.
                widgetRefresh.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                widgetRefresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(mAppWidgetId))
                requireContext().sendBroadcast(widgetRefresh)
            } else if (activity is ContactListSendActivity) {
                // The contact id goes to the crop screen, with isLocal set to 1 for a GroupContact
                // and 0 otherwise, as in the detail branch.
                val navController = BottomNavFragmentDirections.actionBottomToCrop()
                navController.setContactId(contact.getIdentifier())
                if (contact is GroupContact) {
                    navController.setIsLocal(1)
                } else {
                    navController.setIsLocal(0)
                }


                val intent = activity!!.intent
                // When both the intent data and EXTRA_STREAM are present, the EXTRA_STREAM URI
                // wins because it is set last.
                if (intent.data != null) {
                    val `in` = activity!!.intent
                    navController.setFileUri(`in`.data.toString())
                }
                if (activity!!.intent.extras?.getParcelable<Uri>(Intent.EXTRA_STREAM) != null) {
                    val av = activity!!.intent.extras!!
                    navController.setFileUri(av.getParcelable<Uri>(Intent.EXTRA_STREAM)!!.toString())
                }

                Navigation.findNavController(requireActivity()).navigate(navController)

            } else {
                val action = BottomNavFragmentDirections.actionBottomToContactDetail()
                action.setContactId(contact.getIdentifier())
                if (contact is GroupContact) {
                    action.setIsLocal(1)
                } else {
                    action.setIsLocal(0)
                }
                Navigation.findNavController(requireActivity()).navigate(action)
            }
        }
    }

    /**
     * The adapter is looked up on every access by unwrapping the swipe wrapper installed in
     * setupRecyclerView. It needs a live view and an installed adapter; a null adapter fails the
     * cast and throws.
     */
    val contactAdapter: ContactEntityAdapter
        get() {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            @Suppress("UNCHECKED_CAST")
            val adapter = recyclerView.adapter as SimpleWrapperAdapter<RecyclerView.ViewHolder>
            return adapter.wrappedAdapter as ContactEntityAdapter
        }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Set the Distance
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setDistanceToTriggerSync(400)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(
            R.color.accent_color,
            R.color.accent_color_dark
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

        // This may leave the adapter null when listing is not allowed. onResume then retries.
        setupRecyclerView(requireView().findViewById(R.id.recyclerView))

        // The send flow hides the action bar; other hosts show the app name.
        if (activity is ContactListSendActivity) {
            (requireActivity() as AppCompatActivity).supportActionBar?.hide()
            (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        } else {
            (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.app_name))
        }

        requireView().findViewById<FloatingActionButton>(R.id.floatingActionButtonDialer).setOnClickListener {
            (activity as? MainActivity)?.setBottomNavVisible(false)
            val navController = BottomNavFragmentDirections.actionBottomToDialer()
            Navigation.findNavController(requireActivity()).navigate(navController)
        }
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        // Listing needs either the contact permission or permission-free access. Otherwise the
        // adapter stays null, so onResume retries and onRefresh only stops the spinner.
        if (!PermissionTool.hasContactPermission(requireContext()) && !ContactAccessTool.canListWithoutPermission(requireContext())) {
            return
        }
        // Build Adapter
        val contacts: ArrayList<Any> = ContactLoader.buildSections(requireContext(),
            getContacts(activity !is ContactWidgetConfigureActivity),
            this !is GroupListFragment
        )

        //Build View Adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The RecyclerView gets the wrapped adapter, which is why contactAdapter must unwrap it.
        val wrapper = RecyclerViewSwipeManager()
        val adapter = wrapper.createWrappedAdapter(ContactEntityAdapter(activity!!, this, contacts, this))
        wrapper.attachRecyclerView(requireView().findViewById(R.id.recyclerView))
        recyclerView.adapter = adapter

        (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        FastScrollerView@ requireView().findViewById<FastScrollerView>(R.id.fastscroller).setupWithRecyclerView(
            recyclerView, { p1 ->
                var position = p1

                var letter: String? = null
                val items = contactAdapter.data

                // Walk back to the nearest section header
                while (position > 0) {
                    val name = items[position]
                    if (name is String) {
                        letter = name
                        break
                    }
                    position--
                }
                if (letter == null) letter = "#"
                // Only the first character is shown, uppercased.
                FastScrollItemIndicator.Text(letter.substring(0, 1).toUpperCase())
            }
        )
        // The thumb follows the same fast scroller view.
        requireView().findViewById<FastScrollerThumbView>(R.id.fastscroller_thumb)
            .setupWithFastScroller(requireView().findViewById(R.id.fastscroller))


    }

    override fun onResume() {
        super.onResume()
        // GroupListFragment never shows the dialer button.
        if (this is GroupListFragment) {
            requireView().findViewById<FloatingActionButton>(R.id.floatingActionButtonDialer).visibility = View.GONE
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.floatingActionButtonDialer).visibility = View.VISIBLE
        }

        LogTool.log("onREsumer fragment contact list")
        // A missing adapter means setup was refused earlier, and permission may have been granted
        // since. Otherwise the shown rows are only redrawn.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter == null) {
            setupRecyclerView(requireView().findViewById(R.id.recyclerView))
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
        }
        // The drawer can be used from MainActivity but stays closed in the send and
        // widget-configure flows.
        if (activity is MainActivity) (activity as MainActivity).findViewById<DrawerLayout>(R.id.drawerLayout)
            .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        if (activity is ContactListSendActivity || activity is ContactWidgetConfigureActivity) (activity as AppCompatActivity).findViewById<DrawerLayout>(
            R.id.drawerLayout
        )
            .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        if (activity != null) {
            // Restores the action bar, fast scroller and bottom navigation that the dialer flow
            // hid.
            if (activity is MainActivity) {
                (activity as AppCompatActivity).supportActionBar?.show()
                requireView().findViewById<FastScrollerView>(R.id.fastscroller).visibility = View.VISIBLE
                (activity as MainActivity).setBottomNavVisible(true)
            }
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call onCreateOptionsMenu would not run, and there would be no search.
        setHasOptionsMenu(true)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contact_list, container, false)
    }

    /**
     * withHeader is passed straight to ContactLoader. Subclasses override this to supply a
     * different list.
     */
    open fun getContacts(withHeader: Boolean): ArrayList<Contact> {
        return ContactLoader.loadContacts(requireContext(), withHeader)
    }

    final override fun onRefresh() {
        LogTool.log("onRefresh")
        // The cache is cleared first so the reload below reads fresh data.
        ContactCacheService.clear(requireContext())
        // With no adapter there is nothing to reload, so only the spinner is stopped.
        if (view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter == null) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            return
        }
        // The list is emptied immediately so stale rows disappear while loading.
        contactAdapter.updateData(ArrayList())
        contactAdapter.notifyDataSetChanged()
        // GlobalScope is not tied to the fragment's lifecycle, so the main-thread block checks the
        // view again before touching it.
        GlobalScope.launch {
            // This background list only drives the update loop below; the shown sections come from
            // a second getContacts call on the main thread.
            val contacts = getContacts(!isWidgetConfigure)
            GlobalScope.launch(Dispatchers.Main) {
                if (view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    // Permission is checked again because it may have changed during the
                    // background load.
                    if (PermissionTool.hasContactPermission(requireContext()) || ContactAccessTool.canListWithoutPermission(requireContext())) {
                        val contacts = ContactLoader.buildSections(
                            requireContext(),
                            getContacts(!isWidgetConfigure),
                            this@ContactListFragment !is GroupListFragment
                        )
                        contactAdapter.updateData(contacts)
                        contactAdapter.notifyDataSetChanged()

                    }
                }
                // Each contact is updated on the main dispatcher with a 10 ms pause, so 200
                // contacts take at least 2 seconds. Exceptions, including requireContext throwing
                // after detach, are swallowed so the loop keeps going.
                for (contact in contacts) {
                    try {
                        ContactUpdateService.update(requireContext(), contact, null)
                    } catch (ignored: Exception) {
                    }
                    delay(10)
                }
            }
        }

    }

    /**
     * True only while hosted by the widget configuration activity. The refresh then loads contacts
     * without headers, matching setupRecyclerView.
     */
    private val isWidgetConfigure: Boolean
        get() = activity is ContactWidgetConfigureActivity;


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
