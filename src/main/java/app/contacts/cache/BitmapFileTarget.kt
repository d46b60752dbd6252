package app.contacts.cache

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import java.io.FileOutputStream

/**
 * Shows the loaded avatar in its view, then writes it as PNG to the photo cache file, so the
 * next display reads the file instead of loading the avatar again.
 */
class BitmapFileTarget(view: ImageView, private val filePath: String) : CustomViewTarget<ImageView, Bitmap>(view) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Shown before the write, so the display does not wait for the file.
        view.setImageBitmap(resource)
        try {
            // PNG is lossless and ignores the quality value; a write failure is only printed, and
            // the view keeps the image.
            FileOutputStream(filePath).use { resource.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A failed load leaves the view and the cache file as they are.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
    }

    override fun onResourceCleared(placeholder: Drawable?) {
    }
}
