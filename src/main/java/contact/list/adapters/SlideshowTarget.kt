/*
 * A Glide target that puts each delivered bitmap into the panel's next view and then flips to it,
 * so repeated loads cycle the panel like a slideshow; clearing does nothing.
 */
package contact.list.adapters

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.incall2.ContactPhotoView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class SlideshowTarget(
    private val panel: ContactPhotoView,
) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) = Unit

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        (panel.nextView as ImageView).setImageBitmap(resource)
        panel.showNext()
    }
}
