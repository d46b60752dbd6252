/*
 * Shows a minimize button that is disabled while callContext.preview is true and otherwise passes
 * each click to callContext.actionMinimize.
 */
package com.welvono.fsci.view.view.widgets.incall

import android.content.Context
import android.util.AttributeSet
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

class IncallMinimizeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IncallButton(context, attrs, defStyleAttr), CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(isInEditMode)
            return

        setImageResource(R.drawable.ic_action_minimize)
        // The enabled flag is set only when the button is attached. A later change to preview does
        // not update it.
        enable(!callContext.preview)
        setOnClickListener {
            callContext.actionMinimize(context)
        }
    }
}
