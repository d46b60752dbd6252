/*
 * A horizontal RecyclerView with one item per call context, showing the contact photo, name,
 * number and a border whose width and color reflect the contact and the call type.
 * updateCallContexts copies the manager's list into data, then creates the adapter on first use or
 * redraws every item after that. refreshChangedItems redraws only the items whose stored type
 * differs from a freshly resolved one. The adapter reads data from the outer view directly, so
 * updateCallContexts must run before any binding happens.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.call.ui.ContextClickListener
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import app.contacts.ContactCapabilities
import G7.ContextItemBinding
import de.hdodenhof.circleimageview.CircleImageView
import app.incall.CallContext
import app.incall.CallType
import app.registry.CallServiceRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import app.incall.ContextsChangeListener
import app.contacts.cache.ContactPhotoCache

class CallContextsView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0), CallViewHost, ContextsChangeListener {
    override lateinit var myCallViewLayout: CallViewLayout

    /**
     * A snapshot of the manager's contexts; it stays unset until updateCallContexts runs, and it
     * is replaced rather than changed in place.
     */
    lateinit var data: ArrayList<CallContext>

    override fun refreshChangedItems() {
        // Ignores change notices that arrive before updateCallContexts has filled data.
        if (this::data.isInitialized) {
            // Rebinds only the items whose cached type differs from the one resolveCallType gives
            // now.
            this.data.forEachIndexed(){ i, itItem ->
                if(itItem.type != itItem.resolveCallType())
                    adapter?.notifyItemChanged(i)
            }
        }
    }

    /** Shows the manager's current call contexts, one item each. */
    fun updateCallContexts() {
        // The copy means later changes in the manager are not seen until the next call.
        data = ArrayList(CallServiceRegistry.callContextManager.callContexts)
        // The first call creates the layout manager and adapter. Later calls reuse them and rebind
        // every item, since the new list may differ in size and order.
        if (adapter == null) {
            layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
            adapter = ContextAdapter()
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            // No item animations on changes
            itemAnimator = null

            this.setBackgroundColor(Color.TRANSPARENT)

            // Looks up the platform status_bar_height dimension by name; getIdentifier returns 0
            // when it is not found, which leaves the padding at 0.
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            var statusbarHeight = 0
            if (resourceId > 0) {
                statusbarHeight = context.resources.getDimensionPixelSize(resourceId)
            }
            // The top padding pushes the items below the status bar.
            setPadding(0, statusbarHeight, 0, 0)
        }
    }

    /**
     * Binds positions of the outer data list and keeps no list of its own.
     */
    inner class ContextAdapter : RecyclerView.Adapter<ContextAdapter.ContextViewHolder>() {
        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ContextViewHolder, position: Int) {
            try {
                Log.i("FSCI", "onBindViewHolder");
            } catch (e: Exception) {
            }

            // The resolved avatar feeds both the photo and the display name below.
            val avatar = data[position].resolveAvatar()
            ContactPhotoCache.showContactPhoto(this@CallContextsView.context, avatar, holder.thumbnail)
            holder.phoneNumber.setTextColor(PreferenceManager.getDefaultSharedPreferences(context).getInt("designLigne2Color", -1))
            holder.contactName.setTextColor(PreferenceManager.getDefaultSharedPreferences(context).getInt("designLigne1Color", -1))

            holder.phoneNumber.setText(data[position].phoneNumber)
            holder.contactName.setText(ContactCapabilities.getDisplayName(context, avatar))
            holder.itemView.setOnClickListener(ContextClickListener(this@CallContextsView, data[position]))

            if (data[position].contact == null) {
                // The border width in pixels is xdpi / DENSITY_DEFAULT (160), times 1 when there
                // is no contact and times 4 for a known contact. For example, xdpi 320 gives 2 px
                // or 8 px.
                holder.thumbnail.borderWidth = Math.round(context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT * 1)
            } else {
                holder.thumbnail.borderWidth = Math.round(context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT * 4);
            }
            // Called before type is read below; its return value is not used.
            data[position].resolveCallType()
            // Each case picks a color resource by name, and the resource names do not track the
            // case names (for example, Incoming uses call_type_search), so edit by case.
            when (data[position].type) {
                CallType.Incoming -> {
                    holder.thumbnail.borderColor = this@CallContextsView.resources.getColor(R.color.call_type_search, null)
                }
                CallType.Conference -> {
                    holder.thumbnail.borderColor = this@CallContextsView.resources.getColor(R.color.call_type_outgoing, null)
                }
                CallType.Outgoing -> {
                    holder.thumbnail.borderColor = this@CallContextsView.resources.getColor(R.color.call_type_incoming, null)
                }
                CallType.Undefined -> {
                    holder.thumbnail.borderColor = this@CallContextsView.resources.getColor(R.color.designAnswerButtonColor, null)
                }
                CallType.Missed -> {
                    holder.thumbnail.borderColor = this@CallContextsView.resources.getColor(R.color.call_type_missed, null)
                }
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContextViewHolder {
            // attachToRoot is false because the RecyclerView attaches the item itself.
            val root = LayoutInflater.from(parent.context).inflate(R.layout.context_item, parent, false)
            val binding = ContextItemBinding.bind(root)
            return ContextViewHolder(binding)
        }

        /**
         * Keeps the binding's three views so each bind reuses them.
         */
        inner class ContextViewHolder(binding: ContextItemBinding) : RecyclerView.ViewHolder(binding.root) {
            val contactName: TextView = binding.contactName
            val phoneNumber: TextView = binding.phoneNumber
            val thumbnail: CircleImageView = binding.imageViewThumb
        }
    }
}
