package app.contacts.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import I4.d_2
import J4.f_2
import app.avatar.AvatarSource

/**
 * Mirror of CallPhotoTarget: the height is fixed and Int.MIN_VALUE is passed as the width.
 */
class CallPhotoTargetAlt(height: Int, private val callContext: AvatarSource, private val context: Context) : d_2(Int.MIN_VALUE, height) {
    override fun l(placeholder: Drawable?) {}
    override fun i(resource: Any, transition: f_2?) {
        val bitmap = resource as Bitmap
        callContext.savePicture(context, bitmap, 0)
    }
}
