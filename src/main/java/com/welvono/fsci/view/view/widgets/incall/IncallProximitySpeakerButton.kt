/*
 * Toggles proximity speaker mode. The button's activated look mirrors the shared flag
 * IncallActivity.proximitySpeaker. A click asks callContext to set the opposite value, and the
 * look refreshes when onProximitySpeakerStateChanged fires.
 */
package com.welvono.fsci.view.view.widgets.incall

import android.content.Context
import android.util.AttributeSet
import com.welvono.fsci.R
import com.welvono.fsci.model.callcontext.ProximitySpeakerStateChangedListener
import com.welvono.fsci.view.IncallActivity
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallWidget

/**
 * [CallWidget] toggling the proximity speaker mode
 */
class IncallProximitySpeakerButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IncallButton(context, attrs, defStyleAttr), CallWidget, ProximitySpeakerStateChangedListener {
    override lateinit var myCallViewLayout: CallViewLayout

    private fun setIconFromStatus() {
        setImageResource(R.drawable.ic_action_proximity_speaker)
        // The button is always enabled; only its activated state follows the flag.
        enable(true)
        if(IncallActivity.proximitySpeaker)
            activate(true)
        else
            activate(false)
    }
    override fun onProximitySpeakerStateChanged() {
        setIconFromStatus()
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode)
            return
        setIconFromStatus()
        setOnClickListener {
            // The flag is read at click time, so a flag of false requests enabling. The button
            // does not redraw until the listener callback fires.
            callContext.enableProximitySpeaker(context, !IncallActivity.proximitySpeaker)
        }
    }
}
