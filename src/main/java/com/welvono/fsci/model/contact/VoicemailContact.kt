/*
 * Represents the voicemail group as a callable entry with one fixed number. It picks its video
 * like the other special groups, but leaves image loading to Group's implementation.
 */
package com.welvono.fsci.model.contact

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.request.target.Target
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ContactPreferenceService
import com.welvono.fsci.lib2d.BuiltInRaw
import com.welvono.fsci.model.PhoneNumberWithLabel

import java.io.File
import java.util.ArrayList

class VoicemailContact(context: Context) : Group(context.getString(R.string.voiceMailContact), -3) {
    /**
     * Reports this group as callable, and getPhoneNumbers below supplies its only number.
     */
    override val isCallable: Boolean
        get() = true

    /**
     * Builds a new one-element list on each call. The entry is labelled with the localised
     * voicemail name and holds "voicemail:" instead of any stored number.
     */
    override fun getPhoneNumbers(context: Context): ArrayList<PhoneNumberWithLabel> {
        val returnValue = ArrayList<PhoneNumberWithLabel>()
        val contactName = context.getString(R.string.voiceMailContact)
        returnValue.add(PhoneNumberWithLabel(contactName, "", "voicemail:", false))
        return returnValue
    }

    override fun willShowAsVideo(context: Context): Boolean {
        if (isContactVideoAvailable(context)) return true
        return !isHDPictureAvailable(context)
    }

    override fun searchVideoPath(context: Context): String {
        val videoPath = getContactVideoPath(context)

        if (File(videoPath).exists()) {
            return videoPath
        }

        // The default argument for the built-in video is index 0.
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
        // Delegates the whole load to Group's glideBitmap and returns true whatever it reports.
        if (super.glideBitmap(context, target, crossFade, allowGroupSearch, picNum)) {
        }
        return true
    }
}
