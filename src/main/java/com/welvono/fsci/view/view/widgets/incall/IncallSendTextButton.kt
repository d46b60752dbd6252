/*
 * Shows a send-text button that is enabled only when callContext.number is non-null and non-empty.
 * Clicks are passed to callContext.actionSendText.
 */
package com.welvono.fsci.view.view.widgets.incall

import android.content.Context
import android.util.AttributeSet
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

class IncallSendTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IncallButton(context, attrs, defStyleAttr), CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(isInEditMode)
            return

        setImageResource(R.drawable.ic_action_text)
        // A null number takes the elvis branch and disables the button, the same as an empty
        // number. This is checked once, when the button is attached.
        enable(callContext.number?.isNotEmpty() ?: false)
        setOnClickListener {
            callContext.actionSendText(context)
        }
    }
}
