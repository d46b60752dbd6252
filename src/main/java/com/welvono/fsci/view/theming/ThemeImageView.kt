/*
 * Image view whose image tint is the accent color, set once in the constructor.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.preference.PreferenceManager
import styling.ViewStyleable

class ThemeImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs), ViewStyleable {

    init {
        applyTheme()
    }

    override fun applyTheme() {
        // Returns early in the layout editor, leaving the tint from XML.
        if (isInEditMode) return

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        imageTintList = ColorStateList.valueOf(prefs.getInt("designAccentColor", 0xfffaab1a.toInt()))
    }
}
