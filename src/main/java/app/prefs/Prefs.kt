package app.prefs

import android.content.Context
import androidx.preference.PreferenceManager

/** Reads the app's default shared preferences. */
object Prefs {
    /**
     * An unset key gives the default, which is false unless the caller passes one.
     */
    @JvmStatic
    fun getBoolean(context: Context, key: String, default: Boolean = false): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, default)
}
