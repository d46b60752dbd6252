package util

import kotlin.math.roundToInt

/**
 * Converts a length in dp to pixels from the screen's physical dpi (callers pass
 * displayMetrics.xdpi) against a base density (160 = DisplayMetrics.DENSITY_DEFAULT).
 */
object DensityUtils {
    @JvmStatic
    fun dpToPx(xdpi: Float, baseDpi: Float, dp: Int): Int = (dp * xdpi / baseDpi).roundToInt()

    @JvmStatic
    fun dpToPx(xdpi: Float, baseDpi: Int, dp: Int): Int = dpToPx(xdpi, baseDpi.toFloat(), dp)
}
