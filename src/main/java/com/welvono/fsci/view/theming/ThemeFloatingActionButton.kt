/*
 * Floating action button tinted with the accent color, with a white or black icon tint chosen by
 * the same brightness test as the themed button. The theme is applied in the constructor and again
 * each time the button is attached.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.preference.PreferenceManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import styling.ViewStyleable

class ThemeFloatingActionButton(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs), ViewStyleable {
    init {
        applyTheme()
    }

    override fun applyTheme() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val accent = prefs.getInt("designAccentColor", 0xfffaab1a.toInt())
        supportBackgroundTintList = ColorStateList.valueOf(accent)

        val r = (accent shr 16) and 0xFF
        val g = (accent shr  8) and 0xFF
        val b = (accent shr  0) and 0xFF
        // A mean channel value below 128 picks a white icon; the default accent averages 149 and
        // gets black.
        val color = if ((((r + g + b) / 3f) < 128))
            ColorStateList.valueOf(Color.WHITE)
        else
            ColorStateList.valueOf(Color.BLACK)

        imageTintList = color
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Re-reading here picks up an accent that changed since construction.
        applyTheme()
    }
}
