/*
 * Shows a speaker icon that reflects whether the current call can use, and is using, a bluetooth
 * audio route. refreshAudioRoute reads the audio state from the in-call service of the shared
 * CallContext and maps it onto the enabled and activated states of SquareIconFrame. It runs on
 * attach, on every audio state change, and on slide changes while service is non-null. Clicks go
 * to AudioRouteClickListener.
 */
package app.welnevan

import android.content.Context
import android.telecom.CallAudioState
import android.util.Log
import app.call.ui.CallAudioListener
import app.call.ui.SlideshowListener
import app.incall.CallContext
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

class AudioRouteButton(context: Context) : SquareIconFrame(context, null, 0), CallWidget, SlideshowListener, CallAudioListener {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onFinished() {}

    override fun onCallAudioStateChanged(audioState: CallAudioState) = refreshAudioRoute()

    override fun onSlideChanged(newCount: Int) {
        if (service != null) {
            refreshAudioRoute()
        }
    }

    /**
     * Example: a supportedRouteMask holding ROUTE_EARPIECE and ROUTE_BLUETOOTH with route
     * ROUTE_EARPIECE gives enabled but not activated. A missing audio state, or a mask without
     * bluetooth, gives neither.
     */
    fun refreshAudioRoute() {
        val audioState = callContext.inCallService?.callAudioState
        if (audioState != null) {
            try {
                Log.i("FSCI", "callAudioState = $audioState")
            } catch (_: Exception) {
                // Ignore
            }
            // Enabled when the bluetooth route is supported, activated while it is in use
            if (audioState.supportedRouteMask and CallAudioState.ROUTE_BLUETOOTH == CallAudioState.ROUTE_BLUETOOTH) {
                applyEnabled(true)
                if (audioState.route == CallAudioState.ROUTE_BLUETOOTH) {
                    applyActivated(true)
                } else {
                    applyActivated(false)
                }
            } else {
                applyActivated(false)
                applyEnabled(false)
            }
        } else {
            applyActivated(false)
            applyEnabled(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setImageResource(R.drawable.ic_audio_speaker)
        // The icon is set before the edit-mode check so layout previews still draw it; the route
        // lookup and the click listener need a real call context.
        if (isInEditMode) return
        refreshAudioRoute()
        setOnClickListener(AudioRouteClickListener(this))
    }

    override val callContext: CallContext
        get() = myCallViewLayout.callContext
}
