package settings

import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import com.welvono.fsci.view.main2.settings.SettingsFragmentDirections
import com.welvono.fsci.view.preferences.SettingsMainFragment

/** Opens the ringtone screen for all contacts from the preference tree's entry. */
class RingtonesClickListener(val fragment: SettingsMainFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // The fragment's NavController must be able to take this action from its current
        // destination, or navigate throws.
        NavHostFragment.findNavController(fragment).navigate(SettingsFragmentDirections.actionSettingsToRingtones())
        return true
    }
}
