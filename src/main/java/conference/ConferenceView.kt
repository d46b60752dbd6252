package conference

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.contacts.ContactCapabilities
import app.incall.CallContext

/** The calls taking part in a conference: one line each with the caller's name and number. */
class ConferenceView(context: Context, calls: List<CallContext>) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // One line per call in list order; an empty list leaves the view blank.
        for (call in calls) {
            val line = TextView(context)
            // A call without a number shows only the name; the two spaces separate name and
            // number.
            line.text = "${ContactCapabilities.getDisplayName(context, call.contact)}  ${call.phoneNumber ?: ""}"
            line.setTextColor(android.graphics.Color.WHITE)
            line.gravity = Gravity.CENTER
            addView(line, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }
}
