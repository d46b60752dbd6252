package app.call.cancel

import android.view.View
import com.welvono.fsci.view.view.widgets.CallWidget

/** Cancel button click on a live call: declines a ringing call, hangs up any other. */
class ReturnClickListener(private val button: CallWidget, private val flag: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The hang-up uses the clicked view's context.
        button.callContext.hangUp(view.context)
    }
}
