/*
 * Runs a phone dialer screen made of a number field, a keypad whose keys type characters and can
 * carry speed-dial contacts, and a contact list that narrows as the number changes. onViewCreated
 * does all the wiring: it themes the background, prepares the list, launches a background block
 * when permission allows, prefills the number from navigation arguments and attaches listeners to
 * every key and button. Each change to the number goes through appendDigit or loadLastCallNumber,
 * then refreshSearch, then filterContacts, which rebuilds the adapter's filtered list. Filtering
 * does nothing until the recycler has an adapter.
 */
package com.welvono.fsci.view.main.dialer

import com.welvono.fsci.view.main.ItemClickListener
import com.welvono.fsci.view.contactlist.ContactEntityAdapter
import com.welvono.fsci.tool.design.dialer.VolumeLevel
import com.welvono.fsci.tool.design.ThemeColors
import com.welvono.fsci.tool.permission.PermissionChecker
import com.welvono.common.service.contact.ContactImageLoader
import com.welvono.common.service.contact.ContactRepository
import com.welvono.common.entity.contact.Contact
import com.welvono.common.entity.contact.ContactItem
import com.welvono.common.entity.contact.ContactEntity
import com.welvono.common.entity.contact.VoicemailContact
import com.h6ah4i.android.widget.advrecyclerview.adapter.SimpleWrapperAdapter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import android.content.Context
import android.content.res.ColorStateList
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androminigsm.fscifree.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welvono.fsci.view.view.dialer.DialerDialKey
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_dialer.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

class DialerFragment : Fragment(), ItemClickListener {

    /**
     * Stays null until initToneGenerator builds a generator successfully.
     */
    private var toneGenerator: ToneGenerator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialer, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Assumes the host activity is an AppCompatActivity, or the cast throws. onPause hides the
        // action bar and onResume shows it again.
        val ab: ActionBar? = (activity as AppCompatActivity).supportActionBar
        ab?.hide()
    }

    override fun onResume() {
        super.onResume()
        val ab: ActionBar? = (activity as AppCompatActivity).supportActionBar
        ab?.show()
        val ac: ActionBar? = (activity as AppCompatActivity).supportActionBar
        ac?.show()
    }

    // Creates the tone generator with the volume chosen in the preferences; null when sound is off
    fun initToneGenerator(): ToneGenerator? {
        val ctxt: Context = requireContext()
        // The stored value defaults to "1", so a missing preference means Low volume.
        val volumeSetting = PreferenceManager.getDefaultSharedPreferences(ctxt).getString("designDialerVolume", "1")!!
        // For example, "2" gives Medium and then volume 66, while any unknown string gives
        // NoSound.
        val vol = when (volumeSetting) {
            "1" -> VolumeLevel.Low
            "2" -> VolumeLevel.Medium
            "3" -> VolumeLevel.High
            else -> VolumeLevel.NoSound
        }
        val volume = when (vol) {
            VolumeLevel.Low -> 33
            VolumeLevel.Medium -> 66
            VolumeLevel.High -> 100
            else -> return null
        }
        // If the constructor throws, the exception is swallowed and the field keeps its previous
        // value.
        try { toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, volume) } catch (e:Exception) {}
        return toneGenerator
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val constraintLayout = requireView().findViewById<ConstraintLayout>(R.id.constraintLayout)
        constraintLayout.setBackgroundColor(ThemeColors.getBackgroundColor(requireContext()))

        // Setup Contact RecyclerView
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Fetches the same recycler again to set a fixed size.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

        // The block runs only when permission is granted or the package name matches the listed
        // one.
        if (PermissionChecker.hasPermission(requireContext()) || requireContext().packageName == "com.androminigsm.fscifree.dev") {
            GlobalScope.launch(block = DialerFragmentBlock(this))
        }

        // Setup Floating Action Button
        val fabContacts = requireView().findViewById<FloatingActionButton>(R.id.floatingActionButtonContacts)
        fabContacts.backgroundTintList = ColorStateList.valueOf(ThemeColors.getAccentColor(requireContext()))
        fabContacts.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Uses the activity-level nav controller, not the fragment's own.
                requireActivity().findNavController(R.id.mainNavFragment).navigate(R.id.bottomNavFragment, null)
           }
        })

        // number is null when the fragment was opened without arguments, and then no search runs.
        val number = arguments?.let { DialerFragmentArgs.fromBundle(it) }?.number
        val textView: AppCompatTextView = requireView().findViewById(R.id.textView)
        textView.text = number ?: ""
        if (number != null) refreshSearch()

        // Setup Keyboard
        setupDialKey(key1, 1, 1)
        // The second argument is the digit passed to the touch listener and the third selects the
        // speed-dial preference slot. Keys 1 to 9 use matching slots, 0 uses slot 12, star uses
        // digit 10 and slot 11, and dash uses digit 11 and slot 10.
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
        // Runs after setupDialKey, so it replaces any speed-dial long-click listener that
        // setupDialKey gave key0.
        key0.setOnLongClickListener(KeyLongClickListener(0, this))

        // ImageButtons
        imageButtonClose.setOnClickListener(ButtonClickListener(0, this))
        // The integer codes 0, 1 and 2 tell the shared listener classes which control fired.
        // Backspace and call have both click and long-click handlers.
        imageButtonBackspace.setOnClickListener(ButtonClickListener(1, this))
        imageButtonBackspace.setOnLongClickListener(KeyLongClickListener(1, this))
        callButton.backgroundTintList = ColorStateList.valueOf(ThemeColors.getCallButtonColor(requireContext()))
        callButton.drawable.setTint(ThemeColors.getCallButtonIconColor(requireContext()))
        callButton.setOnLongClickListener(KeyLongClickListener(2, this))
        callButton.setOnClickListener(ButtonClickListener(2, this))
    }

    fun loadLastCallNumber() {
        // Only "tel:" URIs are used, and substring(4) strips the scheme, so "tel:0612" puts "0612"
        // in the field.
        val lastCallUri = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("pLastCallUri", "")!!
        if (!lastCallUri.isNullOrEmpty() && lastCallUri.startsWith("tel:")) {
            textView.text = lastCallUri.substring(4)
            refreshSearch()
        }
    }

    override fun onContactClicked(viewHolder: RecyclerView.ViewHolder, clicItem: Any) {
        // Clicks that arrive after the fragment is detached are ignored.
        if ((activity == null) || (!isAdded)) return
        val contact = (clicItem as Contact)
        val action = DialerFragmentDirections.actionDialerToContactDetail()
        action.setContactID(contact.getId())
        // Marks the contact type as 1 for a ContactEntity and 0 for any other contact.
        action.setContactType(if (contact is ContactEntity) 1 else 0)
        requireActivity().findNavController(R.id.mainNavFragment).navigate(action)
    }

    fun setupDialKey(key: DialerDialKey, digit: Int, speedDialIndex: Int) {
        key.setOnClickListener(DialKeyClickListener(this, key))
        key.setOnTouchListener(DialKeyTouchListener(this, digit))
        val bottomImage: ImageView = key.findViewById(R.id.bottomImageView)
        bottomImage.visibility = View.INVISIBLE
        val bottomText: TextView = key.findViewById(R.id.bottomTextView)
        val circleImage: CircleImageView = key.findViewById(R.id.dialKeyCircleImageView)

        // Load speed dial contact ID from preferences
        var contactId: Long = PreferenceManager.getDefaultSharedPreferences(requireContext())
            .getLong("pSpeedDial" + speedDialIndex, (if (speedDialIndex == 1) -3L else 0L))
        // Slot 1 defaults to -3, which means voicemail, and every other slot defaults to 0, which
        // means empty.
        var contact: Contact? = null
        // 0 leaves the key without a contact, -3 builds a voicemail contact, and any other ID is
        // looked up in the repository, which may return null.
        when (contactId) {
            0L -> contact = null
            -3L -> contact = VoicemailContact(requireContext())
            else -> contact = ContactRepository.getContact(requireContext(), contactId)
        }

        if (contact != null) {
            // Put the given contact in the keypad
            if (contact is VoicemailContact) {
                // Without a picture, the voicemail key shows its bottom image in place of the
                // bottom text.
                if (contact.hasPicture(requireContext())) {
                    // Load avatar
                    ContactImageLoader.load(requireContext(), contact, circleImage)
                } else {
                    bottomImage.visibility = View.VISIBLE
                    bottomText.visibility = View.INVISIBLE
                }
                // Long-click code 0 marks voicemail and code 1 marks a regular contact.
                key.setOnLongClickListener(ContactLongClickListener(0, this, contact))
            } else {
                // An invalid contact gets no avatar and no long-click listener.
                if (contact.isValid()) {
                    // Load avatar
                    ContactImageLoader.load(requireContext(), contact, circleImage)

                    // The current speedDialNumber is valid for that digit
                    key.setOnLongClickListener(ContactLongClickListener(1, this, contact))
                }
            }
        }
    }

    fun showNoAppToast(context: Context) {
        Toast.makeText(context, context.getString(R.string.errNoAppForAction), Toast.LENGTH_LONG).show()
    }

    fun appendDigit(digit: String) {
        val textView: AppCompatTextView = requireView().findViewById(R.id.textView)
        // Each key press appends to the current text and filters the list again at once.
        textView.text = "${textView.text}$digit"
        refreshSearch()
    }

    fun filterContacts(query: String) {
        // Returns silently when the list has no adapter yet.
        val adapter: ContactEntityAdapter = getContactAdapter() ?: return
        var queryNormalized: String
        try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            // Parsing uses the device locale's country as the default region. For example, in
            // region FR, "0612345678" formats to "+33612345678". If parsing fails, the raw query
            // is used instead.
            val number = phoneUtil.parse(query, Locale.getDefault().country)
            queryNormalized = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)
        } catch (e: Exception) {
            queryNormalized = query
        }
        try { Log.i("FSCI", "cherche lookup " + queryNormalized) } catch (e: Exception) {}

        var queryNational: String
        try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            val number = phoneUtil.parse(query, Locale.getDefault().country)
            // The same parse gives the national format, such as "06 12 34 56 78". On failure this
            // also falls back to the raw query.
            queryNational = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
        } catch (e: Exception) {
            queryNational = query
        }
        try { Log.i("FSCI", "cherche lookup nat " + queryNational) } catch (e: Exception) {}

        // The filtered list is rebuilt from scratch each time. Only ContactItem entries are kept,
        // and a match on the raw, E.164 or national form is enough, ignoring case. An empty query
        // matches every ContactItem, because every string contains "".
        adapter.filteredContacts.clear()
        for (contact in adapter.contacts) {
            if (contact is ContactItem && (contact.displayName.contains(query, true)
                    || contact.displayName.contains(queryNormalized, true)
                    || contact.displayName.contains(queryNational, true))
            ) {
                adapter.filteredContacts.add(contact)
            }
        }

        // The adapter redraws from filteredContacts.
        adapter.refreshList()
    }

    fun refreshSearch() {
        // The synthetic view reference is null once the view is gone, so searches that come late
        // are dropped.
        if (textView == null) return
        return filterContacts(textView.text.toString())
    }

    fun getContactAdapter(): ContactEntityAdapter? {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        // Assumes the adapter is a SimpleWrapperAdapter wrapping a ContactEntityAdapter. Any other
        // adapter makes the cast throw.
        return if (recyclerView.adapter == null) {
            null
        } else {
            (recyclerView.adapter as SimpleWrapperAdapter<RecyclerView.ViewHolder>).wrappedAdapter as ContactEntityAdapter
        }
    }
}
