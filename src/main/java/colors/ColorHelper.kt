package colors

/**
 * ARGB colour helpers of the themed widgets.
 */
object ColorHelper {
    /** The colour with its alpha byte replaced by [alpha] (0..255). */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Int): Int =
        (color and 0x00FFFFFF) or (alpha.coerceIn(0, 255) shl 24)

    /** The colour made fully opaque, so nothing behind it shows through. */
    @JvmStatic
    fun solidColor(color: Int): Int = withAlpha(color, 255)
}

/** A stored design colour as a view background takes it: opaque. */
fun Int.normalizeColor(): Int = ColorHelper.solidColor(this)
