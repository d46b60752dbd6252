/*
 * Voicemail source, identified by -3. It is the only source the base isAvailable reports as
 * available, and among these sources the only one whose getItems is not empty. Display and refresh
 * follow the blank source's rules, with builtin picture 0 as default.
 */
package app.avatar

import com.bumptech.glide.request.target.Target
import pictures.BuiltinPictures
import actions.ContactAction
import android.content.Context
import com.welvono.fsci.R
import android.graphics.Bitmap
import androidx.preference.PreferenceManager
import java.io.File

class VoicemailPhotoSource(context: Context) : CachedPhotoSource(context.getString(R.string.voicemail), -3L) {

    /**
     * Returns a single action built from the voicemail label and the string voicemail:.
     */
    override fun getItems(context: Context): ArrayList<ContactAction> {
        val list = ArrayList<ContactAction>()
        list.add(ContactAction(context.getString(R.string.voicemail), "", false, "voicemail:"))
        return list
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
     * Reuses the base loading, so a missing file shows the UnknownPhotoSource placeholder only
     * when loadPlaceholder is true. Success is reported even when the base returned false.
     */
    override fun loadPhoto(context: Context, target: Target<Bitmap>, size: Int, loadPlaceholder: Boolean, index: Int): Boolean {
        super.loadPhoto(context, target, size, loadPlaceholder, index)
        return true
    }

    override fun getBuiltinPicId(context: Context): Int {
        return try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.getInt(prefixedKey("pBuiltinPic"), 0)
        } catch (e: Exception) {
            0
        }
    }

}
