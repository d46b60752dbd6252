/*
 * A hold toggle for the current call. It is enabled only when a call exists and its details report
 * CAPABILITY_SUPPORT_HOLD. It shows a pause icon unless the call is holding, in which case it
 * shows a play icon. The look is refreshed on attach and on each call-state change.
 */
package com.welvono.fsci.view.view.widgets.incall

import android.content.Context
import android.telecom.Call
import android.util.AttributeSet
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallStateListener
import com.welvono.fsci.view.view.widgets.CallWidget
import com.welvono.libcommon.controller.tool.LOG

class IncallHoldButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IncallButton(context, attrs, defStyleAttr), CallWidget, CallStateListener {

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onStateActiveEndTransition() {

    }

    override fun onStateChange(newState: Int)  {
        setIconFromStatus(call)
    }

    private fun setIconFromStatus(call: Call?) {
        LOG.i("setIconFromStatus " + (call?.state).toString())
        // The pause icon is set before the null check, so a null call still gets an icon before
        // being disabled.
        setImageResource(R.drawable.ic_action_pause)
        if (call == null) {
            enable(false)
        } else {
            enable(callHasCapability(call, Call.Details.CAPABILITY_SUPPORT_HOLD))
            if (call.state != Call.STATE_HOLDING) {
                setImageResource(R.drawable.ic_action_pause)
            } else {
                setImageResource(R.drawable.ic_action_play)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            setIconFromStatus(call)
            // The click reads the call's state at that moment rather than the icon. Any state
            // other than STATE_HOLDING, such as dialing or active, requests hold; only
            // STATE_HOLDING requests unhold.
            setOnClickListener { v -> if (call != null) {if (call!!.state != Call.STATE_HOLDING) {call!!.hold()} else {call!!.unhold()}}}
        }
    }
}
