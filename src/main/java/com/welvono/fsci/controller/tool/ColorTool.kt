/*
 * Derives colours from packed ARGB ints by pulling out each 8-bit channel with shifts and masks.
 * isDark compares the truncated channel mean with 128. The derive helpers move all three channels
 * by a fixed step, lightening dark colours and darkening light ones, and keep alpha unchanged.
 */
package com.welvono.fsci.controller.tool

import android.graphics.Color
import kotlin.math.max
import kotlin.math.min

object ColorTool {
    fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
        // Alpha is clamped to 0..255, so 0.5 with 0xFF336699 gives 127 and returns 0x7F336699.
        val alphaInt = min(255, max(0, (255f * alpha).toInt()))
        return (baseColor and 0xffffff) + (alphaInt shl 24)
    }

    fun toGrey(color: Int): Int {
        val red = color shr 16 and 0xFF
        val green = color shr 8 and 0xFF
        val blue = color and 0xFF
        // Channels (255, 0, 0) average to 85, which gives grey 0x555555 with the original alpha.
        val grey: Int = ((red + green + blue) / 3f).toInt()
        val alpha = color shr 24 and 0xFF
        return Color.argb(alpha, grey, grey, grey)
    }

    fun getSlightDeriveColor(color: Int): Int {
        return getDeriveColor(color, 16)
    }

    fun getDeriveColor(color: Int): Int {
        return getDeriveColor(color, 45)
    }

    private fun getDeriveColor(color: Int, derive: Int): Int {
        val alpha = color shr 24 and 0xFF
        val red = color shr 16 and 0xFF
        val green = color shr 8 and 0xFF
        val blue = color and 0xFF

        // Each channel is clamped to 0..255: 0xFF202020 with step 45 is dark, so it becomes
        // 0xFF4D4D4D.
        return if (isDark(color))
            Color.argb(
                alpha,
                min(red + derive, 255),
                min(green + derive, 255),
                min(blue + derive, 255)
            )
        else
            Color.argb(alpha, max(red - derive, 0), max(green - derive, 0), max(blue - derive, 0))
    }

    fun getMaxDeriveColor(color: Int): Int {
        return getDeriveColor(color, 96)
    }

    fun getUltimeDeriveColor(color: Int): Int {
        return getDeriveColor(color, 127)
    }

    fun isDark(color: Int): Boolean {
        val red = color shr 16 and 0xFF
        val green = color shr 8 and 0xFF
        val blue = color and 0xFF
        val mean = (red + green + blue) / 3f
        return mean.toInt() < 128
    }
}
