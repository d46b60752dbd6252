/*
 * A toggle that moves call audio to Bluetooth and back, and shows the current route from the
 * in-call service's CallAudioState. Its look is recomputed on attach and on every audio-state
 * change, and on call-state changes only when `service` is non-null. It is enabled only when
 * Bluetooth is among the supported routes, and activated only while Bluetooth is the current
 * route. A click first calls callContext.enableProximitySpeaker with false, then flips the route
 * between Bluetooth and wired-or-earpiece.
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
import com.welvono.libcommon.controller.tool.LOG

class IncallBluetoothButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IncallButton(context, attrs, defStyleAttr), CallWidget, CallStateListener, CallAudioStateListener {

    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        setIconFromStatus()
    }

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onStateActiveEndTransition() {

    }

    override fun onStateChange(newState: Int)  {
        if (service != null) {
            setIconFromStatus()
        }
    }

    private fun setIconFromStatus() {
        if (callContext.inCallService != null && callContext.inCallService!!.callAudioState != null) {
            val callAudioState = callContext.inCallService!!.callAudioState
            LOG.i("callAudioState = " + callAudioState!!)
            // supportedRouteMask is a bit mask, so the Bluetooth bit is tested with `and`. For
            // example, a mask of EARPIECE or BLUETOOTH keeps the button enabled even while audio
            // is on the earpiece.
            if (callAudioState.supportedRouteMask and CallAudioState.ROUTE_BLUETOOTH == CallAudioState.ROUTE_BLUETOOTH) {
                enable(true)
                if (callAudioState.route == CallAudioState.ROUTE_BLUETOOTH) {
                    activate(true)
                } else {
                    activate(false)
                }
                // Returning here skips the fall-through below. A missing service, a missing audio
                // state or unsupported Bluetooth all end with both flags cleared.
                return
            }
        }
        activate(false)
        enable(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        setImageResource(R.drawable.ic_action_bluetooth)

        if (!isInEditMode) {
            setIconFromStatus()
            setOnClickListener { v ->
                callContext.enableProximitySpeaker(context, false)
                if (service != null) {
                    // Only a known Bluetooth route switches away. A null audio state falls to the
                    // else branch and requests Bluetooth.
                    if (service != null && service!!.callAudioState != null && service!!.callAudioState.route == CallAudioState.ROUTE_BLUETOOTH) {
                        service?.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE)
                    } else {
                        service?.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH)
                    }
                }
            }
        }
    }
}
