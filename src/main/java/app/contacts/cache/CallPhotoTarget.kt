package app.contacts.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.avatar.AvatarSource

/**
 * The height passed to CustomTarget is Int.MIN_VALUE while only the width is fixed;
 * CallPhotoTargetAlt does the reverse.
 */
class CallPhotoTarget(width: Int, private val callContext: AvatarSource, private val context: Context) : CustomTarget<Any>(width, Int.MIN_VALUE) {
    override fun onLoadCleared(placeholder: Drawable?) {}
    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        val bitmap = resource as Bitmap
        // The delivered resource is cast to Bitmap, so any other resource type throws here.
        callContext.savePicture(context, bitmap, 0)
    }
}
