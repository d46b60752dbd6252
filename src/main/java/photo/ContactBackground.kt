package photo

import android.content.Context
import androidx.preference.PreferenceManager
import app.avatar.AvatarSource

/** The background picture chosen for a contact ("pBackground" in its settings), if any. */
fun AvatarSource.getBackgroundPath(context: Context): String =
    PreferenceManager.getDefaultSharedPreferences(context).getString(prefixedKey("pBackground"), "") ?: ""

/**
 * A missing key or a null value reads as "", which means no background is set.
 */
fun AvatarSource.hasBackground(context: Context): Boolean = getBackgroundPath(context) != ""
