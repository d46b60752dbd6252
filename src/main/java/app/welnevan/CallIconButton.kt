/*
 * Shows a fixed icon whose clicks go to CallViewToggleListener, and passes the current call to
 * setIconFromStatus on each slide change. The icon is set before the edit-mode check so previews
 * draw it, while the click listener is added only when a real call context is available.
 */
package app.welnevan

import android.content.Context
import android.telecom.Call
import app.call.ui.SlideshowListener
import app.incall.CallContext
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

class CallIconButton(context: Context) : SquareIconFrame(context, null, 0), CallWidget, SlideshowListener {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onFinished() {}

    override fun onSlideChanged(newCount: Int) = setIconFromStatus(call)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setImageResource(R.drawable.ic_fsci)
        if (!isInEditMode) setOnClickListener(CallViewToggleListener(this))
    }

    private fun setIconFromStatus(call: Call?) = Unit

    override val callContext: CallContext
        get() = myCallViewLayout.callContext
}
