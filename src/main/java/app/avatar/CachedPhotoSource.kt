/*
 * Base for photo sources whose pictures live as files: pid is both the display name and the stem
 * of every file name, and sourceId is exposed as id. Reads go through hasCachedImage and
 * getPicturePath, and writes go through savePicture, which for the main slot also calls
 * saveContactPhoto. When nothing is cached, needsRefresh, getDisplayPath and loadPhoto hand off to
 * a fresh UnknownPhotoSource. That class overrides needsRefresh and getDisplayPath with versions
 * that do not build another UnknownPhotoSource, so the hand-off stops there.
 */
package app.avatar

import com.bumptech.glide.request.target.Target
import app.contacts.cache.ContactPhotoCache
import app.contacts.cache.ImageLoader
import actions.ContactAction
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import storage.CacheFiles
import java.io.File
import java.io.FileOutputStream

open class CachedPhotoSource(private val pid: String, val sourceId: Long) : AvatarSource() {

    override val id: Long get() = sourceId

    override fun getName(): String = pid

    override fun isAvailable(): Boolean {
        // True only when the runtime object is a VoicemailPhotoSource; the blank, default and
        // unknown sources inherit false.
        return this is VoicemailPhotoSource
    }

    override fun getItems(context: Context): ArrayList<ContactAction> {
        return ArrayList()
    }

    /**
     * Returns false only when the index has no cached file and loadPlaceholder is false; with
     * loadPlaceholder true the result comes from UnknownPhotoSource instead.
     */
    override fun loadPhoto(context: Context, target: Target<Bitmap>, size: Int, loadPlaceholder: Boolean, index: Int): Boolean {
        if (!hasCachedImage(context, index)) {
            if (loadPlaceholder) {
                return UnknownPhotoSource(context).loadPhoto(context, target, size)
            }
            return false
        }

        ImageLoader.loadImageFile(context, getPicturePath(context, index), target, size)
        return true
    }

    /**
     * Order matters: a video forces a refresh even when a cached image exists.
     */
    override fun needsRefresh(context: Context): Boolean {
        if (hasVideo(context)) {
            return true
        }
        if (hasCachedImage(context)) {
            return false
        }
        return UnknownPhotoSource(context).needsRefresh(context)
    }

    override fun saveContactPhoto(context: Context) {
        ContactPhotoCache.deleteCachedPhoto(context, this, true)
    }

    override fun getDisplayPath(context: Context): String {
        val videoPath = getVideoPath(context)
        if (!File(videoPath).exists()) {
            return UnknownPhotoSource(context).getDisplayPath(context)
        }
        return videoPath
    }

    override fun isUnavailable(context: Context): Boolean {
        return !hasCachedImage(context)
    }

    /**
     * Counts consecutive slots from index 1 up to a cap of 10, so a gap ends the count: files at
     * slots 0, 1 and 3 give 2, and files at all of 0 to 9 give 10.
     */
    override fun countPictures(context: Context): Int {
        var index = 0
        // check if main pic exists
        if (!hasCachedImage(context)) {
            return 0
        }
        index += 1
        // check all pics following, stop at first one who isnt found
        while (index < 10) {
            if (!hasCachedImage(context, index)) {
                return index
            }
            index += 1
        }
        // every slot up to the limit is taken
        return index
    }

    override fun getPhotoCount(): Int {
        return 1
    }

    override fun getPicturePath(context: Context, index: Int): String {
        return CacheFiles.getCacheFile(context, "g_" + CacheFiles.getPictureFileName(pid, index)).absolutePath
    }

    override fun getVideoPath(context: Context): String {
        return CacheFiles.getCacheFile(context, "g_" + CacheFiles.getBaseFileName(pid) + "_p.mp4").absolutePath
    }

    /**
     * Unlike the picture and video paths, this lives under filesDir/data, uses pid directly
     * instead of getBaseFileName, and creates the folder on every call; for pid x the file is
     * g_x_p.gif.
     */
    override fun getGifPath(context: Context): String {
        val name = "g_" + pid + "_p.gif"
        val folder = File(context.filesDir, "data")
        folder.mkdirs()
        return File(folder, name).absolutePath
    }

    /**
     * Overwrites the file for the slot with a WEBP at quality 90. Returns false if writing fails,
     * or if index is 0 and saveContactPhoto throws; in that second case the file has already been
     * written.
     */
    override fun savePicture(context: Context, bmp: Bitmap, index: Int): Boolean {
        val picturePath = getPicturePath(context, index)
        val file = File(picturePath)
        try {
            val fos = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.WEBP, 90, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            try {
                Log.e("FSCI", "impossible de sauvegarde le bitmap vers  " + file.absolutePath, e)
            } catch (e1: Exception) {
                // logging failures are ignored
            }
            return false
        }
        // only update the contact photo if done saving the main pic
        if (index == 0) {
            try {
                saveContactPhoto(context)
            } catch (e: Exception) {
                try {
                    Log.e("FSCI", "impossible de sauvegarde le bitmap pour $pid", e)
                } catch (e1: Exception) {
                    // logging failures are ignored
                }
                return false
            }
        }
        return true
    }

    override fun toString(): String {
        return pid
    }

    override fun showName(context: Context): Boolean {
        return true
    }

    override fun showPhoneNumber(context: Context): Boolean {
        return false
    }

    companion object {
    }
}
