/*
 * Shows a contact's detail screen as a RecyclerView list built from a mixed items list, where each
 * entry's runtime class picks its view type. getItemViewType maps the item class to a view-type
 * constant, onCreateViewHolder inflates the matching binding into one of the nested holder
 * classes, and onBindViewHolder casts item and holder back and wires the views against the current
 * contact. The contact property is mutable and read on every bind, so a new value reaches only
 * rows bound after the change. Clicks and toggles are handed to listener objects that receive the
 * context, contact, holder or fragment they act on.
 */
package contactdetail

import android.annotation.SuppressLint
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.SubscriptionInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.avatar.AvatarSource
import app.avatar.ContactAvatar
import app.avatar.VoicemailPhotoSource
import app.contacts.ContactCapabilities
import app.contacts.cache.ContactCache
import app.sim.SimCardHelper
import com.welvono.fsci.view.main.contact.detail.SimCardsArrayAdapter as SimSpinnerAdapter
import G7.ActionButtonsBinding
import app.ui.binding.ActionsBinding
import G7.CardContainerBinding
import app.ui.binding.DownloadingBinding
import G7.RootOnlyBinding
import app.ui.binding.SettingsBinding
import app.bottombar.FragmentActionClickListener
import app.bottombar.FragmentClickListener
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.R
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import com.welvono.fsci.view.theming.ThemeButton
import com.welvono.fsci.view.theming.ThemeSettingsImageView
import com.welvono.fsci.view.theming.ThemeSwitchCompat
import contact.list.adapters.ContactFieldsItem

/**
 * items is kept as passed in, so the caller and this adapter share one ArrayList; getItemCount
 * reads its size on each call, and no notify call is made here when it changes.
 */
class ContactDetailAdapter(
    val fragment: ContactDetailFragment,
    val items: ArrayList<Any>,
    var contact: AvatarSource
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Checks run in order, so an item matching several classes gets the first match; anything
     * unmatched becomes VIEW_TYPE_PLACEHOLDER, which, like VIEW_TYPE_FIELDS, has no branch in
     * onBindViewHolder and is left as inflated.
     */
    override fun getItemViewType(position: Int): Int {
        val item: Any = items[position]

        return if (item is PreviewImageLoader) VIEW_TYPE_IMAGE
        else if (item is DownloadPlaceholderItem) VIEW_TYPE_DOWNLOAD_PLACEHOLDER
        else if (item is ContactActionItem) VIEW_TYPE_ACTION
        else if (item is ContactExtraItem) VIEW_TYPE_EXTRA
        else if (item is FeatureVideoInstallItem) VIEW_TYPE_DOWNLOADING
        else if (item is ContactFieldsItem) VIEW_TYPE_FIELDS
        else VIEW_TYPE_PLACEHOLDER
    }

    /**
     * Each branch casts the item and the holder to the types that getItemViewType and
     * onCreateViewHolder pair with that view type, so the two methods must agree or the casts
     * throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val fragment = fragment
        val items = items
        val binding = holder.itemView

        when (viewType) {
            VIEW_TYPE_IMAGE -> {
                val item = items[position] as PreviewImageLoader

                val context = binding.context
                holder as ImageViewHolder
                val contact = contact
                // Cleared on every bind so a recycled holder hands populateLayout an empty
                // container.
                holder.frameLayout.removeAllViews()

                // The three buttons are shown and wired only for a ContactAvatar; any other
                // AvatarSource gets them hidden.
                if (contact is ContactAvatar) {
                    holder.smsButton.visibility = View.VISIBLE
                    holder.previewButton.visibility = View.VISIBLE
                    holder.callButton.visibility = View.VISIBLE
                    holder.frameLayout.setOnClickListener(
                        DetailActionClickListener(item, context, contact, fragment)
                    )
                    holder.previewButton.setOnClickListener(
                        DetailActionAltClickListener(item, context, contact, fragment)
                    )
                    holder.callButton.setOnClickListener(ContactShareClickListener(context, contact))
                    holder.smsButton.setOnClickListener(ContactActionClickListener(context, contact))
                } else {
                    holder.smsButton.visibility = View.GONE
                    holder.previewButton.visibility = View.GONE
                    holder.callButton.visibility = View.GONE
                }

                holder.title.text = ContactCapabilities.getTitle(context, contact)
                item.populateLayout(fragment, context, contact, holder)
            }
            VIEW_TYPE_DOWNLOAD_PLACEHOLDER -> {
                val item = items[position] as DownloadPlaceholderItem

                val context = binding.context
                holder as ActionsViewHolder
                val contact = contact

                // hasImage needs both a ContactAvatar and a true hasFbUid; any other source counts
                // as missing an image.
                val video = contact.hasVideo(context)
                val hasImage = contact is ContactAvatar && contact.hasFbUid(context)
                val isMissingImage = !hasImage

                val slideShowButton = holder.slideShowButton
                val pictureButton = holder.pictureButton
                // Worked cases: no image and no video shows the picture and slide-show buttons; no
                // image but a video hides them; an image hides them whatever the video state.
                if (isMissingImage && !video) {
                    pictureButton.visibility = View.VISIBLE
                    pictureButton.setOnClickListener(FragmentClickListener(1, fragment))
                    slideShowButton.visibility = View.VISIBLE
                    slideShowButton.setOnClickListener(FragmentActionClickListener(1, fragment))
                } else {
                    pictureButton.visibility = View.GONE
                    slideShowButton.visibility = View.GONE
                }

                val videoButton = holder.videoButton
                // Depends only on the missing image, so this button stays visible even when a
                // video exists.
                if (isMissingImage) {
                    videoButton.visibility = View.VISIBLE
                    videoButton.setOnClickListener(AbiInfoClickListener(fragment))
                } else {
                    videoButton.visibility = View.GONE
                }

                // These two buttons are wired for every contact type, unlike the three conditional
                // buttons above.
                holder.binding.button.setOnClickListener(PreviewClickListener(context, contact, fragment))
                holder.binding.themeButton.setOnClickListener { fragment.openTheme() }
            }
            VIEW_TYPE_ACTION -> {
                val item = items[position] as ContactActionItem

                val context = binding.context
                holder as PhoneNumbersViewHolder
                val contact = contact
                val linearLayout = holder.cardViewNumbers
                // Rows are appended on every bind, so without this clear a rebind would stack a
                // second copy of each phone number.
                linearLayout.removeAllViews()

                val subItems = contact.getItems(context)
                val inflater: LayoutInflater = LayoutInflater.from(context)

                // One row per entry from contact.getItems; an empty result leaves the card with no
                // rows.
                for (subItem in subItems) {
                    // Inflated with attachToRoot false and added at the addView below only after
                    // every required child view is found.
                    val itemView = inflater.inflate(R.layout.widget_phone_number, linearLayout, false)
                    val rowLayout = itemView as ConstraintLayout
                    val smsButton = ViewBindings.findChildViewById<ThemeSettingsImageView>(itemView, R.id.button_sms)
                    // Each required child is looked up by ID, and a missing one throws
                    // NullPointerException naming its resource, so the row layout must contain
                    // button_sms, button_call, mainText and summaryText.
                    if (smsButton == null) {
                        throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(R.id.button_sms)}")
                    }
                    val callButton = ViewBindings.findChildViewById<ThemeSettingsImageView>(itemView, R.id.button_call)
                    if (callButton == null) {
                        throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(R.id.button_call)}")
                    }
                    val headerView = ViewBindings.findChildViewById<ThemeAppCompatTextView>(itemView, R.id.mainText)
                    if (headerView == null) {
                        throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(R.id.mainText)}")
                    } else
                    {
                        val summaryView = ViewBindings.findChildViewById<ThemeAppCompatTextView>(itemView, R.id.summaryText)
                        if (summaryView == null) {
                            throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(R.id.summaryText)}")
                        } else
                        {
                            // The label goes into the summary line and the number into the header
                            // line.
                            summaryView.text = subItem.label
                            headerView.text = subItem.phoneNumber
                            linearLayout.addView(rowLayout)

                            // A row tap and the sms button both get the row's subItem with the
                            // contact, through different listener classes.
                            rowLayout.setOnClickListener(
                                    PhoneNumberActionClickListener(
                                        context,
                                        subItem,
                                        contact
                                    )
                                )
                            smsButton.setOnClickListener(
                                    PhoneNumberAltClickListener(
                                        context,
                                        subItem,
                                        contact
                                    )
                                )
                            // The call button is shown only when subItem.hasSms is true and is
                            // hidden otherwise.
                            if (subItem.hasSms) {
                                callButton.visibility = View.VISIBLE
                                callButton.setOnClickListener(
                                    SmsClickListener(
                                        context,
                                        subItem
                                    )
                                )
                                callButton.setOnClickListener(
                                    SmsAltClickListener(
                                        context,
                                        subItem
                                    )
                                )
                            } else {
                                callButton.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            VIEW_TYPE_EXTRA -> {
                val item = items[position] as ContactExtraItem

                val context = binding.context
                holder as SettingsViewHolder
                val contact = contact
                val simCardsLayout = holder.simCardsLayout
                // Speed dial and SIM selection exist only for ContactAvatar or
                // VoicemailPhotoSource; other sources get the speed-dial layout hidden and the SIM
                // layout untouched.
                if (contact is ContactAvatar || contact is VoicemailPhotoSource) {
                    ContactCache.lookup(context, contact.id)
                    // The displayed text is ContactCache.format applied to the cache lookup for
                    // contact.id.
                    val currentSpeedDialString =
                        ContactCache.format(context, ContactCache.lookup(context, contact.id))
                    val textView = holder.assignSpeedDialView
                    textView.text = currentSpeedDialString

                    textView.setOnClickListener(SpeedDialClickListener(context, contact, holder))

                    // Any exception while querying phone accounts or building the spinner hides
                    // the SIM layout instead of failing the bind.
                    try {
                        val telecomManager =
                            context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
                        @SuppressLint("MissingPermission")
                        val phoneAccounts: List<PhoneAccountHandle> =
                            telecomManager.callCapablePhoneAccounts
                        // The spinner is filled only with more than one call-capable account; zero
                        // or one hides the SIM layout.
                        if (phoneAccounts.size > 1) {
                            val subscriptionInfoList = ArrayList<SubscriptionInfo>()
                            // Accounts for which SimCardHelper returns null are skipped, so
                            // subscriptionInfoList can be shorter than phoneAccounts.
                            for (phoneAccount in phoneAccounts) {
                                val subscriptionInfo =
                                    SimCardHelper.getSubscriptionInfo(context, phoneAccount)
                                if (subscriptionInfo != null) {
                                    subscriptionInfoList.add(subscriptionInfo)
                                }
                            }

                            val mAdapter =
                                SimSpinnerAdapter(context, subscriptionInfoList)
                            val spinner = holder.simSpinner
                            spinner.adapter = mAdapter
                            // The listener gets the same list the spinner adapter shows.
                            spinner.onItemSelectedListener =
                                SimSelectionListener(context, contact, subscriptionInfoList)

                            // The saved SIM id comes from default shared preferences under a
                            // contact-specific key; a missing value or a read failure gives an
                            // empty string.
                            val selectedSimId = try {
                                val sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(context)
                                sharedPreferences.getString(
                                    contact.prefixedKey("pContactSimCardId"),
                                    ""
                                ) ?: ""
                            } catch (_: Exception) {
                                ""
                            }

                            // Find initial selected SIM
                            var position = 0;
                            // Spinner positions are offset by one from list indexes: a saved id
                            // matching index 1 selects position 2, and position 0 stays selected
                            // when nothing matches; if several entries match, the last wins.
                            for ((index, subscriptionInfo) in subscriptionInfoList.withIndex()) {
                                // From Android Q on, the SIM is identified by cardId as text;
                                // earlier versions use iccId.
                                val simIdentifier = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    subscriptionInfo.cardId.toString()
                                } else {
                                    subscriptionInfo.iccId
                                }
                                if (simIdentifier == selectedSimId) {
                                    position = index + 1
                                }
                            }
                            spinner.setSelection(position)
                        } else {
                            simCardsLayout.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        simCardsLayout.visibility = View.GONE
                    }

                } else {
                    holder.speedDialLayout.visibility = View.GONE
                }

                // Wired for every contact type, before the ContactAvatar check below.
                holder.ringtonesForAll.setOnClickListener { fragment.openRingtones() }
                if (contact is ContactAvatar) {
                    val hasRingtone = contact.hasRingtone(context)
                    val summaryView = holder.ringtoneSummary
                    val ringtoneSwitch = holder.ringtoneSwitch
                    // The listener is detached before isChecked is set so that the programmatic
                    // change does not fire a listener left from an earlier bind; a new one
                    // carrying the current contact is attached afterwards.
                    ringtoneSwitch.setOnCheckedChangeListener(null)
                    if (hasRingtone) {
                        ringtoneSwitch.isChecked = true
                        summaryView.visibility = View.VISIBLE

                        val uri = contact.getRingtone(context)
                        var ringtoneTitle = ""
                        // If the ringtone or its title cannot be loaded, the summary shows an
                        // empty string.
                        try {
                            val ringtone = RingtoneManager.getRingtone(context, uri)
                            ringtoneTitle = ringtone.getTitle(context)
                        } catch (_: Exception) {
                        }
                        summaryView.text = ringtoneTitle
                    } else {
                        ringtoneSwitch.isChecked = false
                        // INVISIBLE keeps the summary's space in the layout, where GONE would
                        // collapse it.
                        summaryView.visibility = View.INVISIBLE
                    }
                    ringtoneSwitch.setOnCheckedChangeListener(
                        RingtoneToggleListener(
                            context,
                            contact,
                            holder,
                            fragment
                        )
                    )
                    val isBlocked = ContactCapabilities.isBlocked(context, contact)
                    val isBlockedSwitch = holder.blockSwitch
                    // Same detach, set and reattach order as the ringtone switch, so setting the
                    // blocked state does not trigger a toggle.
                    isBlockedSwitch.setOnCheckedChangeListener(null)
                    isBlockedSwitch.isChecked = isBlocked
                    isBlockedSwitch.setOnCheckedChangeListener(BlockedToggleListener(context, contact))

                    holder.inviteLayout.setOnClickListener(InviteClickListener(context))
                }
            }
            VIEW_TYPE_DOWNLOADING -> {
                val item = items[position] as FeatureVideoInstallItem

                holder as DownloadingViewHolder
                // The bar is made determinate and handed to the fragment, which keeps it in its
                // progressBar property.
                holder.progressBar.isIndeterminate = false
                fragment.progressBar = holder.progressBar

                holder.button.setOnClickListener(ManagerRefreshClick(fragment))
            }
        }
    }

    /**
     * Values only need to be distinct; VIEW_TYPE_IMAGE is also what the else branch of
     * onCreateViewHolder produces.
     */
    companion object {
        const val VIEW_TYPE_PLACEHOLDER = 1
        const val VIEW_TYPE_IMAGE = 0
        const val VIEW_TYPE_DOWNLOAD_PLACEHOLDER = 2
        const val VIEW_TYPE_ACTION = 5
        const val VIEW_TYPE_EXTRA = 6
        const val VIEW_TYPE_DOWNLOADING = 7
        const val VIEW_TYPE_FIELDS = 4
    }

    /**
     * Each view type gets its own binding and holder class, matching the casts in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: ViewBinding
        when (viewType) {
            VIEW_TYPE_EXTRA -> {
                binding = SettingsBinding.inflate(layoutInflater, parent, false)
                return SettingsViewHolder(binding)
            }
            VIEW_TYPE_FIELDS -> {
                // Fields rows get a plain anonymous holder over an empty layout, and nothing is
                // bound to it later.
                val create = object : RecyclerView.ViewHolder(
                    layoutInflater.inflate(R.layout.item_empty, parent, false)
                ) {}
                return create
            }
            VIEW_TYPE_DOWNLOADING -> {
                binding = DownloadingBinding.inflate(layoutInflater, parent, false)
                return DownloadingViewHolder(binding)
            }
            VIEW_TYPE_ACTION -> {
                binding = CardContainerBinding.inflate(layoutInflater, parent, false)
                return PhoneNumbersViewHolder(binding)
            }
            VIEW_TYPE_DOWNLOAD_PLACEHOLDER -> {
                binding = ActionsBinding.inflate(layoutInflater, parent, false)
                return ActionsViewHolder(binding)
            }
            VIEW_TYPE_PLACEHOLDER -> {
                binding = RootOnlyBinding.inflate(layoutInflater, parent, false)
                return PlaceholderViewHolder(binding)
            }

            else -> {
                // Reached by VIEW_TYPE_IMAGE and by any type not listed above; parent is cast to
                // RecyclerView here.
                binding = ActionButtonsBinding.inflate(layoutInflater, parent as RecyclerView)
                return ImageViewHolder(binding)
            }
        }
    }

    /**
     * Holds the download button and the progress bar handed to the fragment on bind.
     */
    class DownloadingViewHolder(binding: DownloadingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val button: ThemeButton = binding.button
        val progressBar: ContentLoadingProgressBar = binding.progressBar
    }

    /**
     * The binding stays public because button and themeButton are reached through it on bind.
     */
    class ActionsViewHolder(val binding: ActionsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val pictureButton: ConstraintLayout = binding.pictureButton
        val slideShowButton: ConstraintLayout = binding.slideShowButton
        val videoButton: ConstraintLayout = binding.videoButton
    }

    /**
     * The holder renames the dialog-style buttons: positiveButton is callButton, negativeButton is
     * smsButton and neutralButton is previewButton.
     */
    class ImageViewHolder(binding: ActionButtonsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val title: ThemeAppCompatTextView = binding.titleText
        val frameLayout: FrameLayout = binding.container
        val callButton: MaterialButton = binding.positiveButton
        val smsButton: MaterialButton = binding.negativeButton
        val previewButton: MaterialButton = binding.neutralButton
    }

    class PlaceholderViewHolder(binding: RootOnlyBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * content is the LinearLayout that receives one inflated row per phone number.
     */
    class PhoneNumbersViewHolder(binding: CardContainerBinding) : RecyclerView.ViewHolder(binding.root) {
        val cardViewNumbers: LinearLayout = binding.content
    }

    /**
     * Exposes the speed-dial, SIM, ringtone, block and invite views that the extra branch binds.
     */
    class SettingsViewHolder(binding: SettingsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val speedDialLayout: ConstraintLayout = binding.layoutSpeedDial
        val simSpinner: AppCompatSpinner = binding.assignSimCardSpinner
        val simCardsLayout: ConstraintLayout = binding.layoutSimCards
        val assignSpeedDialView: ThemeAppCompatTextView = binding.assignSpeedDial
        val blockSwitch: ThemeSwitchCompat = binding.switchBlock
        val inviteLayout: ConstraintLayout = binding.linearLayoutInvite
        val ringtoneSummary: ThemeAppCompatTextView = binding.summaryRingtone
        val ringtoneSwitch: ThemeSwitchCompat = binding.switchRingtone
        val ringtonesForAll: ThemeAppCompatTextView = binding.ringtonesForAll
    }

}
