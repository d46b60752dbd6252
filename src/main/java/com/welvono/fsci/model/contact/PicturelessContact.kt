/*
 * Supplies the pictureless-contact group's media. It tries the contact's own video or HD picture
 * first, and otherwise falls back to built-in raw resources selected by "pBuiltinPic", whose
 * default argument is 0.
 */
package com.welvono.fsci.model.contact

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.request.target.Target
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ContactPreferenceService
import com.welvono.fsci.controller.service.ContactService
import com.welvono.fsci.lib2d.BuiltInRaw

import java.io.File

class PicturelessContact(context: Context) : Group(context.getString(R.string.picturelesscontact), -2) {
    /**
     * Example: with no video file but an HD picture present, this returns false, so the picture is
     * shown instead of a video.
     */
    override fun willShowAsVideo(context: Context): Boolean {
        if (isContactVideoAvailable(context)) return true
        return !isHDPictureAvailable(context)
    }

    override fun searchVideoPath(context: Context): String {
        val videoPath = getContactVideoPath(context)

        if (File(videoPath).exists()) {
            return videoPath
        }

        // The default argument here is index 0, unlike the hidden-number group's 2.
        val builtinPic = ContactPreferenceService.getInt(context, this, "pBuiltinPic", 0)
        return BuiltInRaw.searchVideoPath(context, builtinPic)
    }

    override fun glideBitmap(
        context: Context,
        target: Target<Bitmap>,
        crossFade: Int,
        allowGroupSearch: Boolean,
        picNum: Int,
    ): Boolean {
        // picNum selects which stored HD picture is checked and then loaded. Both branches end in
        // a Glide load, and the method returns true.
        if (isHDPictureAvailable(context, picNum)) {
            ContactService.glideInto(context, getContactPicturePath(context, picNum), target, crossFade)
        } else {
            val builtinPic = ContactPreferenceService.getInt(context, this, "pBuiltinPic", 0)

            ContactService.glideIntoRaw(context, BuiltInRaw.getBuiltInImageRawRes(builtinPic), target, crossFade)
        }

        return true
    }
}
