package theming

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable

/**
 * Makes a drawable from a decoded ".9.png": a nine-patch when the bitmap carries its chunk,
 * otherwise a plain stretched bitmap.
 */
object NinePatchHelper {
    @JvmStatic
    fun create(resources: Resources, bitmap: Bitmap): Drawable {
        val chunk = bitmap.ninePatchChunk
        // A bitmap decoded without its .9 chunk, or with an invalid one, falls back to plain
        // stretching.
        return if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            // The empty Rect gives zero content padding.
            NinePatchDrawable(resources, bitmap, chunk, android.graphics.Rect(), null)
        } else {
            BitmapDrawable(resources, bitmap)
        }
    }
}
