/*
 * Loads the colour design preferences and makes a click on the palette entry run
 * ColorPalettePreferenceListener with this fragment.
 */
package app.prefs.dialogs

import android.os.Bundle
import androidx.preference.Preference
import colorpalette.ColorPalettePreferenceListener
import com.welvono.fsci.R

class ColorPaletteFragment : DesignPreferenceFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_design_colors)

        val designColorPalette = findPreference<Preference>("pDesignColorPalette")
        // If the XML has no preference with this key, no listener is set and nothing fails.
        designColorPalette?.onPreferenceClickListener = ColorPalettePreferenceListener(this)
    }

    companion object {
        const val NONE = 0
    }
}
