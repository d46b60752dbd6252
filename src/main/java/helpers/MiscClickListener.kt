package helpers

import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import com.welvono.fsci.view.preferences.SettingsMainFragment
import com.welvono.fsci.view.preferences.SettingsMainFragmentDirections

/** Opens the miscellaneous screen (text-to-speech, Facebook policy) from the preference tree's entry. */
class MiscClickListener(val fragment: SettingsMainFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // Uses the settings fragment's own nav controller, so back returns to it; returning true
        // marks the click handled.
        NavHostFragment.findNavController(fragment).navigate(SettingsMainFragmentDirections.settingsMiscFragment())
        return true
    }
}
