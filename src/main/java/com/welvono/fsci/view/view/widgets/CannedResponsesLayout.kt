/*
 * Holds a list of canned text replies as a RecyclerView of CannedResponseButton rows. The list is
 * set to GONE in the initializer outside edit mode, again on every attach, and on every slideshow
 * change, and nothing here makes it visible. ResponseAdapter turns a list of strings into rows: it
 * inflates widget_canned_item for each row and hands the outer myCallViewLayout to the row when it
 * is bound.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.call.ui.SlideshowListener
import app.incall.CallContext
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout

class CannedResponsesLayout(context: Context, attrs: AttributeSet?): RecyclerView(context, attrs, 0), SlideshowListener, CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onSlideChanged(position: Int) { visibility = GONE }
    override fun onFinished() {}

    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    init {
        if (!isInEditMode) {
            visibility = GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        visibility = GONE
    }

    inner class ResponseAdapter(val responses: List<String>) : RecyclerView.Adapter<ResponseAdapter.ResponseViewHolder>() {

        inner class ResponseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Because of the !!, a row layout without an R.id.response view fails when its holder
             * is created.
             */
            val button: CannedResponseButton = itemView.findViewById<CannedResponseButton>(R.id.response)!!
        }

        override fun getItemCount(): Int {
            return responses.size
        }

        /**
         * Rows are reused, so the text is reset on every bind. The layout reference is passed on
         * only when the inflated root itself implements CallWidget; otherwise that step is skipped
         * without error.
         */
        override fun onBindViewHolder(holder: ResponseViewHolder, position: Int) {
            val text = responses[position]
            holder.button.text = text
            (holder.itemView as? CallWidget)?.myCallViewLayout = myCallViewLayout
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResponseViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.widget_canned_item, parent, false)
            return ResponseViewHolder(view)
        }
    }
}
