/*
 * Defines the common shape of an avatar source: subclasses supply an id, a name and the file paths
 * of their pictures, video and GIF, and the shared code here answers existence questions by
 * checking those paths on disk. Per-source settings live in the default shared preferences under
 * keys built by prefixedKey, so every such preference read depends on id. Cleanup happens in two
 * steps: deleteCacheFiles removes the video and GIF, and clearCache removes the numbered pictures
 * reported by countPictures before dropping the photo-cache entry.
 */
package app.avatar

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.preference.PreferenceManager
import app.contacts.cache.ContactPhotoCache
import com.bumptech.glide.request.target.Target
import actions.ContactAction
import pictures.BuiltinPictures
import java.io.File

abstract class AvatarSource {
    /**
     * Empty until a subclass fills it; ContactAvatar builds it in its secondary constructor.
     */
    var searchKey = ""

    abstract val id: Long

    abstract fun getName(): String

    abstract fun getItems(context: Context): ArrayList<ContactAction>

    abstract fun getPicturePath(context: Context, position: Int): String

    /**
     * The base version checks only this source's picture file at position and ignores
     * inheritLowestAvailable; subclasses may also consult other sources.
     */
    open fun hasPicture(context: Context, position: Int = 0, inheritLowestAvailable: Boolean = true): Boolean {
        return File(getPicturePath(context, position)).exists()
    }

    abstract fun getPhotoCount(): Int

    abstract fun isAvailable(): Boolean

    abstract fun loadPhoto(context: Context, target: Target<Bitmap>, placeholderRes: Int, nullIfNone: Boolean = true, position: Int = 0): Boolean

    abstract fun savePicture(context: Context, bitmap: Bitmap, position: Int): Boolean

    abstract fun getVideoPath(context: Context): String

    abstract fun getGifPath(context: Context): String

    abstract fun getDisplayPath(context: Context): String

    /**
     * Unlike hasPicture this cannot be overridden, and it checks only this source's own file,
     * never pictures inherited from elsewhere.
     */
    fun hasCachedImage(context: Context, position: Int = 0): Boolean {
        return File(getPicturePath(context, position)).exists()
    }

    /**
     * Loads the main picture into any Glide target (the view and file targets of the photo cache).
     */
    @Suppress("UNCHECKED_CAST")
    fun loadIntoTarget(context: Context, target: Target<*>): Boolean {
        // Passes 0 as placeholderRes and keeps the defaults nullIfNone = true and position 0, so
        // the main picture is requested.
        return loadPhoto(context, target as Target<Bitmap>, 0)
    }

    fun hasVideo(context: Context): Boolean {
        return File(getVideoPath(context)).exists()
    }

    /** Whether the app keeps a video or pictures of its own for this contact. */
    fun hasCustomization(context: Context): Boolean = hasVideo(context) || hasCachedImage(context)

    /**
     * True only when a non-empty value is stored under this source's "fbuid" key; a failing
     * preference read counts as absent.
     */
    fun hasFbUid(context: Context): Boolean {
        var fbUid = ""
        try {
            fbUid = PreferenceManager.getDefaultSharedPreferences(context).getString(prefixedKey("fbuid"), "") ?: ""
        } catch (e: Exception) { }
        return fbUid != ""
    }

    abstract fun countPictures(context: Context): Int

    abstract fun saveContactPhoto(context: Context)

    /**
     * The video and the GIF are deleted in separate try blocks, so an exception while handling the
     * video path still lets the GIF deletion run.
     */
    fun deleteCacheFiles(context: Context) {
        try {
            val videoFile = File(getVideoPath(context))
            videoFile.delete()
            try {
                Log.i("FSCI", "suppression du fichier video")
            } catch (e: Exception) { }
        } catch (e: Exception) {
            val msg = "erreur de suppression pour ${getName()}"
            try {
                Log.e("FSCI", msg, e)
            } catch (e: Exception) {

            }
        }

        try {
            val videoFile = File(getGifPath(context))
            videoFile.delete()
            try {
                Log.i("FSCI", "suppression du fichier video")
            } catch (e: Exception) { }
        } catch (e: Exception) {
            val msg = "erreur de suppression pour ${getName()}"
            try {
                Log.e("FSCI", msg, e)
            } catch (e: Exception) {

            }
        }
    }

    open fun clearCache(context: Context) {
        // Counted before anything is deleted, because countPictures looks at which files exist;
        // indexes 0 up to count - 1 are then removed one by one, each failure logged without
        // stopping the loop.
        val nb = countPictures(context)
        for (i in 0 until nb) {
            try {
                val imageFile = File(getPicturePath(context, i))
                imageFile.delete()
            } catch (e: Exception) {
                val msg = "erreur de suppression pour ${getName()}"
                try {
                    Log.e("FSCI",msg, e)
                } catch (e: Exception) {

                }
            }
        }
        try {
            Log.i("FSCI","suppression du cache pour contact")
        }  catch (e: Exception) {
        }
        // Runs after the picture files are gone so the photo cache also drops its entry for this
        // source.
        ContactPhotoCache.deleteCachedPhoto(context, this, true)
    }

    // Whether the name and the phone number are shown
    abstract fun showName(context: Context): Boolean
    abstract fun showPhoneNumber(context: Context): Boolean

    open fun getBuiltinPicId(context: Context): Int {
        var p = 0
        try {
            // A missing or unreadable value leaves p at 0, which is still passed through
            // BuiltinPictures.getPictureId.
            p = PreferenceManager.getDefaultSharedPreferences(context).getInt(prefixedKey("pBuiltinPic"), 0)
        } catch (e: Exception) {
        }
        return BuiltinPictures.getPictureId(p)
    }

    fun prefixedKey(key: String): String {
        // The id is prepended with no separator, e.g. id 42 and "pRingtone" give "42pRingtone",
        // which keeps each source's settings apart.
        return id.toString() + key
    }

    abstract fun needsRefresh(context: Context): Boolean

    abstract fun isUnavailable(context: Context): Boolean
}
