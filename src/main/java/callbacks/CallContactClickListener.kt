package callbacks

import android.content.Intent
import android.view.View
import app.welnevan.CallContactButton

/** The in-call bar's add-call button: opens the dialer for another call, the current one stays. */
class CallContactClickListener(private val action: Int, private val button: CallContactButton) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = button.context
        // FLAG_ACTIVITY_NEW_TASK is needed because the button's context may not be an activity.
        context.startActivity(Intent(Intent.ACTION_DIAL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
