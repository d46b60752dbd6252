/*
 * A ConstraintLayout host that slides itself up into place as it is attached, when the call
 * context asks for it; both slideshow callbacks do nothing.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import app.call.ui.SlideshowListener
import com.welvono.fsci.view.view.CallViewLayout
import Q1.b_2

class CallBottomSheetLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0), CallViewHost, SlideshowListener {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onSlideChanged(slideNumber: Int) {}

    override fun onFinished() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (callContext.slideIn) {
            // Cancels any animation left from an earlier attach, so the slide always starts from
            // the offset.
            clearAnimation()
            // Starts 400 pixels (10f * 40f) below its laid-out position and moves to 0 over 800
            // ms; fillAfter keeps the final position after the animation ends.
            val slideUp = TranslateAnimation(0F, 0F, 10f * 40f, 0f)
            slideUp.setDuration(800)
            slideUp.interpolator = b_2()
            slideUp.fillAfter = true
            startAnimation(slideUp)
        }
    }

}
