/*
 * Shows missed calls as swipeable pages and opens the shown call on double tap. On attach it
 * builds a CallPagerAdapter from the owner's MissedCallsContext, jumps to the last call and loads
 * that contact. Each page selection updates currentIndex, loads the selected contact, keeps its
 * date in default shared preferences if newer, and restarts the progress bar's auto-dismiss.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.androminigsm.fscifree.R
import com.welvono.fsci.controller.util.DebugLog
import com.welvono.fsci.model.callcontext.ContactCallContext
import com.welvono.fsci.model.callcontext.MissedCallsContext
import com.welvono.fsci.view.view.CallViewLayout
import java.util.Date

class MissedCallViewPager : ViewPager, CallContextOwner {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In the layout editor, no adapter or listeners are set up.
        if (isInEditMode) return

        // The cast throws if the owner's context is not a MissedCallsContext.
        val mCallContext = callContext as MissedCallsContext
        adapter = CallPagerAdapter(context, mCallContext)

        // Set the last missed call
        mCallContext.currentIndex = mCallContext.calls.size - 1
        // The adapter must already be set; false skips the scroll animation, so with three calls
        // page 2 shows at once.
        setCurrentItem(mCallContext.calls.size - 1, false)

        val contactCallContext = mCallContext.callContextAt(context, mCallContext.currentIndex) as ContactCallContext
        contactCallContext.load(context, false)

        // Listeners
        setOnTouchListener(GestureTouchListener(GestureDetector(context, NoOpGestureListener()).apply {
            // Inside apply, this would be the detector, so the pager is named explicitly.
            setOnDoubleTapListener(MissedCallDoubleTapListener(this@MissedCallViewPager))
        }))

        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Remembers the most recent missed call date the user has paged past
            private fun saveLastIgnoredMissedCall(date: Date) {
                try {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                    // The stored time only moves forward: paging back to an older call leaves a
                    // later saved time in place.
                    if (date.time > prefs.getLong("pLastIgnoredMissedCall", 0L)) {
                        val edit = prefs.edit()
                        edit.putLong("pLastIgnoredMissedCall", date.time)
                        edit.commit()
                    }
                } catch (e: Exception) {
                    // Do nothing
                }
            }

            override fun onPageSelected(position: Int) {
                mCallContext.currentIndex = position
                val mContactCallContext = mCallContext.callContextAt(context, position)
                mContactCallContext.load(context, false)
                saveLastIgnoredMissedCall(mContactCallContext.date)
                try {
                    // Errors from a missing or differently typed view are swallowed, so paging
                    // still works.
                    val progressBar = (rootView.findViewById<View>(R.id.callViewLayoutMaster) as CallViewLayout).findViewById<View>(R.id.progressBar) as CallViewProgressBar
                    progressBar.apply {
                        touched = false
                        progress = 0
                        startAutoDismiss()
                    }
                } catch (e: Exception) {
                    // Do nothing
                }
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {DebugLog.log("onPageScrolled")}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
