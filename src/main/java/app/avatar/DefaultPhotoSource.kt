/*
 * Default photo source, identified by -5. It acts like the blank and unknown sources but falls
 * back to builtin picture 2 when no preference is stored. It keeps the inherited showName true and
 * showPhoneNumber false.
 */
package app.avatar

import com.bumptech.glide.request.target.Target
import app.contacts.cache.ImageLoader
import pictures.BuiltinPictures
import android.content.Context
import com.welvono.fsci.R
import android.graphics.Bitmap
import androidx.preference.PreferenceManager
import java.io.File

class DefaultPhotoSource(context: Context) : CachedPhotoSource(context.getString(R.string.pNormal), -5L) {

    /**
     * Passes the stored id through BuiltinPictures.normalize; the other methods here use the raw
     * id.
     */
    fun getBuiltinPicture(context: Context): Int {
        return BuiltinPictures.normalize(getBuiltinPicId(context))
    }

    override fun needsRefresh(context: Context): Boolean {
        if (hasVideo(context)) {
            return true
        }
        return !hasCachedImage(context)
    }

    override fun getDisplayPath(context: Context): String {
        val videoPath = getVideoPath(context)
        if (File(videoPath).exists()) {
            return videoPath
        }
        val builtinPicId = getBuiltinPicId(context)
        return BuiltinPictures.getDisplayPath(context, builtinPicId)
    }

    /**
     * Never returns false: a missing cached file at index always leads to the builtin resource,
     * whatever loadPlaceholder says.
     */
    override fun loadPhoto(context: Context, target: Target<Bitmap>, size: Int, loadPlaceholder: Boolean, index: Int): Boolean {
        if (hasCachedImage(context, index)) {
            ImageLoader.loadImageFile(context, getPicturePath(context, index), target, size)
            return true
        }
        val builtinPicId = getBuiltinPicId(context)
        ImageLoader.loadImageResource(context, BuiltinPictures.getResource(builtinPicId), target, size)
        return true
    }

    /**
     * Falls back to 2 when the key is unset or reading throws.
     */
    override fun getBuiltinPicId(context: Context): Int {
        return try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.getInt(prefixedKey("pBuiltinPic"), 2)
        } catch (e: Exception) {
            2
        }
    }
}
