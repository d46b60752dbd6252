/*
 * Passes each touch on a view to the wrapped GestureDetector and reports whatever the detector
 * returns.
 */
package com.welvono.fsci.view.view.widgets

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener (private val detector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = detector.onTouchEvent(event)
}
