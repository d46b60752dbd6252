/*
 * Shows a keypad icon that is enabled only when the shared CallContext has a phone number, checked
 * once at attach; clicks go to AddContactClickListener. A null number and an empty string both
 * leave it disabled.
 */
package app.welnevan

import android.content.Context
import app.incall.CallContext
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

class CallNumberButton(context: Context) : SquareIconFrame(context, null, 0), CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        setImageResource(R.drawable.ic_pad)
        val enable = !callContext.phoneNumber.isNullOrEmpty()
        applyEnabled(enable)
        setOnClickListener(AddContactClickListener(this))
    }

    override val callContext: CallContext
        get() = myCallViewLayout.callContext
}
