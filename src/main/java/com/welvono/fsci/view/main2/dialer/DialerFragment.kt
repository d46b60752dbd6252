/*
 * Shows a dial pad above a contact list and narrows that list to contacts matching the typed
 * number. onViewCreated prepares the list, starts a background contact load when allowed, fills
 * the number field from the navigation arguments and wires every key to its listeners. appendDigit
 * and loadLastCallNumber change the field and then call filterContacts, which rebuilds
 * adapter.items from adapter.allItems. Speed-dial choices per key come from the default shared
 * preferences. The binding exists only between onCreateView and onDestroyView, and stopping the
 * fragment shows a pending interstitial ad.
 */
package com.welvono.fsci.view.main2.dialer

import contact.list.adapters.ContactIndexItem
import contact.list.adapters.MainListAdapter
import android.media.ToneGenerator
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.avatar.VoicemailPhotoSource
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.view.dialer.DialerDialKey
import G7.HeaderListBinding
import de.hdodenhof.circleimageview.CircleImageView
import app.dialer.listener.BackOrCallClickListener
import app.dialer.listener.CallClickListener
import app.dialer.listener.ClearNumberLongClickListener
import app.dialer.listener.ContactLongClickListener
import app.dialer.listener.DeleteOrCallClickListener
import app.dialer.listener.DialKeyClickListener
import app.dialer.listener.DialerTouchListener
import app.dialer.listener.UpdateContactsCoroutine
import app.dialer.listener.DialerPlusLongClickListener
import app.dialer.listener.VoicemailLongClickListener
import base.BaseFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.welvono.fsci.controller.tool.PermissionTool
import com.welvono.fsci.view.main.reset
import app.contacts.cache.AdHolder
import app.contacts.cache.ContactCache
import app.contacts.cache.ContactPhotoCache
import java.util.Locale

class DialerFragment(setupDone: Boolean = false) : BaseFragment(setupDone) {
    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses !!, so callers must run
     * only while the view exists.
     */
    @JvmField var binding: HeaderListBinding? = null
    /**
     * filterContacts returns without doing anything while this is still null.
     */
    var adapter: MainListAdapter? = null
    lateinit var items: ArrayList<Any>
    /**
     * Layout manager state saved in onPause; null if the list had no layout manager.
     */
    var recyclerState: Parcelable? = null
    @JvmField var toneGenerator: ToneGenerator? = null

    /**
     * The layout is inflated without attaching it to the container, as Fragment.onCreateView
     * requires.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HeaderListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun setupToolbar() {
        // When embedded, the host's toolbar is left untouched.
        if (!embedded)  {
            try {
                Log.i("FSCI", "on setupUI")
            } catch (e: Exception) {
            }
            mainActivity().setToolbarMode(MainActivity.ToolbarMode.NO_TOOLBAR)
            // The shared toolbar button is reset before it gets the call icon and the
            // CallClickListener, so no earlier screen's setup carries over.
            mainActivity().toolbarButton().reset()
            mainActivity().toolbarButton().setImageResource(R.drawable.ic_call)
            mainActivity().toolbarButton().setOnClickListener(CallClickListener(this))
            mainActivity().title = ""
        }
    }

    /**
     * Clearing AdHolder.interstitialAd right after show() means each loaded ad is shown at most
     * once; any exception, including the cast to MainActivity, is printed and ignored.
     */
    override fun onStop() {
        super.onStop()

        try {
            val activity = requireActivity() as MainActivity
            try {
                Log.i("FSCI", "Show loaded ads ?")
            } catch (e: Exception) {
            }
            val interstitialAd = AdHolder.interstitialAd
            if ( interstitialAd != null) {
                interstitialAd.show(activity)
                AdHolder.interstitialAd = null
            } else {
                try {
                    Log.i("FSCI", "The interstitial ad wasn't ready yet.")
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onPause() {
        super.onPause()

        recyclerState = binding!!.list.layoutManager?.onSaveInstanceState()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.list.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }

        // The coroutine runs in GlobalScope, so it is not cancelled when the fragment's view goes
        // away.
        if (PermissionTool.isDefaultPhoneManager(requireContext()) || requireContext().packageName == "com.androminigsm.fscifree.dev") {
            // On charge les contacts
            GlobalScope.launch {
                UpdateContactsCoroutine(this@DialerFragment)()
            }
        }
        // Without a "number" key the args default to a single space, for example no arguments
        // gives " ".
        val number = arguments?.let { DialerFragmentArgs.fromBundle(it).number }
        binding!!.header.numberView.setText(number ?: "")
        // Compares the field text with the single-space default from DialerFragmentArgs so that
        // value does not stay in the field.
        if ((binding!!.header.numberView.text == " ")) binding!!.header.numberView.text = ""
        // Filtering runs at creation only when a number was passed in.
        if (binding!!.header.numberView.text.isNotEmpty()) {
            filterContacts()
        }

        // Build the dial key
        binding!!.header.apply {
            // The second argument goes to the touch listener and the third picks the pSpeedDial
            // preference key. They differ for 0, star and hash: key0 reads pSpeedDial12, keystar
            // pSpeedDial11, keydash pSpeedDial10.
            setupDialKey(key1, 1, 1)
            setupDialKey(key2, 2, 2)
            setupDialKey(key3, 3, 3)
            setupDialKey(key4, 4, 4)
            setupDialKey(key5, 5, 5)
            setupDialKey(key6, 6, 6)
            setupDialKey(key7, 7, 7)
            setupDialKey(key8, 8, 8)
            setupDialKey(key9, 9, 9)
            setupDialKey(key0, 0, 12)
            setupDialKey(keystar, 10, 11)
            setupDialKey(keydash, 11, 10)
            // Set after setupDialKey(key0) so it replaces any speed-dial long-click listener that
            // call may have attached to key0.
            key0.setOnLongClickListener(DialerPlusLongClickListener(this@DialerFragment))
            backButton.setOnClickListener(BackOrCallClickListener(0, this@DialerFragment))
            callButton.setOnClickListener(DeleteOrCallClickListener(0, this@DialerFragment))
            callButton.setOnLongClickListener(ClearNumberLongClickListener(this@DialerFragment))
        }
    }
    /**
     * The query is parsed with the default locale's country as its region and formatted as E164
     * and NATIONAL. A parse failure falls back to the raw text. For example, "0612345678" in
     * region FR gives "+33612345678" and "06 12 34 56 78". A contact matches when its searchKey
     * contains any of the three forms, ignoring case.
     */
    fun filterContacts() {
        if (binding!!.header.numberView != null) {
            val query = binding!!.header.numberView.text.toString()
            val adapter = adapter ?: return

            val lookForThisNum:String = try {
                PhoneNumberUtil.getInstance().format(
                    PhoneNumberUtil.getInstance().parse(query, Locale.getDefault().country) ,
                    PhoneNumberUtil.PhoneNumberFormat.E164
                )
            }catch (e:Exception){
                query
            }
            try {
                Log.i("FSCI", "cherche lookup $lookForThisNum")
            } catch (e: Exception) {
            }
            val lookForThisNumNationnal:String = try {
                PhoneNumberUtil.getInstance().format(
                    PhoneNumberUtil.getInstance().parse(query, Locale.getDefault().country) ,
                    PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                )
            }catch (e:Exception){
                query
            }
            try {
                Log.i("FSCI", "cherche lookup nat $lookForThisNumNationnal")
            } catch (e: Exception) {
            }
            adapter.items.clear()
            val items = adapter.allItems

            // An empty query restores every item. A non-empty one keeps only ContactIndexItem
            // entries, so other rows drop out while filtering.
            if (query.isEmpty()) adapter.items.addAll(items)
            else {
                items.forEach { item ->
                    if (item is ContactIndexItem && (item.avatar.searchKey.contains(query,true) || item.avatar.searchKey.contains(lookForThisNum,true) || item.avatar.searchKey.contains(lookForThisNumNationnal,true))) {
                        adapter.items.add(item)
                    }
                }
            }
            // A full refresh is used because any part of the list may have changed.
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * Every key press re-runs the filter on the whole new number.
     */
    fun appendDigit(digit: String) {
        binding!!.header.numberView.setText(binding!!.header.numberView.text.toString() + digit)
        filterContacts()
    }
    fun loadLastCallNumber() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Only values starting with "tel:" are used. For example, "tel:+33123" puts "+33123" in
        // the field, and anything else leaves the field unchanged.
        val uri = prefs.getString("pLastCallUri", "")!!
        if (uri.isNotEmpty() && uri.startsWith("tel:")) {
            val number = uri.substring("tel:".length)
            binding!!.header.numberView.setText(number)
            filterContacts()
        }
    }

    /**
     * The speed-dial value decides the key's avatar: 0 means none, -3 means voicemail, and any
     * other value is looked up with ContactCache.findContact. A key with none gets no long-click
     * listener here.
     */
    private fun setupDialKey(dialKey: DialerDialKey, digit: Int, dialerKeyId: Int) {
        dialKey.setOnClickListener(DialKeyClickListener(this@DialerFragment, dialKey))
        dialKey.setOnTouchListener(DialerTouchListener(this@DialerFragment, digit))
        val voicemailIcon = dialKey.findViewById<ImageView>(R.id.mCallLogImage)!!
        val digitText = dialKey.findViewById<TextView>(R.id.mKey)!!
        val quickDialImage = dialKey.findViewById<CircleImageView>(R.id.mAvatarView)!!
        // Hidden by default. Only a voicemail speed dial without a picture shows it, and that also
        // hides the digit text.
        voicemailIcon.visibility = View.INVISIBLE

        val context = requireContext()
        val key = "pSpeedDial$dialerKeyId"
        // Key 1 defaults to the voicemail (-3), the other keys to no speed dial (0)
        val default = if (dialerKeyId == 1) -3L else 0L
        val value = PreferenceManager.getDefaultSharedPreferences(context).getLong(key, default)
        val avatarSource = when (value) {
            0L -> null
            -3L -> VoicemailPhotoSource(context)
            else -> ContactCache.findContact(context, value)
        }

        if (avatarSource != null) {
            if (avatarSource is VoicemailPhotoSource) {
                if (avatarSource.hasPicture(context)) {
                    ContactPhotoCache.showContactPhoto(requireContext(), avatarSource, quickDialImage)
                } else {
                    voicemailIcon.visibility = View.VISIBLE
                    digitText.visibility = View.INVISIBLE
                }
                dialKey.setOnLongClickListener(VoicemailLongClickListener(this, avatarSource))
            } else if (avatarSource.isAvailable()) {
                ContactPhotoCache.showContactPhoto(requireContext(), avatarSource, quickDialImage)
                dialKey.setOnLongClickListener(ContactLongClickListener(this@DialerFragment, avatarSource))
            }
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
