/*
 * Builds the same transparent-to-opaque vertical gradient from the contact list background color.
 * Here the color goes through normalizeColor before its alpha byte is replaced.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import colors.normalizeColor
import styling.ViewStyleable

class ThemeBottomGradient2(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ViewStyleable {

    init {
        applyTheme()
    }

    override fun applyTheme() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        // COLORS
        val mColor = prefs.getInt("designContactListBackgroundColor", -0x1).normalizeColor()
        val mColor2 = 0x00FFFFFF and mColor

        val alpha = 0xff
        val alphaPercent = 0f
        // 0xff * 0f is 0, so the top color gets alpha 0. The coercions keep each alpha within
        // 0..255 before it is shifted into the top byte.
        val endColor = mColor2 or (alpha * alphaPercent).toInt().coerceAtLeast(0).coerceAtMost(255).shl(24)
        // 0xff * 1f gives alpha 255, e.g. 0x00FFFFFF becomes 0xFFFFFFFF for a white background.
        val startColor = mColor2 or (alpha * 1f).toInt().coerceAtLeast(0).coerceAtMost(255).shl(24)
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
