/*
 * Shows a user icon that is enabled only while the widget has a call, rechecking this on attach
 * and on each slide change. Clicks go to CallContactClickListener with the argument 1. The
 * callContext comes from the owning CallViewLayout, which must be assigned before attach.
 */
package app.welnevan

import android.content.Context
import app.call.ui.SlideshowListener
import app.incall.CallContext
import callbacks.CallContactClickListener
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

class CallContactButton(context: Context) : SquareIconFrame(context, null, 0), CallWidget, SlideshowListener {
    companion object {
        const val ZERO = 0
    }

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onFinished() {}

    override fun onSlideChanged(newCount: Int) {
        setImageResource(R.drawable.ic_user)
        applyEnabled(call != null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        setImageResource(R.drawable.ic_user)
        applyEnabled(call != null)
        setOnClickListener(CallContactClickListener(1, this))
    }

    override val callContext: CallContext
        get() = myCallViewLayout.callContext
}
