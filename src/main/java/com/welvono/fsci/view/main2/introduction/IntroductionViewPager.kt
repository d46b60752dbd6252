/*
 * ViewPager for the introduction that passes drags toward the next page on only while the
 * fragment's navigation allows swiping. Both touch entry points record the down position and, on
 * move, compare it with the current x to find the direction; blocked forward drags are refused and
 * report a blocked swipe at most once per 400 ms. introductionFragment must be assigned before any
 * move event arrives.
 */
package com.welvono.fsci.view.main2.introduction

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import java.util.Locale

class IntroductionViewPager(
    context: Context,
    attrs: AttributeSet?
) : ViewPager(context, attrs) {

    /**
     * Read once at construction from the default locale; it decides which horizontal direction
     * counts as forward.
     */
    private val isLtr: Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR

    private var downX: Float = 0f

    lateinit var introductionFragment: IntroductionFragment

    private var lastSwipeTime: Long = 0L

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                super.onInterceptTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // In LTR a forward drag moves left (down at 300, now at 250 gives 50 > 0); in RTL
                // it moves right. Any other move returns false.
                val downAsReference = if (isLtr) downX - event.x > 0 else event.x - downX > 0
                if (downAsReference) {
                    when {
                        introductionFragment.navigation().isSwipeAllowed -> super.onTouchEvent(event)
                        // Blocked forward drags notify at most once per 400 ms: a move 500 ms
                        // after the last notice reports again and resets the clock, one 100 ms
                        // later is dropped.
                        SystemClock.elapsedRealtime() - lastSwipeTime > 400 -> {
                            lastSwipeTime = SystemClock.elapsedRealtime()
                            if (!introductionFragment.navigation().isSwipeAllowed) {
                                introductionFragment.navigation().notifySwipeBlocked()
                            }
                            false
                        }
                        else -> false
                    }
                } else {
                    false
                }
            }
            else -> super.onInterceptTouchEvent(event)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Same direction test and throttle as the intercept path, sharing downX and
                // lastSwipeTime with it.
                val downAsReference = if (isLtr) downX - event.x > 0 else event.x - downX > 0
                if (downAsReference) {
                    when {
                        introductionFragment.navigation().isSwipeAllowed -> super.onTouchEvent(event)
                        SystemClock.elapsedRealtime() - lastSwipeTime > 400 -> {
                            lastSwipeTime = SystemClock.elapsedRealtime()
                            if (!introductionFragment.navigation().isSwipeAllowed) {
                                introductionFragment.navigation().notifySwipeBlocked()
                            }
                            false
                        }
                        else -> false
                    }
                } else {
                    false
                }
            }
            else -> super.onTouchEvent(event)
        }
    }
}
