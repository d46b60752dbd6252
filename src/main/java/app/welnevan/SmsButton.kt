package app.welnevan

import android.content.Context
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget
import view.listeners.SmsOrRateClickListener

/** Send-a-text button of the in-call bar: opens the messaging app on the caller's number. */
class SmsButton(context: Context) : SquareIconFrame(context, null, 0), CallWidget {
    companion object {
        const val viewId = 0
    }

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout previews skip the setup, which needs a call context.
        if (isInEditMode) return
        setImageResource(R.drawable.ic_sms)
        // Enabled only while the call context is not hidden.
        applyEnabled(!callContext.hidden)
        setOnClickListener(SmsOrRateClickListener(1, this))
    }
}
