/*
 * Shows an optional round close icon at the top of the call view. It appears with a
 * CloseClickListener only when the pShowCloseButton preference is true, which is off by default;
 * otherwise it is GONE. Its only padding is callContext.topPadding, converted from dp to pixels.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceManager
import app.call.ui.CloseClickListener
import app.incall.CallContext
import app.incall.CallWidgetListener
import app.util.dpToPx
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import de.hdodenhof.circleimageview.CircleImageView

open class CloseButton(context: Context, attrs: AttributeSet?): CircleImageView(context, attrs, 0), CallWidget, CallWidgetListener {
    override lateinit var myCallViewLayout: CallViewLayout

    /**
     * Being final, this padding rule cannot be overridden. It reads myCallViewLayout, which must
     * already be set.
     */
    final override fun updatePadding() {
        setPadding(0, dpToPx(context, callContext.topPadding), 0, 0)
    }

    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pShowCloseButton", false)) {
            setImageResource(R.drawable.ic_close)
            setOnClickListener(CloseClickListener(this))
        } else {
            visibility = GONE
        }
        updatePadding()
    }
}
