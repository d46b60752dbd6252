/*
 * Shows the caller's display name as a styled title, recomputed on attach and on each slideshow
 * change. A missed call always shows the name with the view's existing styling. Otherwise the name
 * is hidden unless both contact.showName and the pShowContactName preference allow it. When shown,
 * it gets the theme's title colour, size, typeface and centred gravity.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.preference.PreferenceManager
import app.call.ui.SlideshowListener
import app.contacts.cache.ThemeStyle
import app.incall.CallContext
import com.welvono.fsci.view.view.CallViewLayout

class ContactName(context: Context, attrs: AttributeSet): AppCompatTextView(context, attrs), CallWidget, SlideshowListener {
    override lateinit var myCallViewLayout: CallViewLayout

    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    fun updateText() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Visibility is reset first because an earlier pass may have set GONE, and the missed-call
        // branch returns before any check could hide it.
        visibility = VISIBLE

        // Handle Display Of Missed Calls
        if (callContext.missed) {
            text = callContext.getDisplayName(context)
            return
        }
        // Handle Contact Name
        val showContactName = preferences.getBoolean("pShowContactName", true)
        if (!contact.showName(context) || !showContactName){
            visibility = GONE
            return
        }

        // Application du style "name"
        setShadowLayer(2.0f, 1.0f, 1.0f, 0)
        setTextColor(-1)
        // These calls override the shadow and colour set just above, so only the second shadow and
        // the theme colour take effect.
        setShadowLayer(3.0f, 2.0f, 2.0f, -16777216)
        setTextColor(ThemeStyle.getLine1Color(context))
        // The size may be stored either as an int or as a string
        val titleTextSize = try {
            ThemeStyle.getPrefs(context).getInt("designTitleTextSize3", 12)
        } catch (e: Exception) {
            ThemeStyle.getPrefs(context).getString("designTitleTextSize3", "12")!!.toInt()
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PT, titleTextSize.toFloat())
        gravity = Gravity.CENTER_HORIZONTAL
        typeface = ThemeStyle.getTitleTypeface(context)

        // Contenu
        text = callContext.getDisplayName(context)
    }

    override fun onSlideChanged(position: Int) = updateText()
    override fun onFinished() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            text = "Missed Call From Unknown FSCIContact"
            return
        }
        updateText()
    }
}
