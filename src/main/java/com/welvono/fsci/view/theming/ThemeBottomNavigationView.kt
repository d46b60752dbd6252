/*
 * Bottom navigation bar whose icon tint contrasts with the primary color and whose height, on
 * attach, adds the system navigation bar height to the bar height. It reads preferences through
 * ThemeStyle.getPrefs rather than the default shared preferences. It casts its layout params to
 * FrameLayout.LayoutParams, so its parent must supply that type. The constructor applies the theme
 * and then removes elevation.
 */
package com.welvono.fsci.view.theming

import android.R.attr.state_checked
import android.R.attr.state_selected
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import app.contacts.cache.ThemeStyle
import util.DensityUtils
import colors.normalizeColor
import styling.ViewStyleable
import com.google.android.material.bottomnavigation.BottomNavigationView

class ThemeBottomNavigationView(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs), ViewStyleable {
    init {

        applyTheme()
        elevation = 0f
    }

    override fun applyTheme() {
        val prefs = ThemeStyle.getPrefs(context)
        val primaryColor = prefs.getInt("designPrimaryColor", 0xFF456170.toInt())
        val primaryColor2 = primaryColor.normalizeColor()

        val r = (primaryColor2 shr 16) and 0xFF
        val g = (primaryColor2 shr 8) and 0xFF
        val b = (primaryColor2 shr 0) and 0xFF
        // The mean of the three channels decides contrast. For the default 0xFF456170, if
        // normalizeColor leaves it unchanged, r, g and b are 69, 97 and 112, the mean is about
        // 92.7, below 0x80, so icons are white.
        val mean = (r + g + b) / 3f
        val (textColor, missingTextColor) = if (mean < 0x80) {
            // The second color is white with alpha 0x50, a faded tint for items that are not
            // checked.
            Pair(Color.WHITE, 0x50FFFFFF)
        } else {
            Pair(Color.BLACK, 0x50000000)
        }


        // COLORS
        val colors = intArrayOf(missingTextColor, textColor)
        // ColorStateList uses the first state set that matches, so an item that is not checked
        // gets the faded color before the selected rule is tried.
        val status = arrayOf(intArrayOf(-state_checked), intArrayOf(state_selected))
        itemIconTintList = ColorStateList(status, colors)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            val param = this.layoutParams as FrameLayout.LayoutParams
            // 48dp bar height scaled from the 160 dpi baseline, plus the navigation bar
            val barHeight = DensityUtils.dpToPx(context.resources.displayMetrics.xdpi, 160, 48)
            val res = context.resources
            val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
            param.height = barHeight + (if (resourceId > 0) res.getDimensionPixelSize(resourceId) else 0)
            this.layoutParams = param
        }
    }
}
