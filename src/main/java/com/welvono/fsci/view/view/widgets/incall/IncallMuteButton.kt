/*
 * Drives a mute toggle from the in-call service's audio state. It refreshes when attached, on each
 * audio-state change, and on call state changes while a service exists. Clicks flip the muted flag
 * through service.setMuted. The icon shows the mic when muted and the mic-off image otherwise.
 */
package com.welvono.fsci.view.view.widgets.incall

import android.content.Context
import android.telecom.Call
import android.telecom.CallAudioState
import android.util.AttributeSet
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallAudioStateListener
import com.welvono.fsci.view.view.widgets.CallStateListener
import com.welvono.fsci.view.view.widgets.CallWidget

class IncallMuteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IncallButton(context, attrs, defStyleAttr), CallWidget, CallAudioStateListener, CallStateListener {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onStateActiveEndTransition() {}

    override fun onStateChange(newState: Int) {
        if (service != null) {
            setIconFromStatus()
        }
    }

    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        setIconFromStatus()
    }

    /**
     * If either the service or its audio state is null, the button is disabled and shows the
     * mic-off icon. Otherwise, the enabled flag depends only on whether the call has the mute
     * capability.
     */
    private fun setIconFromStatus() {
        if (service != null) {
            if (service!!.callAudioState != null) {
                val state = callContext.inCallService!!.callAudioState
                enable(callHasCapability(call, Call.Details.CAPABILITY_MUTE))
                if (state.isMuted)
                    setImageResource(R.drawable.ic_action_mic)
                else
                    setImageResource(R.drawable.ic_action_mic_off)
            } else {
                enable(false)
                setImageResource(R.drawable.ic_action_mic_off)
            }
        } else {
            enable(false)
            setImageResource(R.drawable.ic_action_mic_off)
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(isInEditMode)
            return

        setIconFromStatus()
        setOnClickListener {
            if (service != null) {
                // This inverts the current muted flag. The icon is not changed here; it follows on
                // the next audio-state or call-state callback.
                if (service!!.callAudioState!!.isMuted) {
                    service!!.setMuted(false)
                } else {
                    service!!.setMuted(true)
                }
            }
        }
    }
}
