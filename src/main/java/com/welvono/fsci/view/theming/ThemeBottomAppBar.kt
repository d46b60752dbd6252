/*
 * Bottom app bar tinted with the preferred primary color, which on attach grows its own height to
 * also cover the system navigation bar. It must sit in a CoordinatorLayout, because the attach
 * code casts its layout params to that type.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.preference.PreferenceManager
import com.google.android.material.bottomappbar.BottomAppBar
import util.DensityUtils
import styling.ViewStyleable

class ThemeBottomAppBar(context: Context, attrs: AttributeSet?) : BottomAppBar(context, attrs), ViewStyleable {

    init {
        applyTheme()
    }

    override fun applyTheme() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        backgroundTintList = ColorStateList.valueOf(prefs.getInt("designPrimaryColor", 0xff456170.toInt()))
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Skipped in the layout editor, where the bar keeps its XML height.
        if (!isInEditMode) {
            val param = this.layoutParams as CoordinatorLayout.LayoutParams
            // 48dp bar height scaled from the 160 dpi baseline, plus the navigation bar
            val barHeight = DensityUtils.dpToPx(context.resources.displayMetrics.xdpi, 160, 48)
            val res = context.resources
            val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
            // If the platform has no navigation bar dimension, the id is 0 and only the bar height
            // is used. With one, e.g. 126 px plus a 63 px navigation bar gives 189 px.
            param.height = barHeight + (if (resourceId > 0) res.getDimensionPixelSize(resourceId) else 0)
            // Assigning the params back makes the view request a new layout with the changed
            // height.
            this.layoutParams = param
        }
    }
}
