/*
 * Material button tinted with the preferred accent color, with its text set to white or black
 * depending on how bright the accent is.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.preference.PreferenceManager
import com.google.android.material.button.MaterialButton
import styling.ViewStyleable

class ThemeButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs), ViewStyleable {

    init {
        applyTheme()
    }

    override fun applyTheme() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val accent = prefs.getInt("designAccentColor", 0xfffaab1a.toInt())
        backgroundTintList = ColorStateList.valueOf(accent)

        val r = (accent shr 16) and 0xFF
        val g = (accent shr  8) and 0xFF
        val b = (accent shr  0) and 0xFF
        // For the default accent 0xFFFAAB1A the channels are 250, 171 and 26, mean 149, so the
        // text is black; a mean below 128 gives white.
        val color = if ((((r + g + b) / 3f) < 128))
            Color.WHITE
        else
            Color.BLACK

        setTextColor(color)
    }
}
