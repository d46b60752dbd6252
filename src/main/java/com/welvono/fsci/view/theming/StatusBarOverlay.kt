/*
 * Sizes a plain frame to the system status bar and paints it in the preferred primary color. The
 * constructor sets the color first. Then, outside the layout editor, it looks up the platform's
 * status bar height and uses it as the minimum height.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import styling.ViewStyleable

class StatusBarOverlay(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ViewStyleable {
    init {
        applyTheme()
        if (!isInEditMode) {
            var statusBarHeight = 0
            val resourceId = context.resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
            // getIdentifier returns 0 when the platform has no such dimension, so the height stays
            // 0 and the overlay can collapse.
            if (resourceId > 0) {
                statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
            }
            minimumHeight = statusBarHeight
        }
    }

    override fun applyTheme() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        setBackgroundColor(prefs.getInt("designPrimaryColor", 0xFF456170.toInt()))
    }
}
