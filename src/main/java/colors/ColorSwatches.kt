package colors

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.annotation.ArrayRes

/**
 * Colour swatches of the colour preferences: the palette they offer and the swatch they show.
 */
object ColorSwatches {
    /** The colours of an array resource (an integer-array or an array of colour references). */
    @JvmStatic
    fun loadColors(context: Context, @ArrayRes resId: Int): IntArray {
        val array = context.resources.obtainTypedArray(resId)
        try {
            // An undefined entry reads as 0 (transparent black).
            return IntArray(array.length()) { array.getColor(it, 0) }
        } finally {
            // recycle runs even when getColor throws.
            array.recycle()
        }
    }

    /** Shows [color] in the image as a swatch: displayStyle 1 is a circle, 2 a square. */
    @JvmStatic
    fun applyColor(imageView: ImageView, color: Int, displayStyle: Int) {
        // The stroke is 1 dp and at least 1 px: at density 0.75 it would otherwise round down to
        // 0.
        val density = imageView.resources.displayMetrics.density
        imageView.setImageDrawable(GradientDrawable().apply {
            // Any style other than 2, including 1, gives a circle.
            shape = if (displayStyle == 2) GradientDrawable.RECTANGLE else GradientDrawable.OVAL
            setColor(color)
            // A thin grey edge keeps a swatch of the background's colour visible.
            setStroke((1 * density).toInt().coerceAtLeast(1), 0xFF909090.toInt())
        })
    }
}

/** A colour as logs show it: #AARRGGBB. */
class ColorValue(private val color: Int) {
    override fun toString(): String = String.format("#%08X", color)
}
