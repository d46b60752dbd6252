/*
 * Lays out one image tile per call context in a grid whose column count and row height depend on
 * how many calls are shown. When the view is attached, it picks the span and divider from the list
 * size, then installs a grid layout manager, the inner adapter and 2dp spacing. The adapter sizes
 * each tile by dividing the parent's measured height by the divider and hands each contact a Glide
 * image target for its tile. The list must be supplied through the secondary constructor before
 * the view is attached.
 */
package com.welvono.fsci.view.view.conference

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.ImageViewTargetFactory
import com.welvono.fsci.R
import com.welvono.fsci.model.callcontext.CallContext
import com.welvono.libcommon.controller.tool.Tool
import com.welvono.libcommon.view.GridSpacingItemDecoration

class ConferenceRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var span: Int = 0
    var divider: Int = 0
    /**
     * Must be set through the secondary constructor before the view is attached, since
     * onAttachedToWindow and the adapter read it.
     */
    private lateinit var callContexts: ArrayList<CallContext>

    constructor(context: Context, callContexts: ArrayList<CallContext>) : this(context) {
        this.callContexts = callContexts
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Runs before the layout manager and decoration are built because both read span.
        setDividerAndSpan()
        layoutManager = GridLayoutManager(context, span)
        adapter = ConferenceAdapter()
        addItemDecoration(GridSpacingItemDecoration(span, Tool.dpToPx(context, 2), false))
    }

    /**
     * Example: 5 calls miss the first three branches and hit the <=9 branch, giving 3 columns with
     * rows a third of the height. An empty list lands in the <=4 branch, giving 2 and 2.
     */
    private fun setDividerAndSpan() {
        when {
            callContexts.size == 1 -> {
                divider = 1
                span = 1
            }
            callContexts.size == 2 -> {
                divider = 1
                span = 2
            }
            callContexts.size <= 4 -> {
                divider = 2
                span = 2
            }
            callContexts.size <= 9 -> {
                divider = 3
                span = 3
            }
            else -> {
                divider = 4
                span = 4
            }
        }
    }

    inner class ConferenceAdapter : RecyclerView.Adapter<ConferenceAdapter.ConferenceViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConferenceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_conference_contact, parent, false)
            val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
            // With 3 rows and a parent measured at 900px, each tile is 300px tall.
            layoutParams.height = parent.measuredHeight / divider
            view.layoutParams = layoutParams
            return ConferenceViewHolder(view)
        }

        override fun getItemCount(): Int {
            return callContexts.size
        }

        override fun onBindViewHolder(holder: ConferenceViewHolder, position: Int) {
            val callContext = callContexts[position]
            val viewTarget =
                ImageViewTargetFactory().buildTarget(holder.contactView, Bitmap::class.java)
            callContext.contact.glideBitmap(context, viewTarget, 0, true)
        }

        inner class ConferenceViewHolder(itemView: View) : ViewHolder(itemView) {
            internal val contactView: AppCompatImageView =
                itemView.findViewById(R.id.contactView)
        }
    }
}
