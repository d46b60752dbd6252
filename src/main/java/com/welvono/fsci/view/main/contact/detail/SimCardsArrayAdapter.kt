/*
 * Spinner adapter listing a fixed "always ask" entry followed by the display name of each SIM
 * subscription, so position 0 is the ask choice and position n maps to subscriptionInfos[n - 1].
 * The closed view and the drop-down view differ only in layout; both go through one shared method
 * that reuses or inflates a view and writes the item's text into a TextView.
 */
package com.welvono.fsci.view.main.contact.detail

import android.content.Context
import android.telephony.SubscriptionInfo
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.welvono.fsci.R

class SimCardsArrayAdapter(private val mContext: Context, val subscriptionInfos: List<SubscriptionInfo>) : BaseAdapter() {
    /**
     * Never changed from 0 in this class, so createViewFromResource always treats the whole
     * inflated layout as the TextView.
     */
    private var mFieldId: Int = 0
    private var mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getCount(): Int {
        // First entry is the "always ask" choice
        return subscriptionInfos.size + 1
    }

    /**
     * With two subscriptions the count is 3: position 0 gives the ask string, and position 2 gives
     * the second subscription's displayName.
     */
    override fun getItem(position: Int): Any {
        if (position == 0) {
            return mContext.getString(R.string.simCardAlwaysAsk)
        } else {
            return subscriptionInfos.get(position - 1).displayName
        }
    }

    /**
     * The id is just the position, shifted by one from the subscription index.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return createViewFromResource(mInflater, position, convertView, parent, R.layout.simple_spinner_item)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return createViewFromResource(mInflater, position, convertView, parent, R.layout.simple_spinner_dropdown_item)
    }

    private fun createViewFromResource(inflater: LayoutInflater, position: Int, convertView: View?, parent: ViewGroup, resource: Int): View? {
        var view: View?
        val text: TextView

        // A recycled view is reused as it is; inflating with attachToRoot false leaves attaching
        // to the spinner.
        view = convertView ?: inflater.inflate(resource, parent, false)

        try {
            if (mFieldId == 0) {
                //If no custom field is assigned, assume the whole resource is a TextView
                text = view as TextView
            } else {
                //Otherwise, find the TextView field within the layout
                text = view!!.findViewById<View>(mFieldId) as TextView?
                        ?: throw RuntimeException("Failed to find view with ID " + mContext.getResources().getResourceName(mFieldId) + " in item layout")
            }
        } catch (e: ClassCastException) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView")
            // A layout whose root is not a TextView fails here with a clear message, and the
            // original cast error is kept as the cause.
            throw IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e)
        }

        val item = getItem(position)
        // displayName is a CharSequence, so it is set directly and keeps any styling; other item
        // types fall back to toString.
        if (item is CharSequence) {
            text.text = item
        } else {
            text.text = item.toString()
        }

        return view
    }
}
