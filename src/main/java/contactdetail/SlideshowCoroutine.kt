/*
 * Cycles a ContactPhotoView through an avatar source's pictures. Each requested bitmap arrives in
 * a Glide CustomTarget, which sets it on the view's nextView and then calls showNext.
 */
package contactdetail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.avatar.AvatarSource
import app.incall2.ContactPhotoView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * slideshowState is shared with the caller and holds the index passed to the next loadPhoto call,
 * wrapping to 0 once it reaches slideCount. Example: with slideCount 3 the loaded indices run 0,
 * 1, 2, 0, and so on.
 */
internal suspend fun SlideshowCoroutine(
    fragment: Fragment,
    avatarSource: AvatarSource,
    context: Context,
    slideshowState: Ref.IntRef,
    slideCount: Int,
    slideshowView: ContactPhotoView
) {
    class SlideshowTarget(private val photoView: ContactPhotoView) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val nextView = this.photoView.nextView
            (nextView as ImageView).setImageBitmap(resource)
            this.photoView.showNext()
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }
    // Runs for as long as fragment.isAdded holds, loading one picture and then waiting four seconds
    // each round.
    while (fragment.isAdded) {
        avatarSource.loadPhoto(context, SlideshowTarget(slideshowView), 0, true, slideshowState.element)
        val index = slideshowState.element + 1
        slideshowState.element = index
        if (index >= slideCount) {
            slideshowState.element = 0
        }
        delay(4000L)
    }
}
