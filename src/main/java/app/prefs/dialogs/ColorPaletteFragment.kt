package app.prefs.dialogs

import androidx.preference.Preference
import colorpalette.ColorPalettePreferenceListener
import com.welvono.fsci.R

class ColorPaletteFragment : DesignPreferenceFragment() {
    override fun m0() {
        addPreferencesFromResource(R.xml.settings_design_colors)

        val designColorPalette = findPreference<Preference>("pDesignColorPalette")
        // Replaces the preference's handler so palette picks go through this fragment.
        designColorPalette?.E = ColorPalettePreferenceListener(this)
    }

    companion object {
        const val NONE = 0
    }
}
