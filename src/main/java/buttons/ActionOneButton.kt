package buttons

import android.content.Context
import android.telecom.CallAudioState
import app.call.ui.CallAudioListener
import app.call.ui.SlideshowListener
import app.welnevan.SquareIconFrame
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

/**
 * Speaker button of the in-call bar: lit while the sound goes to the speaker; a tap switches
 * between the speaker and the earpiece (or wired headset). Disabled on other routes (bluetooth).
 */
class ActionOneButton(context: Context) : SquareIconFrame(context, null, 0), CallWidget, SlideshowListener, CallAudioListener {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onFinished() {}

    override fun onSlideChanged(newPosition: Int) = refreshRoute()

    override fun onCallAudioStateChanged(callAudioState: CallAudioState) = refreshRoute()

    fun refreshRoute() {
        val route = service?.callAudioState?.route
        // A bluetooth route, or no audio state (null route), disables the button, since a tap only
        // switches between speaker and earpiece.
        applyEnabled(route == CallAudioState.ROUTE_SPEAKER || route == CallAudioState.ROUTE_EARPIECE
                || route == CallAudioState.ROUTE_WIRED_HEADSET)
        applyActivated(route == CallAudioState.ROUTE_SPEAKER)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        setImageResource(R.drawable.ic_action_speaker_on)
        refreshRoute()
        setOnClickListener {
            // A chosen route overrides the proximity sensor.
            callContext.enableProximitySpeaker(context, false)
            // With no audio state, the tap only turns off the proximity speaker above.
            val route = service?.callAudioState?.route ?: return@setOnClickListener
            // ROUTE_WIRED_OR_EARPIECE lets telecom pick the wired headset when one is plugged in,
            // else the earpiece.
            if (route == CallAudioState.ROUTE_SPEAKER) service?.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE)
            else service?.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
        }
    }
}
