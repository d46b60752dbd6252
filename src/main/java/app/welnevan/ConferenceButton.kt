/*
 * Shows an add-call or merge icon for the current call and enables it only when the call has
 * conferenceable calls. refreshConferenceState runs on attach, on slide changes and whenever the
 * call contexts change. Clicks go to SwitchingClickListener with the argument 1.
 */
package app.welnevan

import android.content.Context
import app.call.ui.SlideshowListener
import app.incall.CallContext
import app.incall.ContextsChangeListener
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget
import view.listeners.SwitchingClickListener

class ConferenceButton(context: Context) : SquareIconFrame(context, null, 0), CallWidget, SlideshowListener, ContextsChangeListener {
    companion object {
        const val viewId = 0
    }

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onFinished() {}

    override fun onContextsChanged() = refreshConferenceState()

    override fun onSlideChanged(newCount: Int) = refreshConferenceState()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        refreshConferenceState()
        setOnClickListener(SwitchingClickListener(1, this))
    }

    /**
     * ic_addcall is set first, so a missing call or missing details leave that icon showing and
     * the button disabled. Otherwise the icon becomes ic_merge when callContext.hasParentCall() is
     * true, and the enabled state follows conferenceableCalls; for example, one conferenceable
     * call enables it.
     */
    fun refreshConferenceState() {
        setImageResource(R.drawable.ic_addcall)
        // A local copy lets the null checks smart-cast before details and conferenceableCalls are
        // read.
        val call = call
        if (call != null && call.details != null) {
            applyEnabled(call.conferenceableCalls.isNotEmpty())
            if (callContext.hasParentCall()) {
                setImageResource(R.drawable.ic_merge)
            } else {
                setImageResource(R.drawable.ic_addcall)
            }
        } else {
            applyEnabled(false)
        }
    }

    override val callContext: CallContext
        get() = myCallViewLayout.callContext
}
