/*
 * Feeds a RecyclerView with call-history packs, showing one row per pack or a single placeholder
 * row when no list is set or the list is empty. Each row draws one colored direction icon per
 * call, then resolves the pack's last call to a group, contact or unknown number to fill the name,
 * thumbnail, add-contact button, number label and relative time. Taps go to the owning fragment,
 * and the owner learns of thumbnail long presses and drags through the three callback properties.
 * Long-press state lives in locals captured per bind, and list scrolling is switched off through
 * CustomLinearLayoutManager while a long press lasts.
 */
package com.welvono.fsci.view.main.history

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ContactBDDService
import com.welvono.fsci.controller.service.ContactCacheService
import com.welvono.fsci.controller.service.GroupBDDService
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.getName
import com.welvono.fsci.model.contact.UnknownContact
import com.welvono.fsci.model.history.HistoryPack
import com.welvono.fsci.view.main2.contact.list.CustomLinearLayoutManager
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import com.welvono.fsci.view.theming.ThemeSettingsImageView
import com.welvono.libcommon.controller.tool.LOG

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

/**
 * recyclerView is used only to reach its layout manager; listener receives row taps and launches
 * the add-contact intent.
 */
class HistoryPackViewAdapter(private val recyclerView: RecyclerView, private val listener: HistoryPackFragment, private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Gets the resolved contact and the thumbnail's on-screen top-left x and y when a long press
     * starts; when null, long presses are still consumed.
     */
    var onLongTouch: ((contactEntity: ContactEntity, x: Int, y: Int) -> Unit)? = null
    /**
     * Called when the finger lifts or the gesture is cancelled after a long press, with the
     * contact and the last call's phone number.
     */
    var onLongTouchEnd: ((contactEntity: ContactEntity?, phone: String?) -> Unit)? = null
    /**
     * Gets every move event on the thumbnail while a contact is resolved, whether or not a long
     * press is active.
     */
    var onTouchMove: ((MotionEvent, ContactEntity) -> Unit)? = null

    /**
     * Null until setHistoryPacks is called.
     */
    private var mPhoneCallHistories: List<HistoryPack>? = null

    /**
     * For example, 0 packs gives 1 (the placeholder row) and 3 packs give 3.
     */
    override fun getItemCount() =
            if (mPhoneCallHistories != null && mPhoneCallHistories!!.isNotEmpty()) mPhoneCallHistories!!.size else 1

    /**
     * View type 1 comes from getItemViewType and means there is no data.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == 1) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_history_nodata, parent, false)
                NoDataViewHolder(v)
            } else {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_history_pack, parent, false)
                ViewHolder(v)
            }

    /**
     * Depends only on whether the list is empty, so every position gets the same type.
     */
    override fun getItemViewType(position: Int) = if (mPhoneCallHistories == null || mPhoneCallHistories!!.isEmpty()) 1 else 0

    /**
     * Keeps the caller's list and rebinds everything without diffing.
     */
    fun setHistoryPacks(words: List<HistoryPack>) {
        mPhoneCallHistories = words
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Placeholder rows need no binding.
            val packs = mPhoneCallHistories?: return
            val historyPack = packs[position]

            // History must hold at least one call because last() is taken, and that last call
            // decides the contact, label and time.
            historyPack.history?.let { history ->
                val phoneCall = history.last()

                // This text is replaced by a name or number in every branch below.
                holder.nameEntry.text = "size = ${historyPack.history!!.size}"

                // Holders are recycled, so old icons must be cleared or they would pile up.
                holder.packLinearLayout.removeAllViews()
                for (call in historyPack.history!!) {
                    val imageView = ImageView(context)
                    // Incoming and active gives green incoming, incoming and not active gives red
                    // missed, outgoing and active gives blue, and outgoing and not active gives
                    // grey.
                    if (call.incoming) {
                        if (call.wasActive) {
                            imageView.setImageResource(R.drawable.ic_action_incoming)
                            imageView.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.green_600, null))
                        } else {
                            imageView.setImageResource(R.drawable.ic_action_missed)
                            imageView.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.red_600, null))
                        }
                    } else {
                        if (call.wasActive) {
                            imageView.setImageResource(R.drawable.ic_action_outgoing)
                            imageView.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.blue_600, null))
                        } else {
                            imageView.setImageResource(R.drawable.ic_action_missed_outgoing)
                            imageView.imageTintList = ColorStateList.valueOf(context.resources.getColor(R.color.grey_600, null))
                        }
                    }
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    holder.packLinearLayout.addView(imageView)
                }

                // Bind to contact in holder (type 1 is a group)
                val contactEntity = when (phoneCall.contactType) {
                    // Any contactType other than 1 is looked up as a contact by id.
                    1 -> GroupBDDService.getGroupById(context, phoneCall.contactId)
                    else -> ContactBDDService.getContactById(context, phoneCall.contactId)
                }

                // When the id lookup fails, the row is resolved again from the call's phone
                // number.
                if (contactEntity == null) {
                    // Bind from Phone
                    bindFromPhone(phoneCall.phoneNumber, holder)
                } else {
                    ContactCacheService.getThumbnailFileFromContactEntity(context, contactEntity, holder.imageView)
                    // Unknown numbers show the number and the add button; taps pass the raw number
                    // and do nothing when it is null.
                    if (contactEntity is UnknownContact) {
                        holder.addContactButton.visibility = View.VISIBLE
                        holder.addContactButton.setOnClickListener {addNewContact(phoneCall.phoneNumber)}
                        holder.nameEntry.text = phoneCall.phoneNumber
                        holder.itemView.setOnClickListener {
                            phoneCall.phoneNumber?.let { it1 -> listener.onHistoryTapAsPhoneNumber(it1) }
                        }
                        holder.imageView.setOnClickListener {
                            phoneCall.phoneNumber?.let { it1 -> listener.onHistoryTapAsPhoneNumber(it1) }
                        }
                    } else {
                        // Every listener and visibility is set again on each bind so a recycled
                        // row keeps nothing from its previous pack.
                        holder.addContactButton.visibility = View.GONE
                        holder.nameEntry.text = contactEntity.getName(context)
                        holder.imageView.setOnClickListener {
                            listener.onHistoryTapAsContact(contactEntity)
                        }
                        holder.itemView.setOnClickListener {
                            listener.onHistoryTapAsContact(contactEntity)
                        }
                    }
                }

                // Label of the contact's number matching the call
                var label = ""
                if (contactEntity != null) {
                    // The loop does not break, so the last matching number's label wins; exact,
                    // national or short-number matches all count.
                    val phones = ContactBDDService.getPhoneNumbersWithLabelsForContact(context, contactEntity.id)
                    for (phone in phones) {
                        val match = PhoneNumberUtil.getInstance().isNumberMatch(phone.phoneNumber, phoneCall.phoneNumber)
                        if (match != PhoneNumberUtil.MatchType.NO_MATCH && match != PhoneNumberUtil.MatchType.NOT_A_NUMBER) {
                            // Matched numbers must carry a non-null label.
                            label = phone.label!!
                        }
                    }
                }
                // With a label the text reads label, " - ", then the relative time.
                if (label.isEmpty()) {
                    holder.historyTextView.text = getDateAgo(phoneCall.dateTime)
                } else {
                    holder.historyTextView.text = label + " - " + getDateAgo(phoneCall.dateTime)
                }

                // Set touch listeners
                var longPressPossible = false
                var longPress = false

                // Fires only after the touch listener has seen ACTION_DOWN and no long press is
                // active; returning true consumes the click.
                holder.imageView.setOnLongClickListener {
                    if (!longPress && longPressPossible && contactEntity != null) {
                        LOG.i("onLongClickListener")
                        longPress = true
                        val location = IntArray(2)
                        holder.imageView.getLocationOnScreen(location)
                        // location[0] and location[1] are the thumbnail's x and y on screen.
                        onLongTouch?.invoke(contactEntity!!, location[0], location[1])
                        (recyclerView.layoutManager as CustomLinearLayoutManager?)?.setSetScrollEnabled(false)
                    }
                    true
                }

                // Returning false lets the view keep handling the event, which its long-click
                // detection needs.
                holder.imageView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_MOVE && contactEntity != null) {
                        onTouchMove?.invoke(event,contactEntity!!)
                    }
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        longPressPossible = true
                    }
                    // Up or cancel ends a long press, restores scrolling and requires a new
                    // ACTION_DOWN before the next one.
                    if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                        if (longPress) {
                            longPress = false
                            LOG.i("OnLongClick fin")
                            onLongTouchEnd?.invoke(contactEntity,phoneCall.phoneNumber)
                            (recyclerView.layoutManager as CustomLinearLayoutManager?)?.setSetScrollEnabled(true)
                        }
                        longPressPossible = false
                    }
                    false
                }
            }
        }
    }

    /**
     * Under 60000 ms reads as a moment ago, under 3600000 as minutes, under 86400000 as hours,
     * otherwise days; a future time also falls in the first case.
     */
    private fun getDateAgo(dateInMillis: Long): String {
        val current = Date().time
        val difference = current - dateInMillis

        // Example: a difference of 7500000 ms gives 7500000/60/60/1000 = 2 hours after integer
        // truncation.
        val humanReadable: String = if (difference < 60000) {
            context.getString(R.string.aMomentAgo)
        } else if (difference < 3600000) {
            val n = (difference / 60 / 1000).toInt()
            context.resources.getQuantityString(R.plurals.minuteAgo, n, n)
        } else if (difference < 86400000) {
            val n = (difference / 60 / 60 / 1000).toInt()
            context.resources.getQuantityString(R.plurals.hourAgo, n, n)
        } else {
            // Example: 90000000 ms gives 25 hours, which truncates to 1 day.
            val n = (difference / 60 / 60 / 1000 / 24).toInt()
            context.resources.getQuantityString(R.plurals.dayAgo, n, n)
        }
        return humanReadable
    }

    /**
     * Resolves the row from a phone number; a null or empty number shows the unknown-contact name
     * with no-op tap handlers and no add button.
     */
    private fun bindFromPhone(phone: String?, holder: ViewHolder) {
        val contactEntity: ContactEntity
        if (phone != null && phone.isNotEmpty()) {
            contactEntity = ContactBDDService.getContactByNumber(context, phone)
            if (contactEntity is UnknownContact) {
                holder.nameEntry.text = phone
                holder.itemView.setOnClickListener {listener.onHistoryTapAsPhoneNumber(phone)}
                holder.imageView.setOnClickListener {listener.onHistoryTapAsPhoneNumber(phone)}
                holder.addContactButton.visibility = View.VISIBLE
                holder.addContactButton.setOnClickListener {addNewContact(phone)}
            } else {
                holder.addContactButton.visibility = View.GONE
                holder.nameEntry.text = contactEntity.getName(context)
                holder.itemView.setOnClickListener {listener.onHistoryTapAsContact(contactEntity)}
                holder.imageView.setOnClickListener {listener.onHistoryTapAsContact(contactEntity)}
            }
        } else {
            holder.addContactButton.visibility = View.GONE
            contactEntity = UnknownContact(context)
            holder.nameEntry.text = contactEntity.getName(context)
            // Empty handlers replace any left from a recycled row.
            holder.itemView.setOnClickListener {}
            holder.imageView.setOnClickListener {}
        }
        // The thumbnail is set in every branch.
        ContactCacheService.getThumbnailFileFromContactEntity(context, contactEntity, holder.imageView)
    }

    /**
     * Opens the system contact editor with the number filled in when given;
     * FINISH_ACTIVITY_ON_SAVE_COMPLETED closes the editor once it saves.
     */
    private fun addNewContact(phone: String?) {
        // Add contact
        val intent = Intent(Intent.ACTION_INSERT)
        intent.type = ContactsContract.Contacts.CONTENT_TYPE
        intent.putExtra(ContactsContract.Intents.Insert.FINISH_ACTIVITY_ON_SAVE_COMPLETED, true)
        if (phone != null)
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone)
        listener.startActivity(intent)
    }


    /**
     * The pack's dateTime serves as its id, and 0 is used when no list is set; packs with equal
     * dateTime share an id.
     */
    override fun getItemId(position: Int): Long = mPhoneCallHistories?.let { it[position].dateTime }?: 0L

    override fun setHasStableIds(hasStableIds: Boolean) {
        // Ignores the argument and always turns stable ids on.
        super.setHasStableIds(true)
    }

    inner class NoDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Looks each child view up once when the holder is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var nameEntry: TextView = itemView.findViewById<ThemeAppCompatTextView>(R.id.name_entry)
        internal var packLinearLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.packLinearLayout)
        internal var historyTextView: TextView = itemView.findViewById<ThemeAppCompatTextView>(R.id.historyTextView)
        internal var imageView: CircleImageView = itemView.findViewById(R.id.imageViewThumb)
        internal var addContactButton: ImageView = itemView.findViewById<ThemeSettingsImageView>(R.id.addContactButton)
    }
}
