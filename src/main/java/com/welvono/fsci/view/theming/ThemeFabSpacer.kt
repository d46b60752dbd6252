/*
 * Empty frame that, on attach and outside the layout editor, sets its height to the bottom bar
 * height plus the system navigation bar height. This is the same sum the themed bottom bars use.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import util.DensityUtils

class ThemeFabSpacer(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            // The params are not cast, so any parent works, but they must be non-null once the
            // view is attached.
            val param = this.layoutParams
            // 48dp bar height scaled from the 160 dpi baseline, plus the navigation bar
            val barHeight = DensityUtils.dpToPx(context.resources.displayMetrics.xdpi, 160, 48)
            val res = context.resources
            val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
            param.height = barHeight + (if (resourceId > 0) res.getDimensionPixelSize(resourceId) else 0)
            this.layoutParams = param
        }
    }
}
