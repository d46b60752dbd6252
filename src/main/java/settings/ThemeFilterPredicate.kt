package settings

import androidx.preference.PreferenceManager
import com.welvono.fsci.model.theme.ThemeItem
import com.welvono.fsci.view.preferences.SettingsPhoneCallDesignFragmentForOne

/**
 * Tells whether a theme is the one set for the contact of the per-contact theme grid (an empty id
 * is the original theme, i.e. none set).
 */
class ThemeFilterPredicate(private val fragment: SettingsPhoneCallDesignFragmentForOne) : (ThemeItem) -> Boolean {
    override fun invoke(item: ThemeItem): Boolean {
        // With no contact set, no theme matches.
        val contact = fragment.themeController ?: return false
        // A missing key reads as "", which matches only the theme whose id is empty.
        val current = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
            .getString(contact.prefixedKey("pContactThemeId"), "") ?: ""
        return item.id == current
    }
}
