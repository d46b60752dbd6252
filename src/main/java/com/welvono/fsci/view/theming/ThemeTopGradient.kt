/*
 * A frame layout whose background is a vertical gradient from half-transparent black at the top to
 * fully transparent at the bottom, built once during construction.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import styling.ViewStyleable

class ThemeTopGradient @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), ViewStyleable{

    init {
        applyTheme()
    }

    override fun applyTheme() {
        val alpha = 0.5f
        // Alpha 0.5 truncates to 127. It is shifted into the top byte with zero RGB, giving
        // half-transparent black.
        val startColor = (((alpha * 255).toInt()).coerceIn(0, 255) shl 24) + (0x000000)
        // Alpha 0 yields the value 0, which is fully transparent.
        val endColor = ((0.0f * 255).toInt()).coerceIn(0, 255) shl 24 + (0x000000)

        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(startColor, endColor) // [visible top, transparent bottom]
        ).apply {
            cornerRadius = 0f
        }
        background = drawable
    }
}
