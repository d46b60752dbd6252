/*
 * Shows a speaker toggle for an ongoing call and keeps its look in step with the call's audio
 * route. Audio route changes and call state changes both lead to setIconFromStatus, which reads
 * the route from callContext.inCallService and sets the button's flags from it. Once attached, a
 * click turns off proximity speaker handling and then switches between the speaker and the
 * earpiece or wired routes through service.
 */
package com.welvono.fsci.view.view.widgets.incall

import android.content.Context
import android.telecom.CallAudioState
import android.util.AttributeSet
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallAudioStateListener
import com.welvono.fsci.view.view.widgets.CallStateListener
import com.welvono.fsci.view.view.widgets.CallWidget

class IncallSpeakerButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IncallButton(context, attrs, defStyleAttr), CallWidget, CallStateListener, CallAudioStateListener {
    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        setIconFromStatus()
    }

    /**
     * Must be assigned before it is first read, or a lateinit exception is thrown.
     */
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onStateChange(newState: Int) {
        // State changes that arrive before a service is present leave the button as it was.
        if (service == null) return
        setIconFromStatus()
    }

    override fun onStateActiveEndTransition() {
    }

    private fun setIconFromStatus() {
        val hasAudioState = callContext.inCallService?.callAudioState != null

        // With no audio state the route is unknown, so the else branch disables and deactivates
        // the button.
        if (hasAudioState) {
            isEnabled = true
            when (callContext.inCallService!!.callAudioState.route) {
                CallAudioState.ROUTE_SPEAKER -> {
                    enable(true)
                    activate(true)
                }
                CallAudioState.ROUTE_WIRED_OR_EARPIECE, CallAudioState.ROUTE_EARPIECE, CallAudioState.ROUTE_WIRED_HEADSET -> {
                    enable(true)
                    activate(false)
                }
                else -> {
                    // Any other route, such as Bluetooth, is not one this button switches, so it
                    // is shown neither enabled nor active.
                    enable(false)
                    activate(false)
                }
            }
        } else {
            enable(false)
            activate(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setImageResource(R.drawable.ic_action_speaker_on)
        // In layout preview there is no live call, so status lookups and the click handler are
        // skipped.
        if (!isInEditMode) {
            setIconFromStatus()
            setOnClickListener {
                callContext.enableProximitySpeaker(context, false)
                if (service == null) return@setOnClickListener
                // The route is read once, so after the first check switches to speaker the second
                // check still sees the old route; at most one branch fires per click.
                val callAudioState = service?.callAudioState
                if (callAudioState?.route == CallAudioState.ROUTE_SPEAKER) service?.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE)
                if (callAudioState?.route == CallAudioState.ROUTE_EARPIECE || callAudioState?.route == CallAudioState.ROUTE_WIRED_HEADSET || callAudioState?.route == CallAudioState.ROUTE_WIRED_OR_EARPIECE) service?.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
            }
        }
    }
}
