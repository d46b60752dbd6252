package buttons

import android.content.Context
import app.call.ui.SlideshowListener
import app.incall.ProximityView
import app.welnevan.SquareIconFrame
import com.welvono.fsci.R
import com.welvono.fsci.view.IncallActivity
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

/**
 * Proximity speaker button of the in-call bar: lit while the proximity sensor switches between
 * speaker (phone away from the ear) and earpiece; a tap turns that on or off.
 */
class ActionThirteenButton(context: Context) : SquareIconFrame(context, null, 0), CallWidget, SlideshowListener, ProximityView {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onFinished() {}

    override fun onSlideChanged(newPosition: Int) = applyActivated(IncallActivity.proximitySpeakerEnabled)

    /**
     * Like onSlideChanged, this redraws only the lit state from the shared flag.
     */
    override fun refresh() = applyActivated(IncallActivity.proximitySpeakerEnabled)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        setImageResource(R.drawable.ic_speaker_proximity)
        applyActivated(IncallActivity.proximitySpeakerEnabled)
        setOnClickListener {
            callContext.enableProximitySpeaker(context, !IncallActivity.proximitySpeakerEnabled)
            // The flag is read again after the call, not assumed flipped, so the light shows the
            // state enableProximitySpeaker actually left.
            applyActivated(IncallActivity.proximitySpeakerEnabled)
        }
    }
}
