/*
 * Unknown-caller source, identified by -2. CachedPhotoSource builds it on demand as a fallback
 * when a source has no cached image. Its needsRefresh and getDisplayPath answer from its own files
 * and the builtin picture preference instead of the base versions that construct another
 * UnknownPhotoSource, which keeps the fallback from looping.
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

class UnknownPhotoSource(context: Context) : CachedPhotoSource(context.getString(R.string.unknown), -2L) {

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
     * Always returns true, loading the builtin picture when the index has no cached file.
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
     * Default id 0 is used when the key is unset or reading throws.
     */
    override fun getBuiltinPicId(context: Context): Int {
        return try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.getInt(prefixedKey("pBuiltinPic"), 0)
        } catch (e: Exception) {
            0
        }
    }
}
