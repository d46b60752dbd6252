package settings

import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import com.welvono.fsci.view.preferences.SettingsMainFragment
import com.welvono.fsci.view.preferences.SettingsMainFragmentDirections

/** Opens the in-call button bar editor from the preference tree's entry. */
class ActionBarClickListener(val fragment: SettingsMainFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // The fragment's NavController must be able to take this action from its current
        // destination, or navigate throws.
        NavHostFragment.findNavController(fragment).navigate(SettingsMainFragmentDirections.settingsActionBarFragment())
        return true
    }
}
