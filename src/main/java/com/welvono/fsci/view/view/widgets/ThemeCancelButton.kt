/*
 * An image button that, once attached outside the layout editor, cancels its call through the call
 * context when tapped and consumes long presses without acting. Its call-state callbacks do
 * nothing.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.welvono.fsci.model.callcontext.CallContext
import com.welvono.fsci.view.view.CallViewLayout

/**
 * Button to hang up on a call
 */
class ThemeCancelButton : AppCompatImageButton, CallStateListener,
    CallWidget {
    /**
     * Must be assigned before the button is attached, since the click setup reads callContext
     * through it.
     */
    override lateinit var myCallViewLayout: CallViewLayout

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return

        setOnClickListener { callContext.actionCancel(context) }
        if (callContext is CallContext) {
            // Returning true marks the long press as handled, so no default long-click handling
            // follows.
            setOnLongClickListener {

                true

            } // Nothing
        }
    }

    override fun onStateChange(newState: Int) {
    }

    override fun onStateActiveEndTransition() {
    }

}
