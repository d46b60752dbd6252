/*
 * Group contact for a conference, built with a localized name and -4L as Group's second argument.
 * It hides the phone number and video, shows the name, and draws a fixed conference icon instead
 * of looking up a picture.
 */
package com.welvono.fsci.model.contact

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.request.target.Target
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ContactService

class ConferenceContact (context: Context): Group(context.getString(R.string.conferenceContact), -4L) {
    override fun willShowPhoneNumber(context: Context): Boolean {
        return false
    }

    /**
     * Loads the bundled conference drawable into target regardless of allowGroupSearch and picNum,
     * then reports true.
     */
    override fun glideBitmap(context: Context, target: Target<Bitmap>, crossFade: Int, allowGroupSearch: Boolean,
                             picNum: Int): Boolean {
        ContactService.glideInto(context, R.drawable.ic_action_conference, target, crossFade)
        return true

    }

    override fun willShowAsVideo(context: Context): Boolean {
        return false
    }

    override fun willShowContactName(context: Context): Boolean {
        return true
    }
}
