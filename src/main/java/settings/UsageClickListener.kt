package settings

import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import com.welvono.fsci.view.preferences.SettingsMainFragment
import com.welvono.fsci.view.preferences.SettingsMainFragmentDirections

/** Opens the usage screen (when the app acts) from the preference tree's entry. */
class UsageClickListener(val fragment: SettingsMainFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // The fragment's NavController must be able to take this action from its current
        // destination, or navigate throws.
        NavHostFragment.findNavController(fragment).navigate(SettingsMainFragmentDirections.settingsUsageFragment())
        return true
    }
}
