/*
 * Frame layout whose background is the contact list background color, used as stored and set once
 * in the constructor.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import styling.ViewStyleable

class ThemeFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ViewStyleable {

    init { applyTheme() }

    override fun applyTheme() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        setBackgroundColor(prefs.getInt("designContactListBackgroundColor", -0x1))
    }
}
