/*
 * Supplies the hidden-number group's media. It prefers the contact's own video or HD picture, and
 * otherwise falls back to built-in raw resources chosen by the "pBuiltinPic" preference, with 2 as
 * the default argument here.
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

class HiddenNumberContact(context: Context) : Group(context.getString(R.string.hiddenNumberContact), -5) {
    /**
     * Returns false only when there is no contact video but there is an HD picture. With neither
     * one, the built-in video is used.
     */
    override fun willShowAsVideo(context: Context): Boolean {
        if (isContactVideoAvailable(context)) return true
        return !isHDPictureAvailable(context)
    }

    override fun searchVideoPath(context: Context): String {
        val videoPath = getContactVideoPath(context)

        // When the file is missing, this falls through to the built-in video for the stored index.
        if (File(videoPath).exists()) {
            return videoPath
        }

        val builtinPic = ContactPreferenceService.getInt(context, this, "pBuiltinPic", 2)
        return BuiltInRaw.searchVideoPath(context, builtinPic)
    }

    override fun glideBitmap(
        context: Context,
        target: Target<Bitmap>,
        crossFade: Int,
        allowGroupSearch: Boolean,
        picNum: Int,
    ): Boolean {
        // Both branches hand the load to ContactService with the same target and crossFade, and
        // the method returns true either way.
        if (isHDPictureAvailable(context, picNum)) {
            val mContactPicture = getContactPicturePath(context, picNum)

            ContactService.glideInto(context, mContactPicture, target, crossFade)
        } else {
            val builtinPic = ContactPreferenceService.getInt(context, this, "pBuiltinPic", 2)
            ContactService.glideIntoRaw(context, BuiltInRaw.getBuiltInImageRawRes(builtinPic), target, crossFade)
        }

        return true
    }

    /**
     * Uses the same preference key and default as the image fallback, so the GIF and the still
     * image stay matched.
     */
    override fun getBuiltInGifRawResource(context: Context): Int {
        val builtin = ContactPreferenceService.getInt(
            context,
            this,
            "pBuiltinPic",
            2,
        )

        return BuiltInRaw.getBuiltInGifRawRes(builtin)
    }
}
