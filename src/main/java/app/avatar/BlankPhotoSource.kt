/*
 * Photo source for the blank entry, identified by -1. It prefers its own cached files and falls
 * back to a builtin picture chosen in preferences. The id read by getBuiltinPicId feeds both
 * getDisplayPath and loadPhoto, so changing the stored preference changes what both return.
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

class BlankPhotoSource(context: Context) : CachedPhotoSource(context.getString(R.string.blank), -1L) {

    /**
     * Unlike the base class, a missing cached image is answered here rather than handed to
     * UnknownPhotoSource.
     */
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
     * Ignores loadPlaceholder and always returns true, since the builtin resource is loaded
     * whenever no cached file exists at the index.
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
     * Default 0 is used both when the key is unset and when reading preferences throws.
     */
    override fun getBuiltinPicId(context: Context): Int {
        return try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.getInt(prefixedKey("pBuiltinPic"), 0)
        } catch (e: Exception) {
            0
        }
    }

    override fun showName(context: Context): Boolean {
        return true
    }

    /**
     * Overrides the base value of false.
     */
    override fun showPhoneNumber(context: Context): Boolean {
        return true
    }

}
