/*
 * Colors an app bar with the preferred primary color. Outside the layout editor, it pads its top
 * by the platform status bar height, so the children sit below the status bar while the background
 * reaches under it.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceManager
import com.google.android.material.appbar.AppBarLayout
import styling.ViewStyleable

class ThemeAppBarLayout(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs), ViewStyleable {
    init {
        applyTheme()
        if (!isInEditMode) {
            var statusBarHeight = 0
            val resourceId = context.resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
            if (resourceId > 0) {
                statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
            }
            // All four sides are set here, so left, right or bottom padding from XML is replaced
            // by 0.
            setPadding(0, statusBarHeight, 0, 0)
        }
    }

    override fun applyTheme() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        setBackgroundColor(prefs.getInt("designPrimaryColor", 0xff456170.toInt()))
    }
}
