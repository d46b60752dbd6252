package com.welvono.fsci.view.view.widgets

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Opens the pager's call context on a double tap.
 */
class MissedCallDoubleTapListener (private val pager: MissedCallViewPager) : GestureDetector.OnDoubleTapListener {
    override fun onDoubleTap(e: MotionEvent?): Boolean = false
    /**
     * Returns true for each event within the double tap, and opens once when the second tap
     * lifts.
     */
    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        if (e?.actionMasked == MotionEvent.ACTION_UP) pager.callContext.open(pager.context)
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean = false
}
