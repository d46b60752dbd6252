package app.welnevan

import android.content.Context
import android.telecom.CallAudioState
import app.call.ui.CallAudioListener
import app.call.ui.SlideshowListener
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

/** Mute button of the in-call bar: lit while the microphone is muted; a tap toggles it. */
class MuteToggleView(context: Context) : SquareIconFrame(context, null, 0), CallWidget, SlideshowListener, CallAudioListener {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onFinished() {}

    override fun onSlideChanged(newPosition: Int) = refreshMute()

    override fun onCallAudioStateChanged(callAudioState: CallAudioState) = refreshMute()

    fun refreshMute() {
        val muted = service?.callAudioState?.isMuted == true
        setImageResource(if (muted) R.drawable.ic_mic_off else R.drawable.ic_mic)
        // With no audio state (no service or no call yet), the button is disabled and muted reads
        // false.
        applyEnabled(service?.callAudioState != null)
        applyActivated(muted)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout previews have no call service, so nothing is wired up there.
        if (isInEditMode) return
        refreshMute()
        setOnClickListener(MuteClickListener(this))
    }
}
