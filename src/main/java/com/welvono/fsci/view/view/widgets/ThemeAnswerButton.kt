/*
 * An answer button for call screens. When it is attached, it finds the CallViewLayout in its root
 * view. It hides itself unless the call context is an IncomingCallContext. Otherwise its click
 * answers the call and disables the button.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.l

import com.androminigsm.fscifree.R
import com.welvono.fsci.model.call.IncomingCallContext
import com.welvono.fsci.view.view.CallViewLayout

class ThemeAnswerButton : l, CallViewHost {
    // constructors

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In the layout editor there is no call screen to look up, so setup stops here.
        if (isInEditMode) { return }
        val callViewLayout = rootView.findViewById<View>(R.id.callViewLayout) as CallViewLayout
        // Hidden unless the context is an IncomingCallContext; otherwise clicking answers the call once.
        if (callViewLayout.callContext !is IncomingCallContext) {
            visibility = View.GONE
        } else {
            setOnClickListener {
                callViewLayout.callContext.answer(context)
                // The button is disabled after the first click, so answer is called at most once.
                isEnabled = false
            }
        }
    }

    /**
     * This is required by CallViewHost. It hides the button no matter which context is passed in.
     */
    override fun hide(context: Context) {
        visibility = View.GONE
    }
}
