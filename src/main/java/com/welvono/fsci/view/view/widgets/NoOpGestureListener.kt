/*
 * Gesture callbacks that react to nothing, each returning false or Unit, so a GestureDetector
 * built with it acts only through a separately set double-tap listener.
 */
package com.welvono.fsci.view.view.widgets

import android.view.GestureDetector
import android.view.MotionEvent

class NoOpGestureListener : GestureDetector.OnGestureListener {
    override fun onShowPress(e: MotionEvent?) = Unit
    override fun onSingleTapUp(e: MotionEvent?): Boolean = false
    override fun onDown(e: MotionEvent?): Boolean = false
    override fun onLongPress(e: MotionEvent?) = Unit
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean = false
    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean = false
}
