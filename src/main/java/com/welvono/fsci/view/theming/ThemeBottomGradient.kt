/*
 * Fills a frame with a vertical gradient built from the contact list background color. The
 * gradient is fully transparent at the top and fully opaque at the bottom; red, green and blue are
 * kept and only alpha varies.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import styling.ViewStyleable

class ThemeBottomGradient(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ViewStyleable {
    init {
        applyTheme()
    }

    override fun applyTheme() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        // COLORS
        val mColor = prefs.getInt("designContactListBackgroundColor", -0x1)
        // Masking drops the stored alpha; with the default -0x1 (0xFFFFFFFF) this gives
        // 0x00FFFFFF.
        val mColor2 = 0xFFFFFF and mColor

        val alpha = 255
        val alphaPercent = 0
        // alphaPercent is 0, so the alpha byte is 0 and endColor is 0x00FFFFFF for the default.
        val endColor = mColor2 or (alpha * alphaPercent).coerceAtLeast(0).coerceAtMost(255).shl(24)
        val startColor = mColor2 or (alpha * 1.0f).toInt().coerceAtLeast(0).coerceAtMost(255).shl(24)
        // TOP_BOTTOM draws the first entry at the top, so the transparent end color sits above the
        // opaque start color.
        val colors = intArrayOf(endColor, startColor)

        // GRADIENT
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            colors
        )
        gradient.cornerRadius = 0f
        background = gradient
    }
}
