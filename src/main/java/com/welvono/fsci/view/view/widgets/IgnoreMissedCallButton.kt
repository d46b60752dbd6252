/*
 * A button that steps back through missed-call pages and dismisses the call context only from the
 * first page. On attach, outside edit mode, it sets its label and ignore-button styling, then
 * installs the click handler.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.androminigsm.fscifree.R
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.controller.service.ButtonLabels
import com.welvono.fsci.controller.service.DisplaySettings
import com.welvono.fsci.view.view.CallViewLayout

class IgnoreMissedCallButton : MaterialButton, CallContextOwner {
	override lateinit var myCallViewLayout: CallViewLayout

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		if (isInEditMode) return
		val ctx = context
		text = ButtonLabels.ignoreMissedCallLabel(ctx)
		DisplaySettings.applyIgnoreButtonStyle(ctx, this)
		setOnClickListener { view ->
			// Find the missed call pager inside the call view layout
			val cvl = view.rootView.findViewById<View>(R.id.callViewLayoutMaster) as CallViewLayout
			val vp = cvl.findViewById<View>(R.id.missedCallViewPager) as MissedCallViewPager

			// Check if more pages remain
			if (vp.currentItem > 0) {
				// Moves one page toward index 0 with animation, for example from page 2 to page 1,
				// so dismissing takes one tap per remaining page.
				vp.setCurrentItem(vp.currentItem - 1, true)
			} else {
				callContext.dismiss(ctx)
			}
		}
	}

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
