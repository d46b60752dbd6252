/*
 * Shows call-history groups in a RecyclerView: each HistoryPack becomes one row, and one
 * placeholder row stands in when packs is null or empty. Binding a row draws one icon per call in
 * the pack. It then resolves the party of the pack's last call (group or contact by id, else a
 * lookup by number) to choose the name, avatar, add-button visibility and click listeners. For a
 * contact found by id, the matching number's label goes before the elapsed time from
 * formatElapsed. packs has a plain setter, so whoever replaces it must notify the adapter.
 */
package app.contacts.ui

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.provider.ContactsContract
import android.provider.ContactsContract.Intents
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.avatar.BlankPhotoSource
import app.contacts.cache.ContactCache.findContact
import app.contacts.cache.ContactCache.lookupByNumber as findContactByPhoneNumber
import app.contacts.cache.findGroupById
import app.contacts.cache.ContactCache.getPhoneNumbers
import app.contacts.cache.ContactPhotoCache.showContactPhoto
import com.welvono.fsci.R
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import com.welvono.fsci.view.theming.ThemeSettingsImageView
import de.hdodenhof.circleimageview.CircleImageView
import databinding.HistoryItemBinding
import G7.SingleTextBinding
import actions.ContactAction
import display.getDisplayName
import com.welvono.fsci.model.history.HistoryPack
import kotlin.jvm.internal.Ref
import java.util.Date
import app.phone.PhoneNumberFormatter

class HistoryViewAdapter(
    @JvmField val recyclerView: RecyclerView,
    @JvmField val listener: HistoryFragmentInterface,
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null and empty both produce the single placeholder row, and otherwise rows are indexed by
     * adapter position.
     */
    var packs: List<HistoryPack>? = null

    /**
     * Opens the system insert-contact screen and prefills the phone only when one is given. The
     * extra asks the contacts app to close after saving, so the user comes back here.
     */
    fun insertContact(phoneNumber: String?) {
        val intent = Intent(Intents.Insert.ACTION)
        intent.type = ContactsContract.Contacts.CONTENT_TYPE
        intent.putExtra("finishActivityOnSaveCompleted", true)
        if (phoneNumber != null) {
            intent.putExtra(Intents.Insert.PHONE, phoneNumber)
        }
        listener.startActivity(intent)
    }

    /**
     * Uses the pack's dateTime as the item id, and returns 0 when packs is null.
     */
    override fun getItemId(position: Int): Long {
        val l = packs ?: return 0
        return l[position].dateTime
    }

    /**
     * viewType 1 is what getItemViewType returns for a null or empty list, and any other type
     * inflates a history row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == 1) {
            //The set is empty, we show a message to user
            EmptyViewHolder(SingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            //The set is not empty
            HistoryViewHolder(HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Returns 1 at every position when there are no packs, which matches the single row reported
     * by getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        val s = packs
        return if(s == null || s.isEmpty()) {
            1
        } else {
            0
        }
    }

    /**
     * Never below 1, so the placeholder row always shows when there is nothing to list.
     */
    override fun getItemCount(): Int {
        val s = packs
        return if(s == null || s.isEmpty()) {
            1
        } else {
            s.size
        }
    }

    /**
     * Only history rows are bound, so the placeholder keeps the text it was inflated with.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoryViewHolder) {
            // Get list of actions + the last one
            val packList = packs ?: return
            val historyList = packList[position].history ?: return
            val lastItemInHistoryList = historyList.last()

            // This is a placeholder only, because every branch below overwrites nameView with a
            // number or a display name.
            val entry = "size = ${historyList.size}"
            holder.nameView.text = entry
            val linearLayout = holder.packLayout
            // Recycled rows still hold the previous pack's icons, so they are cleared before one
            // icon is added per call.
            linearLayout.removeAllViews()
            for (pack in historyList) {
                val imageView = ImageView(context)
                // Icon and tint depend on the call: incoming and active gives the received icon,
                // incoming and inactive gives missed, outgoing and active gives outgoing, and
                // outgoing and inactive gives not-selected.
                if(pack.incoming) {
                    if(pack.wasActive) {
                        imageView.setImageResource(R.drawable.icon_call_received)
                        imageView.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.selected, null))
                    }
                    else {
                        imageView.setImageResource(R.drawable.icon_call_missed)
                        imageView.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.received, null))
                    }
                } else {
                    if(pack.wasActive) {
                        imageView.setImageResource(R.drawable.icon_outgoing_call)
                        imageView.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.puce, null))
                    }
                    else {
                        imageView.setImageResource(R.drawable.icon_call_not_selected)
                        imageView.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.notSelected, null))
                    }
                }

                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                linearLayout.addView(imageView)
            }

            // A contactType of 1 sends the id to findGroupById, and any other value is looked up
            // as a contact id.
            val contactType = lastItemInHistoryList.contactType
            val contactId = lastItemInHistoryList.contactId
            val contact =
                if (contactType == 1) findGroupById(context, contactId)
                else findContact(context, contactId)

            val addContactButton = holder.addContactButton
            val avatarImageView = holder.thumbView
            val lastCallTextView = holder.historyView
            val phoneNumber = lastItemInHistoryList.phoneNumber
            // If contact exists
            if (contact != null) {
                // Display profile picture
                showContactPhoto(context, contact, avatarImageView)
                // If the contact is not exists but phone number not empty
                if (contact is BlankPhotoSource) {
                    // Show add button
                    holder.addContactButton.visibility = View.VISIBLE
                    // The row and the avatar get PhoneNumberClickListener, while the add button
                    // gets CallPhoneClickListener. All three are built from the last call.
                    holder.itemView.setOnClickListener(PhoneNumberClickListener(lastItemInHistoryList, this))
                    addContactButton.setOnClickListener(CallPhoneClickListener(lastItemInHistoryList, this))
                    // nameView shows the raw number here, and a null phoneNumber would leave it
                    // empty.
                    holder.nameView.text = phoneNumber
                    avatarImageView.setOnClickListener(PhoneNumberClickListener(lastItemInHistoryList, this))
                } else {
                    // Contact really exists
                    // Hide add button
                    holder.addContactButton.visibility = View.GONE
                    holder.nameView.text = getDisplayName(context, contact)
                    holder.itemView.setOnClickListener(ContactClickListener(this, contact))
                    avatarImageView.setOnClickListener(ContactOpenClickListener(this, contact))
                }
            } else {
                // if the contact doesn't exist & phone number empty
                if(phoneNumber == null || phoneNumber.isEmpty()) {
                    // Hide add button
                    addContactButton.visibility = View.GONE
                    // Show a blank picture of a contact
                    val blankImage = BlankPhotoSource(context)
                    holder.nameView.text = getDisplayName(context, blankImage)
                    showContactPhoto(context, blankImage, avatarImageView)
                    // New no-op listeners replace any listener left over from a recycled row.
                    holder.itemView.setOnClickListener(NoOpClickListener())
                    avatarImageView.setOnClickListener(NoOpClickListener())
                } else {
                    // & phone number not empty
                    // Look the contact up by its phone number
                    val phoneContact = findContactByPhoneNumber(context, phoneNumber)
                    // A BlankPhotoSource result is handled as an unknown number: the add button is
                    // shown and the clicks act on the raw number.
                    if (phoneContact is BlankPhotoSource) {
                        // Show add button
                        holder.addContactButton.visibility = View.VISIBLE
                        holder.itemView.setOnClickListener(DialNumberClickListener(this, phoneNumber))
                        addContactButton.setOnClickListener(CallNumberClickListener(this, phoneNumber))
                        holder.nameView.text = phoneNumber
                        avatarImageView.setOnClickListener(DialNumberSecondaryClickListener(this, phoneNumber))
                    } else {
                        // Contact really exists
                        // Hide add button
                        addContactButton.visibility = View.GONE
                        holder.nameView.text = getDisplayName(context, phoneContact)
                        holder.itemView.setOnClickListener(ContactClickListener(this, phoneContact))
                        avatarImageView.setOnClickListener(ContactOpenClickListener(this, phoneContact))
                    }
                    // Display profile picture
                    showContactPhoto(context, phoneContact, avatarImageView)
                }
            }

            // For real contacts, tries to figure out the phone number label
            var phoneNumberLabel = ""
            // Only a contact found by id gets a label, so a contact found by number leaves the
            // label empty.
            if (contact != null) {
                val contactActionList = getPhoneNumbers(context, contact.id) as ArrayList<ContactAction>
                for (contactAction in contactActionList) {
                    val formatter = PhoneNumberFormatter.getInstance()
                    // If the number we are looking for corresponds to this contactAction
                    val match = formatter.compareNumbers(contactAction.phoneNumber, phoneNumber ?: "")
                    // Results 1 and 2 count as non-matches and any other value counts as a match.
                    // A null number is compared as "". The loop does not stop, so the last
                    // matching action's label wins.
                    if (match != 2 && match != 1) {
                        // Found the correct label
                        phoneNumberLabel = contactAction.label
                    }
                }
            }


            // Retrieve the last call time
            val lastCallDateTime = lastItemInHistoryList.dateTime

            // Display the time that has elapsed since the last call
            if (phoneNumberLabel.isEmpty()) {
                // Number without label
                lastCallTextView.text = formatElapsed(lastCallDateTime)
            } else {
                // Number with label
                val elapsedText = formatElapsed(lastCallDateTime)
                val text = phoneNumberLabel + " - " + elapsedText
                lastCallTextView.text = text

            }

            // Long Press listener
            val longPressPopupMenuRunnable = Ref.BooleanRef()
            val longPressPopupMenuGestureDetector = Ref.BooleanRef()
            // contact may be null here when the id lookup found nothing.
            avatarImageView.setOnLongClickListener(ContactLongPressListener(
                longPressPopupMenuRunnable,
                longPressPopupMenuGestureDetector,
                holder,
                this,
                contact
            ))
            avatarImageView.setOnTouchListener(LongPressTouchListener(
                this,
                contact,
                longPressPopupMenuGestureDetector,
                longPressPopupMenuRunnable,
                lastItemInHistoryList
            ))
        }
    }

    /**
     * Sorts the time since lastCallDateTime (Date().time minus it, in milliseconds) into just now,
     * minutes, hours or days, rounding down. For example, 90 minutes is 5,400,000 ms, which falls
     * in the hour band and gives hours = 1.
     */
    fun formatElapsed(lastCallDateTime: Long): String {
        val context = context

        // A lastCallDateTime in the future gives a negative value, which lands in the just-now
        // band.
        val elapsedTime = Date().time - lastCallDateTime

        val text: String
        if (elapsedTime < 60000L) {
            // Less than 1 min
            text = context.getString(R.string.just_now)
        } else if (elapsedTime < 3600000L) {
            // Less than 1 hour
            val minutes = (elapsedTime / 60 / 1000).toInt()
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            text = context.resources.getQuantityString(R.plurals.number_of_minutes_ago, minutes, minutes)
        } else if (elapsedTime < 86400000L) {
            // Less than 1 day
            val hours = (elapsedTime / 60 / 60 / 1000).toInt()
            text = context.resources.getQuantityString(R.plurals.number_of_hours_ago, hours, hours)
        } else {
            // 1 day or more
            val days = (elapsedTime / 60 / 60 / 1000 / 24).toInt()
            text = context.resources.getQuantityString(R.plurals.number_of_days_ago, days, days)
        }
        return text
    }

    /**
     * Keeps references to the row's views from the binding, so onBindViewHolder can reach them on
     * every bind.
     */
    inner class HistoryViewHolder(second: HistoryItemBinding) : RecyclerView.ViewHolder(second.root) {
        val nameView: ThemeAppCompatTextView = second.nameEntry
        val packLayout: LinearLayout = second.packLinearLayout
        val historyView: ThemeAppCompatTextView = second.historyTextView
        val thumbView: CircleImageView = second.imageViewThumb
        val addContactButton: ThemeSettingsImageView = second.addContactButton
    }

    /**
     * Has no fields because onBindViewHolder never binds the placeholder.
     */
    inner class EmptyViewHolder(third: SingleTextBinding) : RecyclerView.ViewHolder(third.root)
}
