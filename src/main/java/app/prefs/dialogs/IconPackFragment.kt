/*
 * Loads the icon-pack preferences and makes a click on the pDesignIconPack entry run
 * IconPackPreferenceListener with this fragment.
 */
package app.prefs.dialogs

import android.os.Bundle
import androidx.preference.Preference
import com.welvono.fsci.R
import iconpackpicker.IconPackPreferenceListener

class IconPackFragment : DesignPreferenceFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_icon_pack)

        val designColorPalette = findPreference<Preference>("pDesignIconPack")
        designColorPalette?.onPreferenceClickListener = IconPackPreferenceListener(this)
    }

    companion object {
        const val NONE = 0
    }
}
