package app.contacts.cache

import android.content.Context
import androidx.preference.PreferenceManager
import app.avatar.AvatarSource

/** A contact's own settings, stored under keys prefixed with its id. */
object PreferenceUtil {
    /** The contact's value for key, "" when unset. */
    @JvmStatic
    fun getString(context: Context, source: AvatarSource, key: String): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(source.prefixedKey(key), "") ?: ""
}
