package app.call.response

import android.view.View
import com.welvono.fsci.view.view.widgets.CannedResponseButton

/** A canned reply was picked: the ringing call is declined with that text as message. */
class ResponseClickListener(private val flag: Int, private val button: CannedResponseButton) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = button.callContext
        // Cleared before the reject, so it is already off when the call ends.
        context.missedNotifyEnabled = false
        // Without a call, no reply is sent.
        button.call?.reject(true, button.text.toString())
    }
}
