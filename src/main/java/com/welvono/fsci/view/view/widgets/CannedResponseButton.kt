/*
 * One canned-reply button, used as the row view of CannedResponsesLayout's list; on attach it
 * takes the shared button styling and a response click listener.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import app.call.response.ResponseClickListener
import app.contacts.cache.ThemeStyle
import app.incall.CallContext
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout

class CannedResponseButton(context: Context, attrs: AttributeSet): MaterialButton(context, attrs), CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout

    init {
        context.applicationContext.setTheme(R.style.Theme_Info)
        context.setTheme(R.style.Theme_Info)
    }
    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In edit mode, layout previews neither style the button nor attach the listener.
        if (!isInEditMode) {
            ThemeStyle.initButton(context, this)
            setOnClickListener(ResponseClickListener(1, this))
        }
    }
}
