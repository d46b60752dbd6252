/*
 * Shows three editable call strings, each stored under its own SharedPreferences key. For each
 * one, addStringPreference puts the stored text in the preference summary. It then installs a
 * StringPreferenceClickListener that receives the title, the current text, the key and the
 * Preference itself.
 */
package com.welvono.fsci.view.preferences

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.welvono.fsci.R
import app.prefs.dialogs.StringPreferenceClickListener

class SettingsStringsFragment : PreferenceFragmentCompat() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_strings)
        val context = requireContext()
        // Incoming and outgoing texts default to "%s" when nothing is saved, while the missed-call
        // text defaults to a string resource.
        val p = PreferenceManager.getDefaultSharedPreferences(context)

        addStringPreference(R.string.settings_strings_incoming_call_title,"stringIncomingCall",
            p.getString("stringIncomingCall", "%s")!!,
            "stringIncomingCall")
        addStringPreference(R.string.settings_strings_outgoing_call_title,"stringOutgoingCall",
            p.getString("stringOutgoingCall", "%s")!!,
            "stringOutgoingCall")
        addStringPreference(R.string.settings_strings_missed_call_title,"stringMissedCall",
            p.getString("stringMissedCall", getString(R.string.settings_strings_missed_default))!!,
            "stringMissedCall")

    }

    /**
     * key locates the Preference in the loaded XML, and preferenceId is passed on to the listener.
     * Every call here passes the same string for both. If the key is missing from the XML, nothing
     * is changed.
     */
    fun addStringPreference(
        @StringRes titleRes: Int,
        key: String,
        initialValueStr: String,
        preferenceId: String
    ) {
        val pStringIncoming = findPreference<Preference>(key)
        pStringIncoming?.summary = initialValueStr
        if (pStringIncoming != null) {
            pStringIncoming.onPreferenceClickListener = StringPreferenceClickListener(
                this,
                titleRes,
                initialValueStr,
                preferenceId,
                pStringIncoming
            )
        }
    }
}
