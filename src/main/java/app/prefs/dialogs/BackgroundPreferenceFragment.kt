/*
 * Loads the background design preferences and, when hosted in MainActivity, tells the background
 * bitmap preference whether the user is premium and gives it a callback that opens the premium
 * screen.
 */
package app.prefs.dialogs

import android.os.Bundle
import androidx.preference.Preference
import app.contacts.cache.BillingStatus
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.preference.background.BackgroundBitmapPreference

class BackgroundPreferenceFragment : DesignPreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_design_background)

        // MainActivityCallback casts the activity to MainActivity, so the callback is only
        // attached when that cast holds.
        if ((activity) != null && activity is MainActivity) {
            // The nullable cast still throws if a preference with this key exists but has another
            // type.
            val backgroundPreference = findPreference<Preference>("designDialerBackgroundBitmap") as BackgroundBitmapPreference?
            if (backgroundPreference != null) {
                // Premium status is read once, when the preferences are created, and is not
                // refreshed afterwards.
                val isPremium = BillingStatus.getStatus() == BillingStatus.Status.Premium
                backgroundPreference.setPremium(isPremium, MainActivityCallback(this))
            }
        }
    }
    companion object {
        const val NONE = 0
    }
}
