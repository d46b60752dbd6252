/*
 * Writes a Glide-loaded bitmap to a fixed file path as PNG; the target callbacks do nothing, and
 * all the work happens in saveBitmap.
 */
package app.contacts.cache

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.FileOutputStream

class BitmapFileTarget2(private val filePath: String) : CustomTarget<Bitmap?>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap?>?) {
        // Saving is done through saveBitmap
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    /**
     * future.get() blocks until the load finishes, so call this off the main thread. Any load or
     * write error is swallowed silently.
     */
    fun saveBitmap(future: FutureTarget<Bitmap>) {
        try {
            val bitmap = future.get()
            val fos = FileOutputStream(filePath)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
        } catch (e: Exception) {
        }
    }
}
