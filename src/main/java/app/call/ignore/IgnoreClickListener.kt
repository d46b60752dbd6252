package app.call.ignore

import android.view.View
import com.welvono.fsci.view.view.widgets.CallWidget

/** Cancel button click on a missed call: dismisses its screen. */
class IgnoreClickListener(private val flag: Int, private val button: CallWidget) : View.OnClickListener {
    override fun onClick(view: View) {
        // The dismissal uses the clicked view's context.
        button.callContext.close(view.context)
    }
}
