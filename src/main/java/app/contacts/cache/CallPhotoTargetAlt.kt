/*
 * A Glide target that loads a picture at a fixed height, with Int.MIN_VALUE as the width, and
 * saves the resulting bitmap through the avatar source.
 */
package app.contacts.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.avatar.AvatarSource

class CallPhotoTargetAlt(height: Int, private val callContext: AvatarSource, private val context: Context) : CustomTarget<Any>(Int.MIN_VALUE, height) {
    override fun onLoadCleared(placeholder: Drawable?) {}
    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        // A resource that is not a Bitmap throws here.
        val bitmap = resource as Bitmap
        callContext.savePicture(context, bitmap, 0)
    }
}
