/*
 * Represents a group as a non-callable contact entity whose media lives as files under the app
 * base path, prefixed with g_. Pictures are numbered 0 to 9, with picture 0 as the default, and
 * every picture, video or GIF lookup goes through the path getters. The picture and video path
 * getters also move a file from its old id-based name to the name-based one and create the parent
 * directory. So merely asking for a path can change the disk. When the group has no media of its
 * own, display falls back to PicturelessContact.
 */
package com.welvono.fsci.model.contact

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.request.target.Target
import com.welvono.fsci.controller.service.BitmapService
import com.welvono.fsci.controller.service.ContactCacheService
import com.welvono.fsci.controller.service.ContactService
import com.welvono.fsci.model.PhoneNumberWithLabel
import com.welvono.libcommon.controller.tool.LOG
import com.welvono.libcommon.controller.tool.Tool
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

open class Group(override val name: String, override val id: Long) : ContactEntity() {
    override val type = 1

    override val isCallable: Boolean
        get() = false

    /**
     * Counts consecutive pictures starting at 0, stops at the first gap and is capped at 10. For
     * example, pictures 0, 1, 2 and 5 give 3, and no picture 0 gives 0.
     */
    override fun slideShowCount(context: Context): Int {
        var count = 0

        //Test si toujours une 1ere photo
        if (isHDPictureAvailable(context)) {
            count = 1
            for (i in 1..9) {
                if (isHDPictureAvailable(context, i)) {
                    count++
                } else return count
            }
        }

        return count
    }

    override fun willShowContactName(context: Context): Boolean = true

    override fun willShowPhoneNumber(context: Context): Boolean = false

    override fun willShowBuiltIn(context: Context): Boolean = !isHDPictureAvailable(context)

    override fun getPhoneNumbers(context: Context): ArrayList<PhoneNumberWithLabel>? = ArrayList()

    /**
     * The group's own video wins. If it has its own picture 0, a still image is shown. Only with
     * neither does PicturelessContact decide.
     */
    override fun willShowAsVideo(context: Context): Boolean {
        if (isContactVideoAvailable(context)) return true
        return if (isHDPictureAvailable(context)) false else PicturelessContact(context).willShowAsVideo(context)
    }

    override fun toString(): String {
        return name
    }

    override fun glideBitmap(context: Context, target: Target<Bitmap>, crossFade: Int, allowGroupSearch: Boolean, picNum: Int): Boolean {
        if (isHDPictureAvailable(context, picNum)) {
            ContactService.glideInto(context, this.getContactPicturePath(context, picNum), target, crossFade)
            return true
        }
        // The fallback uses the default arguments, so it loads picture 0 of PicturelessContact
        // whatever picNum was asked for.
        return if (allowGroupSearch) PicturelessContact(context).glideBitmap(context, target, crossFade) else false
    }

    override fun savePicture(context: Context, bytes: ByteArray, picNum: Int): Boolean {
        try {
            val file = File(this.getContactPicturePath(context, picNum))
            val bos = BufferedOutputStream(FileOutputStream(file))
            bos.write(bytes)
            bos.flush()
            bos.close()
            // Only picture 0 is the default picture, so only saving it clears the cached thumbnail
            // info.
            if (picNum == 0) updateDefaultPicture(context)

            return true

        } catch (e: Exception) {
            LOG.e("impossible de sauvegarde le byte[] pour le group $name", e)
            return false
        }
    }

    override fun updateDefaultPicture(context: Context) {
        ContactCacheService.clearThumbInfoCacheForContactEntity(context, this)
    }

    override fun savePicture(context: Context, bitmap: Bitmap, picNum: Int): Boolean {
        val success = BitmapService.savePictureToFile(bitmap, File(this.getContactPicturePath(context, picNum)))
        if (success) {
            try {
                if (picNum == 0) {
                    updateDefaultPicture(context)
                }
                return true
            } catch (e: Exception) {
                LOG.e("impossible de sauvegarde le bitmap pour $name", e)
            }

        }
        return false
    }

    override fun getContactPicturePath(context: Context, picNum: Int): String {
        val filePathOld = Tool.getBasePath(context) + "g_" + Tool.getOldFileNameWithoutPath(id, picNum)
        val filePath = Tool.getBasePath(context) + "g_" + Tool.getFileNameWithoutPath(name, picNum)
        //Change file id
        val oldFile = File(filePathOld)
        val newFile = File(filePath)
        // Migrates only when the old id-based file exists and no name-based file does, so an
        // existing new file is never overwritten.
        if (oldFile.exists() && !newFile.exists()) {
            oldFile.renameTo(newFile)
        }
        if (newFile.parent != null) File(newFile.parent!!).mkdirs()
        return filePath
    }

    /**
     * Unlike the picture and video getters, this one neither migrates old names nor creates
     * directories.
     */
    override fun getThumbFileName(context: Context): String? {
        return Tool.getBasePath(context) + "g_" + Tool.getThumbFileNameWithoutPath(name)
    }

    override fun getContactVideoGifPath(context: Context): String {
        val filePath = Tool.getBasePath(context) + "g_" + Tool.getVideoGifFileNameWithoutPath(name)
        val file = File(filePath)
        if (file.parent != null) File(file.parent!!).mkdirs()
        return filePath
    }

    override fun getContactVideoPath(context: Context): String {
        val filePathOld = Tool.getBasePath(context) + "g_" + Tool.getOldVideoFileNameWithoutPath(id)
        val filePath = Tool.getBasePath(context) + "g_" + Tool.getVideoFileNameWithoutPath(name)
        //Change file id
        val oldFile = File(filePathOld)
        val newFile = File(filePath)
        if (oldFile.exists() && !newFile.exists()) {
            oldFile.renameTo(newFile)
        }
        if (newFile.parent != null) File(newFile.parent!!).mkdirs()

        return filePath
    }

    override fun searchVideoPath(context: Context): String {
        val path = this.getContactVideoPath(context)
        // Returns the group's own video if its file exists, otherwise the path that
        // PicturelessContact finds.
        return if (File(path).exists()) path else PicturelessContact(context).searchVideoPath(context)
    }

    /**
     * Set by the three-argument constructor; it stays 0 for groups built with only a name and an
     * id.
     */
    var priority = 0

    constructor(name: String, id: Long, priority: Int) : this(name, id) {
        this.priority = priority
    }

    /**
     * Fixed negative ids, each distinct, for the special entities named by the constants.
     */
    companion object {
        const val UNKNOWN_ID: Long = -1
        const val PICTURELESS_ID: Long = -2
        const val VOICEMAIL_ID: Long = -3
        const val CONFERENCE_ID: Long = -4
        const val HIDDEN_NUMBER_ID: Long = -5
    }
}
