/*
 * Binds a list of call-history records to RecyclerView rows. setPhoneCalls swaps in the list and
 * redraws everything. A null or empty list shows a single placeholder row of view type 1. For each
 * record, onBindViewHolder resolves a group or contact by id, and falls back to a lookup by phone
 * number when none is found. It then fills in the name, the thumbnail, a relative time and a
 * border color that encodes call direction and whether the call was active. Item ids come from
 * each call's dateTime, and stable ids are always on.
 */
package com.welvono.fsci.view.main.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ContactBDDService
import com.welvono.fsci.controller.service.ContactCacheService
import com.welvono.fsci.controller.service.GroupBDDService
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.UnknownContact
import com.welvono.fsci.model.contact.getName
import com.welvono.fsci.model.history.PhoneCallHistory
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Date

class PhoneCallHistoryViewAdapter(private val listener: Fragment, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setPhoneCalls runs; null and empty are treated alike, as one placeholder row.
     */
    private var mPhoneCallHistories: List<PhoneCallHistory>? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Type 1 comes from getItemViewType only when there is no data; any other type inflates
        // the normal history row.
        if (viewType != 1) {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.item_history,
                parent,
                false
            )
            holder = ViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.item_history_nodata,
                parent,
                false
            )
            holder = NoDataViewHolder(v)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // Reports 1 rather than 0 so the placeholder row is shown when there are no calls.
        return if (mPhoneCallHistories == null || mPhoneCallHistories!!.isEmpty()) 1 else mPhoneCallHistories!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mPhoneCallHistories == null || mPhoneCallHistories!!.isEmpty()) 1 else 0
    }

    fun setPhoneCalls(words: List<PhoneCallHistory>) {
        mPhoneCallHistories = words
        // Redraws every row, since it is not known which entries changed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Placeholder holders skip this block, so they get no binding.
            val mPhoneCallHistory = mPhoneCallHistories ?: return
            val mHistory = mPhoneCallHistory[position]
            // A contactType of 1 means the id refers to a group; any other value is looked up as a
            // contact.
            val mContact: ContactEntity? = if (mHistory.contactType == 1)
                GroupBDDService.getGroupById(context, mHistory.contactId)
            else ContactBDDService.getContactById(context, mHistory.contactId)
            // No entity for the stored id, so the name and thumbnail are derived from the phone
            // number instead.
            if (mContact == null) {
                bindFromPhone(mHistory.phoneNumber, holder)
            } else {
                ContactCacheService.getThumbnailFileFromContactEntity(context, mContact, holder.imageView)
                if (mContact is UnknownContact) {
                    holder.nameEntry.text = mHistory.phoneNumber
                    holder.itemView.setOnClickListener {
                        mHistory.phoneNumber
                    }
                } else {
                    holder.nameEntry.text = mContact.getName(context)
                    holder.itemView.setOnClickListener { }
                }
            }
            holder.historyTextView.text = getDateAgo(mHistory.dateTime)

            // Incoming and active gives green, incoming and not active gives red, outgoing and
            // active gives blue, and outgoing and not active gives grey.
            if (mHistory.incoming) {
                if (mHistory.wasActive) {
                    holder.imageView.borderColor =
                        context.resources.getColor(R.color.green_600, null)
                } else {
                    holder.imageView.borderColor = context.resources.getColor(R.color.red_600, null)
                }
            } else {
                if (mHistory.wasActive) {
                    holder.imageView.borderColor = context.resources.getColor(R.color.blue_600, null)
                } else {
                    holder.imageView.borderColor = context.resources.getColor(R.color.grey_600, null)
                }
            }
        }
    }

    /**
     * Returns how long ago the millisecond timestamp was, in whole units rounded down. A diff of
     * 90,000 ms is 1 minute, 7,200,000 ms is 2 hours, and 259,200,000 ms is 3 days. A timestamp in
     * the future gives a negative diff and falls into the "a moment ago" case.
     */
    private fun getDateAgo(date: Long): String {
        val now = Date().time
        val diff = now - date
        val minutes: Int
        val hours: Int
        val days: Int
        // The limits are 60,000 ms for one minute, 3,600,000 ms for one hour and 86,400,000 ms for
        // one day; each branch only runs below its limit.
        if (diff < 60 * 1000) // seconds
            return context.getString(R.string.aMomentAgo)
        else if (diff < 60 * 60 * 1000) // minutes
        {
            minutes = (diff / 1000 / 60).toInt()
            return context.resources.getQuantityString(R.plurals.minuteAgo, minutes, minutes)
        } else if (diff < 24 * 60 * 60 * 1000) // hours
        {
            hours = (diff / 1000 / 60 / 60).toInt()
            return context.resources.getQuantityString(R.plurals.hourAgo, hours, hours)
        } else // days
        {
            days = (diff / 1000 / 60 / 60 / 24).toInt()
            return context.resources.getQuantityString(R.plurals.dayAgo, days, days)
        }
    }

    private fun bindFromPhone(phoneNbr: String?, holder: ViewHolder) {
        val unknown: ContactEntity
        // With no number to look up, a placeholder UnknownContact supplies the name and thumbnail.
        if (phoneNbr == null || phoneNbr.isEmpty()) {
            val contact = UnknownContact(context)
            unknown = contact
            holder.nameEntry.text = unknown.getName(context)
            ContactCacheService.getThumbnailFileFromContactEntity(
                context,
                unknown,
                holder.imageView
            )
            holder.itemView.setOnClickListener { }
        } else {
            // The result is used as non-null; an UnknownContact result means the number matched no
            // saved contact, so the raw number is shown.
            val mContact = ContactBDDService.getContactByNumber(context, phoneNbr)
            if (mContact is UnknownContact) {
                holder.nameEntry.text = phoneNbr
                holder.itemView.setOnClickListener { }
            } else {
                holder.nameEntry.text = mContact.getName(context)
                holder.itemView.setOnClickListener { }
            }
            ContactCacheService.getThumbnailFileFromContactEntity(
                context,
                mContact,
                holder.imageView
            )
        }
    }

    override fun getItemId(position: Int): Long {
        // Covers the placeholder row when no list has been set.
        if (mPhoneCallHistories == null) return 0
        // The call's dateTime in milliseconds serves as the row id.
        return mPhoneCallHistories!![position].dateTime
    }

    override fun setHasStableIds(hasStableIds: Boolean) {
        // Ignores the argument and always enables stable ids, which getItemId supports.
        super.setHasStableIds(true)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These lookups run once per holder, so rebinding a recycled row reuses them.
         */
        internal var nameEntry: TextView = itemView.findViewById(R.id.name_entry)
        internal var historyTextView: TextView = itemView.findViewById(R.id.historyTextView)
        internal var imageView: CircleImageView = itemView.findViewById(R.id.imageViewThumb)

    }

    inner class NoDataViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
