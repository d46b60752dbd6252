/*
 * Supplies a three-page pager for the call screen: a narrow page on each side of a full-width
 * empty middle page. The left page is an accept panel when the call can be answered and a cancel
 * panel otherwise. The right page is always a cancel panel, and each panel is tinted with its
 * design color. Pages are created on demand and removed when the pager destroys them.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.DesignService
import com.welvono.fsci.view.view.CallViewLayout

class CallAdapter constructor(
    private val context: Context, private val callViewLayout: CallViewLayout
) : PagerAdapter() {

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(context)
        val layout: View
        layout = when (position) {
            0 ->
                if (callViewLayout.callContext.canBeAnswered) {
                    getAcceptLayout(inflater)
                } else {
                    getCancelLayout(inflater)
                }
            1 ->
                FrameLayout(
                    context
                )
            2 -> getCancelLayout(inflater)
            else -> getCancelLayout(inflater)
        }

        collection.addView(layout)
        return layout

    }

    private fun getAcceptLayout(inflater: LayoutInflater): View {
        // Inflated without a parent, because instantiateItem adds it to the pager's collection
        // itself.
        val view = inflater.inflate(R.layout.view_pager_accept, null)
        view.findViewById<FrameLayout>(com.androminigsm.fscifree.R.id.frameLayout).apply {
            setBackgroundColor(DesignService.getDesignAnswerButtonColor(context))
        }
        return view
    }


    private fun getCancelLayout(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.view_pager_cancel, null)
        view.findViewById<FrameLayout>(com.androminigsm.fscifree.R.id.frameLayout).apply {
            setBackgroundColor(DesignService.getDesignCancelButtonColor(context))
        }
        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return 3
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    /**
     * The side pages take 0.2 of the pager width and the middle page takes 1.0.
     */
    override fun getPageWidth(position: Int): Float {
        return when (position) {
            1 -> 1f
            else -> 0.2f
        }
    }
}
