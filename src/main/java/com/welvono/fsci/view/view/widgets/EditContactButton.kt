/*
 * Button that, once attached outside the layout preview, shows the add_contacts text, takes the
 * theme's button styling and uses a WidgetClickListener built with 1 and itself. Its callContext
 * reads through myCallViewLayout, which must be set before use.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import app.incall.CallContext
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import listener.WidgetClickListener
import app.contacts.cache.ThemeStyle

/** Themed button for editing the contact of the current call. */
class EditContactButton(context: Context, attrs: AttributeSet) : MaterialButton(context, attrs), CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout
    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The preview shows the button without theme styling or click handling.
        if (!isInEditMode) {
            setText(R.string.add_contacts)
            ThemeStyle.initButton(getContext(), this)
            setOnClickListener(WidgetClickListener(1, this))
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
