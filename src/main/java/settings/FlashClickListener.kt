package settings

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.TwoStatePreference
import com.welvono.fsci.view.preferences.SettingsUsageFragment

/**
 * Turning on the flash on incoming calls asks for the camera permission when it is not granted;
 * a refusal turns the setting off again (SettingsUsageFragment.onRequestPermissionsResult).
 */
class FlashClickListener(val fragment: SettingsUsageFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // The two-state toggle has already run, so isChecked is the new state; any other
        // preference type counts as off.
        val on = (preference as? TwoStatePreference)?.isChecked ?: false
        if (on && ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA),
                SettingsUsageFragment.CAMERA_PERMISSION_REQUEST_CODE)
        }
        // Returning false leaves the click unconsumed, so the preference's usual handling
        // continues.
        return false
    }
}
