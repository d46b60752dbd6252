/*
 * Shows a hold or resume icon for the current call, refreshed on attach and on every slide change,
 * with clicks handled by HoldClickListener. setIconFromStatus chooses both the icon and the
 * enabled state from the call's state and capabilities.
 */
package app.welnevan

import android.content.Context
import android.telecom.Call
import android.util.Log
import app.call.ui.SlideshowListener
import app.incall.CallContext
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

class CallStatusIconView(context: Context) : SquareIconFrame(context, null, 0), CallWidget, SlideshowListener {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onFinished() {}

    override fun onSlideChanged(newCount: Int) = setIconFromStatus(call)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        setIconFromStatus(call)
        setOnClickListener(HoldClickListener(this))
    }

    /**
     * Example: a call in STATE_HOLDING whose details include CAPABILITY_SUPPORT_HOLD ends enabled
     * with icon_resume. Any other state shows icon_newribbon, and a null call stays disabled with
     * icon_newribbon.
     */
    private fun setIconFromStatus(call: Call?) {
        try {
            Log.i("FSCI", "setIconFromStatus " + call?.state)
        } catch (_: Exception) {
            // Ignore
        }
        // The default icon is set first so a null call still shows it.
        setImageResource(R.drawable.icon_newribbon)
        if (call == null) {
            applyEnabled(false)
        } else {
            // Enabled unless the call is known not to support holding
            applyEnabled(call.details == null || call.details.callCapabilities and Call.Details.CAPABILITY_SUPPORT_HOLD == Call.Details.CAPABILITY_SUPPORT_HOLD)
            if (call.state == Call.STATE_HOLDING) {
                setImageResource(R.drawable.icon_resume)
            } else {
                setImageResource(R.drawable.icon_newribbon)
            }
        }
    }

    override val callContext: CallContext
        get() = myCallViewLayout.callContext
}
