package app.contacts.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import I4.d_2
import J4.f_2
import app.avatar.AvatarSource

/**
 * The height passed to d_2 is Int.MIN_VALUE while only the width is fixed; CallPhotoTargetAlt does
 * the reverse.
 */
class CallPhotoTarget(width: Int, private val callContext: AvatarSource, private val context: Context) : d_2(width, Int.MIN_VALUE) {
    override fun l(placeholder: Drawable?) {}
    override fun i(resource: Any, transition: f_2?) {
        val bitmap = resource as Bitmap
        // The delivered resource is cast to Bitmap, so any other resource type throws here.
        callContext.savePicture(context, bitmap, 0)
    }
}
