package app.main.core.tools.theme

import android.content.Context
import app.contacts.cache.ThemeStyle
import colors.normalizeColor

/**
 * Colours of the main screen's parts, from the design preferences.
 */
object ThemeColors {
    /**
     * The bottom navigation's background: the design's primary colour, against which
     * ThemeBottomNavigationView picks white or black icons.
     */
    @JvmStatic
    fun getNavigationBackgroundColor(context: Context): Int =
        ThemeStyle.getPrefs(context).getInt("designPrimaryColor", 0xFF456170.toInt()).normalizeColor()
}
