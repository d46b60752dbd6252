/*
 * Shows a pause icon that is enabled only while the shared CallContext is not on hold, and hands
 * clicks to ActionClickListener with the argument 1. The enabled state is computed once at attach,
 * since this widget has no listener callbacks to refresh it later.
 */
package app.welnevan

import android.content.Context
import app.incall.CallContext
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget
import view.listeners.ActionClickListener

class CallHoldButton(context: Context) : SquareIconFrame(context, null, 0), CallWidget {
    companion object {
        const val viewId = 0
    }

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        setImageResource(R.drawable.ic_pause)
        applyEnabled(!callContext.isOnHold)
        setOnClickListener(ActionClickListener(1, this))
    }

    override val callContext: CallContext
        get() = myCallViewLayout.callContext
}
