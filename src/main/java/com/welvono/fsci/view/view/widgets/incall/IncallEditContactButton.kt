/*
 * A button that hands off to callContext.actionEditContact on click. It is enabled on attach only
 * when the call context has a non-empty number. The class listens to no state changes, so that
 * check is not repeated after attach.
 */
package com.welvono.fsci.view.view.widgets.incall

import android.content.Context
import android.util.AttributeSet
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

class IncallEditContactButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IncallButton(context, attrs, defStyleAttr), CallWidget {

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            setImageResource(R.drawable.ic_action_edit_contact)
            enable(callContext.number != null && callContext.number!!.length > 0)

            setOnClickListener { v -> callContext.actionEditContact(context) }
        }
    }
}
