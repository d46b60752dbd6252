/*
 * A button that shows or hides the in-call dialpad view. The dialpad is looked up by id inside the
 * owning CallViewLayout on each click. The icon is set on attach, before the edit-mode check, so
 * layout previews also show it.
 */
package com.welvono.fsci.view.view.widgets.incall

import android.content.Context
import android.telecom.Call
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallStateListener
import com.welvono.fsci.view.view.widgets.CallWidget

class IncallDialpadButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IncallButton(context, attrs, defStyleAttr), CallWidget, CallStateListener {

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onStateActiveEndTransition() {}

    override fun onStateChange(newState: Int) {
        setIconFromStatus(call)
    }

    private fun setIconFromStatus(call: Call?) {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        setImageResource(R.drawable.ic_action_dialpad)

        if (!isInEditMode) {
            setOnClickListener { v ->
                val incallDialpad = myCallViewLayout.findViewById<ViewGroup>(R.id.incallDialpad)
                // Only GONE counts as hidden. A VISIBLE or INVISIBLE dialpad is set to GONE on
                // click.
                if (incallDialpad.visibility == View.GONE) {
                    incallDialpad.visibility = View.VISIBLE
                } else {
                    incallDialpad.visibility = View.GONE
                }
            }
        }
    }
}
