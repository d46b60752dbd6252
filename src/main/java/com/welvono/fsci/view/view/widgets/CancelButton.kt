/*
 * Renders the call screen's hang-up or ignore button as a Material button whose visibility, label,
 * click handlers and colours follow the current CallContext. updateState recomputes all of these.
 * It runs when the view attaches to a window and again on every slideshow change, so the button
 * keeps up as the call moves between ringing, active and missed. onFinished only swaps the label
 * back to the cancel text and leaves the listeners and visibility as they were.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import app.call.cancel.ReturnClickListener
import app.call.ignore.IgnoreClickListener
import app.call.ui.CancelButtonNoOpLongClickListener
import app.call.ui.CancelButtonLongClickListener
import app.call.ui.SlideshowListener
import app.contacts.cache.ThemeStyle
import app.incall.CallContext
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout

class CancelButton(context: Context, attrs: AttributeSet): MaterialButton(context, attrs), SlideshowListener, CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onSlideChanged(position: Int) = updateState()

    /**
     * Missed and ringing calls share the ignore label, but their click handlers differ: a ringing
     * call still gets the return and long-press listeners of the non-missed branch.
     */
    fun updateState() {
        visibility = if (callContext.showHangUp) VISIBLE else GONE
        val text = if (callContext.missed){
            getString("pStringIgnoreButton", R.string.ignore_button)
        } else {
            if (callContext.isRinging)
                getString("pStringIgnoreButton", R.string.ignore_button)
            else
                getString("pStringCancelButton", R.string.cancel_button)
        }
        setText(text)

        if (callContext.missed) {
            setOnClickListener(IgnoreClickListener(1, this))
            setOnLongClickListener(CancelButtonNoOpLongClickListener())
        } else {
            setOnClickListener(ReturnClickListener(this, 1))
            setOnLongClickListener(CancelButtonLongClickListener(this))

        }
        ThemeStyle.applyButtonStyle(context, this)
        val preferences = ThemeStyle.getPrefs(context)
        backgroundTintList = ColorStateList.valueOf(preferences.getInt("designCancelButtonColor", -2937041))
        setTextSize(TypedValue.COMPLEX_UNIT_PT, ThemeStyle.getButtonTextSize(context))
    }

    override fun onFinished() {
        setText(getString("pStringCancelButton", R.string.cancel_button))
    }

    /**
     * A saved preference string under the key replaces the bundled resource text, which is used
     * only when the key is absent.
     */
    private fun getString(key: String, @StringRes default: Int) =
        PreferenceManager.getDefaultSharedPreferences(context).getString(key, context.getString(default))

    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // callContext reads through the lateinit myCallViewLayout, so that field must be assigned
        // before the view attaches, or updateState throws UninitializedPropertyAccessException.
        if (!isInEditMode) {
            updateState()
        }
    }
}
