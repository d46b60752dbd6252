/*
 * Paints a frame layout once, at construction, with the stored contact-list background colour
 * after passing it through ColorHelper.solidColor. The colour is not re-read later, so a stored
 * change shows only in newly built views.
 */
package com.welvono.fsci.view.theming

import colors.ColorHelper
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.preference.PreferenceManager
import styling.ViewStyleable

class ThemeSecondaryFragmentBackground(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    ViewStyleable {

    init {
        applyTheme()
    }

    override fun applyTheme() {
        val sharedPreferences = context.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
        )
        // White is used when the background colour key was never saved.
        val backgroundColor = sharedPreferences.getInt("designContactListBackgroundColor", Color.WHITE)
        val solidBackgroundColor = ColorHelper.solidColor(backgroundColor)
        this.setBackgroundColor(solidBackgroundColor)
    }
}
