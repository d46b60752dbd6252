/*
 * Settings screen for dialer design that inflates its preferences. When hosted by MainActivity, it
 * gives the background bitmap preference the premium state and a callback that opens the premium
 * screen.
 */
package com.welvono.fsci.view.preferences

import android.os.Bundle
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.preference.background.BackgroundBitmapPreference

class SettingsDialerDesignFragment: DesignPreferenceFragment() {

    // region Override

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_design_dialer)

        val activity = activity
        // Any other host returns after inflation, leaving the bitmap preference unconfigured.
        if (activity == null || activity !is MainActivity) return

        run {
            val pref = findPreference<BackgroundBitmapPreference>("designDialerBackgroundBitmap")
            pref?.setPremium(activity.isPremium(), { (getActivity() as MainActivity).showPremium() })
        }
    }

    // endregion

}
