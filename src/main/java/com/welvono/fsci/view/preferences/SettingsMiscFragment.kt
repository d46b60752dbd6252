/*
 * Shows the miscellaneous settings and wires click listeners for the "ttsCheck" and "fbPolicy"
 * entries. onActivityResult handles request code ttsRequestCode. A passing voice-data check shows
 * a success toast, and any other result code opens the system installer for text-to-speech data.
 */
package com.welvono.fsci.view.preferences

import listeners.FbPolicyClickListener
import settings.TtsCheckClickListener
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.welvono.fsci.R

class SettingsMiscFragment : PreferenceFragmentCompat() {
    /**
     * Results with any other request code are ignored once the super call returns.
     */
    val ttsRequestCode = 5 as Int
    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode ==  ttsRequestCode) {
            // Only CHECK_VOICE_DATA_PASS counts as success, so a cancelled check also leads to the
            // installer.
            if (resultCode ==  TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // voice data is installed
                Toast.makeText(context, getString(R.string.tts_success), Toast.LENGTH_LONG).show()
            } else {
                //missing data, install it
                val installIntent = Intent()
                installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                startActivity(installIntent)
            }

        }

    }
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_misc)

        findPreference<Preference>("ttsCheck")?.onPreferenceClickListener = TtsCheckClickListener(this)
        findPreference<Preference>("fbPolicy")?.onPreferenceClickListener = FbPolicyClickListener(this)

    }
}
