/*
 * Describes the unknown-caller group. It always shows both the name and the phone number, and
 * picks its media from the contact's own video or HD picture first, with built-in raw resources
 * chosen by "pBuiltinPic" (default 0) as the fallback.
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

class UnknownContact(context: Context) : Group(context.getString(R.string.unknown), -1) {
    /**
     * Both visibility checks return true, whatever the context.
     */
    override fun willShowContactName(context: Context): Boolean = true

    override fun willShowPhoneNumber(context: Context): Boolean = true

    /**
     * A video is chosen whenever one is available. Without one, the presence of an HD picture
     * decides.
     */
    override fun willShowAsVideo(context: Context): Boolean {
        if (isContactVideoAvailable(context)) return true
        return !isHDPictureAvailable(context)
    }

    override fun searchVideoPath(context: Context): String {
        val videoPath = getContactVideoPath(context)

        // The file's existence is checked on disk on each call, so a deleted video reverts to the
        // built-in one.
        if (File(videoPath).exists()) {
            return videoPath
        }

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
        // When there is no HD picture for picNum, the built-in image for the stored index is
        // loaded instead.
        if (isHDPictureAvailable(context, picNum)) {
            ContactService.glideInto(context, getContactPicturePath(context, picNum), target, crossFade)
        } else {
            val builtinPic = ContactPreferenceService.getInt(context, this, "pBuiltinPic", 0)
            ContactService.glideIntoRaw(context, BuiltInRaw.getBuiltInImageRawRes(builtinPic), target, crossFade)
        }
        return true
    }
}
