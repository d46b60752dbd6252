/*
 * A ViewPager used as a swipe control for the call: page 1 is the resting position, and settling
 * on page 0 or page 2 acts on the call and snaps back to page 1. Each slide change, and each
 * attach outside edit mode, builds a fresh CallViewPagerAdapter from myCallViewLayout and jumps to
 * page 1 without animation. A double-tap gesture detector is installed as the touch listener on
 * every attach, including in edit mode.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import androidx.viewpager.widget.ViewPager
import app.call.ui.CallViewPagerAdapter
import app.call.ui.DoubleTapListener
import app.call.ui.PagerTouchListener
import app.call.ui.SlideshowListener
import com.welvono.fsci.view.view.CallViewLayout

class CallViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs), SlideshowListener, CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onSlideChanged(slideNumber: Int) {
        refreshAdapter()
    }

    override fun onFinished() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            refreshAdapter()

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    try {
                        Log.i("FSCI", "onPageScrolled " + position)
                    } catch (e: Exception) {
                    }
                }

                override fun onPageSelected(position: Int) {
                    try {
                        Log.i("FSCI", "onPageSelected " + position)
                    } catch (e: Exception) {
                    }

                    // Swiping to a side page acts on the call, then returns to the middle page
                    if (position == 2) {
                        // Page 2 always hangs up. The snap back selects page 1, which matches
                        // neither branch, so returning causes no second action.
                        this@CallViewPager.setCurrentItem(1, true)
                        callContext.hangUp(this@CallViewPager.context)
                    }

                    if(position == 0) {
                        this@CallViewPager.setCurrentItem(1, true)
                        // Page 0 answers a ringing call and hangs up any other call.
                        if(callContext.isRinging) {
                            callContext.answer()
                        } else {
                            callContext.hangUp(this@CallViewPager.context)
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // Outside the edit-mode check, so previews get the touch listener as well.
        val gestureDetector = GestureDetector(context, DoubleTapListener())
        setOnTouchListener(PagerTouchListener(gestureDetector))
    }

    fun refreshAdapter() {
        val context = this.context
        // Replacing the adapter discards the current pages. myCallViewLayout must already be set,
        // or the lateinit access throws.
        adapter = CallViewPagerAdapter(context, myCallViewLayout)
        // No animation is used, and page 1 triggers neither call action.
        setCurrentItem(1, false)
    }
}
