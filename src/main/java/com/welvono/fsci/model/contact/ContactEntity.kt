/*
 * Abstract base for anything that can be shown for a call, such as a contact or a group.
 * Subclasses supply the name, id, media paths and display rules, and this class builds shared
 * behaviour on top of those paths. Availability checks test whether the file at the subclass's
 * path exists. Deletion walks the same numbered picture paths and then clears the thumbnail cache
 * through ContactCacheService. Per-entity settings are read through ContactPreferenceService,
 * keyed by this entity.
 */
package com.welvono.fsci.model.contact

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.request.target.Target
import com.welvono.fsci.controller.service.ContactCacheService
import com.welvono.fsci.controller.service.ContactPreferenceService
import com.welvono.fsci.lib2d.BuiltInRaw
import com.welvono.fsci.model.PhoneNumberWithLabel
import com.welvono.libcommon.controller.tool.LOG
import java.io.File

abstract class ContactEntity {
    abstract val name: String
    abstract val id: Long
    abstract val type: Int
    abstract val isCallable: Boolean
    abstract fun slideShowCount(context: Context): Int
    abstract fun willShowContactName(context: Context): Boolean
    abstract fun willShowPhoneNumber(context: Context): Boolean
    abstract fun willShowBuiltIn(context: Context): Boolean
    abstract fun updateDefaultPicture(context: Context)
    abstract fun getPhoneNumbers(context: Context): ArrayList<PhoneNumberWithLabel>?
    abstract fun getThumbFileName(context: Context): String?
    abstract fun getContactVideoGifPath(context: Context): String
    abstract fun getContactPicturePath(context: Context, picNum: Int = 0): String
    abstract fun getContactVideoPath(context: Context): String
    abstract fun searchVideoPath(context: Context): String
    abstract fun willShowAsVideo(context: Context): Boolean
    abstract fun glideBitmap(context: Context, target: Target<Bitmap>, crossFade: Int, allowGroupSearch: Boolean = true, picNum: Int = 0): Boolean
    abstract fun savePicture(context: Context, bytes: ByteArray, picNum: Int = 0): Boolean
    abstract fun savePicture(context: Context, bitmap: Bitmap, picNum: Int = 0): Boolean

    /**
     * Reads this entity's built-in picture choice, stored under pBuiltinPic and 0 when unset, and
     * maps it to a raw resource id through BuiltInRaw.
     */
    open fun getBuiltInGifRawResource(context: Context): Int {
        val preferenceTheme = ContactPreferenceService.getInt(context, this, "pBuiltinPic", 0)
        return BuiltInRaw.getBuiltInGifRawRes(preferenceTheme)
    }

    var dialerLookup: String = ""

    open fun isHDPictureAvailable(context: Context, picNum: Int = 0, allowGroupSearch: Boolean = true): Boolean {
        return File(getContactPicturePath(context, picNum)).exists()
    }

    /**
     * Builds a per-entity key by appending the suffix to the id; for example, id 42 with suffix
     * "_x" gives "42_x".
     */
    fun getKey(suffix: String): String = id.toString() + suffix

    open fun isContactVideoAvailable(context: Context): Boolean {
        return File(getContactVideoPath(context)).exists()
    }

    // A contact counts as synced once a remote uid has been stored for it
    fun isSynced(mContext: Context): Boolean {
        return ContactPreferenceService.getString(mContext, this, "fbuid", "") != ""
    }

    open fun deletePicture(context: Context) {
        //Deleting all pictures
        for (i in 0 until slideShowCount(context)) {
            try {
                File(getContactPicturePath(context, i)).delete()
            } catch (e: Exception) {
                LOG.e("erreur de suppression pour $name", e)
            }
        }
        LOG.i("suppression du cache pour contact")
        // Runs after the file deletions so cached thumbnail info does not keep pointing at removed
        // pictures.
        ContactCacheService.clearThumbInfoCacheForContactEntity(context, this)

    }

    fun deleteVideo(context: Context) {
        try {
            File(getContactVideoPath(context)).delete()
            LOG.i("suppression du fichier video")
        } catch (e: Exception) {
            LOG.e("erreur de suppression pour $name", e)
        }

        // This is a separate try block, so a failure while deleting the video still lets the GIF
        // file be deleted.
        try {
            File(getContactVideoGifPath(context)).delete()
            LOG.i("suppression du fichier video")
        } catch (e: Exception) {
            LOG.e("erreur de suppression pour $name", e)
        }
    }
}
