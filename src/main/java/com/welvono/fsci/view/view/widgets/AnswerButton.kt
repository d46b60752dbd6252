/*
 * Shows a text button only while the flag showAnswerButton is set and the current call is missed
 * or ringing, and labels it from preferences. refreshButton decides this state each time the view
 * is attached and on every slide change reported through SlideshowListener. Each refresh starts
 * from GONE and makes the button visible only when the condition holds, so a call that stops
 * ringing hides it on the next refresh. applyTheme handles the styling and runs only on the
 * visible path.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.preference.PreferenceManager
import app.call.ui.AnswerClickListener
import app.call.ui.SlideshowListener
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import styling.ViewStyleable
import app.contacts.cache.ThemeStyle.applyButtonStyle
import app.contacts.cache.ThemeStyle.getButtonTextSize
import app.contacts.cache.ThemeStyle.getPrefs

class AnswerButton(context: Context, attrs: AttributeSet): MaterialButton(context, attrs), SlideshowListener, CallWidget, ViewStyleable {
    init {
        context.applicationContext.setTheme(R.style.FSCITheme_Activity)
        context.setTheme(R.style.FSCITheme_Activity)
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onFinished() {}

    override fun onSlideChanged(slideNumber: Int) {
        refreshButton()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skipped in edit mode (layout previews), so preview rendering never reads the call state.
        if(!isInEditMode) {
            refreshButton()
        }
    }

    fun refreshButton() {
        visibility = View.GONE
        if(callContext.showAnswerButton && (callContext.missed or callContext.isRinging)) {
            // Make visible
            visibility = View.VISIBLE

            // Change text
            val strID = if(callContext.missed) "pStringCallbackButton" else "pStringAnswerButton"
            // A missed call uses the callback label key with R.string.right_to_left as default;
            // any other call uses the answer label key with PrefDefaultButtonText1 as default.
            val defID = if(callContext.missed) R.string.right_to_left else R.string.PrefDefaultButtonText1
            val string = PreferenceManager.getDefaultSharedPreferences(context).getString(strID, context.getString(defID))
            text = string

            // The theme is applied again on every visible refresh, so preference changes show up
            // after the next slide change.
            applyTheme()

            // Add click listener
            setOnClickListener(AnswerClickListener(this))
        }
    }

    override fun applyTheme() {
        val context = context
        // The size is in points (COMPLEX_UNIT_PT), not sp, and comes from the stored button text
        // size.
        setTextSize(TypedValue.COMPLEX_UNIT_PT, getButtonTextSize(context).toFloat())
        // The background tint is the designAnswerButtonColor preference, read as an ARGB int, with
        // a built-in default.
        backgroundTintList = ColorStateList.valueOf(
                getPrefs(context).getInt(
                        "designAnswerButtonColor",
                        -11751600)
        )
        // Runs after the size and tint are set, so any values it sets override them.
        applyButtonStyle(context, this)
    }
}
