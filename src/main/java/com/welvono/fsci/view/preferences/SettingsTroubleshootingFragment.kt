/*
 * Preference screen loaded from settings_troubleshoot that wires two toggles. One forwards its new
 * state to NotificationHelper. The other stores the crash reporting consent and then either starts
 * Crashlytics through Fabric or restarts the whole process.
 */
package com.welvono.fsci.view.preferences

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.androminigsm.fscifree.R
import com.crashlytics.android.Crashlytics
import com.welvono.fsci.controller.util.DebugLog
import com.welvono.fsci.controller.util.NotificationHelper
import com.welvono.fsci.controller.service.CallSettings
import com.welvono.fsci.view.main.MainActivity
import com.jakewharton.processphoenix.ProcessPhoenix
import io.fabric.sdk.android.Fabric

class SettingsTroubleshootingFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_troubleshoot)

        // The !! calls throw if the XML lacks the key, and the newValue as Boolean casts assume
        // two-state preferences.
        val p1 = findPreference<Preference>("pNotification2")!!

        p1.setOnPreferenceChangeListener { _, newValue ->
            NotificationHelper.setNotificationEnabled(requireContext(), newValue as Boolean)
            // Returning true accepts the change, so the preference keeps the new value.
            true
        }

        val pCrashlyticsAuthorized =
            findPreference<Preference>("pCrashlyticsAuthorized")!!
        pCrashlyticsAuthorized.setOnPreferenceChangeListener { _, newValue ->
            val v = newValue as Boolean
            if (v) {
                CallSettings.setCrashlyticsAuthorized(requireContext(), true)
                DebugLog.log("Start Crashlytics")
                Fabric.with(context, Crashlytics())
            } else {
                CallSettings.setCrashlyticsAuthorized(requireContext(), false)
                // Restarts the app so that Crashlytics is no longer running
                val mStartActivity = Intent(context, MainActivity::class.java)
                // ProcessPhoenix ends the current process and relaunches in a new one starting
                // with MainActivity. The consent is saved just before this call.
                ProcessPhoenix.triggerRebirth(requireContext(), mStartActivity)
            }
            true
        }
    }
}
