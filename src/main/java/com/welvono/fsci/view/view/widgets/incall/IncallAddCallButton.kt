/*
 * A call-screen button that opens the system dialer so another number can be dialled during a
 * call. It is enabled only while `call` is non-null, which is rechecked on attach and on every
 * state change. Clicks do nothing while the call context is in preview mode.
 */
package com.welvono.fsci.view.view.widgets.incall

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallStateListener
import com.welvono.fsci.view.view.widgets.CallWidget

class IncallAddCallButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IncallButton(context, attrs, defStyleAttr), CallWidget, CallStateListener {

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onStateChange(newState: Int) {
        setIconFromStatus()
    }

    private fun switchToPip() {
    }

    override fun onStateActiveEndTransition() {

    }

    private fun setIconFromStatus() {
        // The icon is fixed. Only the enabled look follows whether a call exists, so newState in
        // onStateChange is not needed.
        setImageResource(R.drawable.ic_action_add_call)
        enable(call != null)
    }



    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            setIconFromStatus()
            setOnClickListener { v ->
                if (!callContext.preview) {
                    switchToPip()

                    val dialIntent = Intent(Intent.ACTION_DIAL)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the view's
                    // context is not an Activity.
                    dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(dialIntent)
                }
            }
        }
    }
}
