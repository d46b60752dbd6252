/*
 * Button that, once attached outside the layout preview, shows the close text, takes the theme's
 * button styling and hands clicks to a TextButtonClickListener given this button. callContext
 * reads through myCallViewLayout, which has to be assigned before it is read.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import app.incall.CallContext
import callui.TextButtonClickListener
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import app.contacts.cache.ThemeStyle

/** Themed text button shown in the call view. */
class TextButton(context: Context, attrs: AttributeSet) : MaterialButton(context, attrs), CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout
    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Preview rendering skips the text, the styling and the listener.
        if (!isInEditMode) {
            setText(R.string.close)
            ThemeStyle.initButton(getContext(), this)
            setOnClickListener(TextButtonClickListener(this))
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
