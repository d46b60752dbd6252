package settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.tts.TextToSpeech
import androidx.preference.Preference
import com.welvono.fsci.view.preferences.SettingsMiscFragment

/** Starts the text-to-speech data check; SettingsMiscFragment.onActivityResult reads the answer. */
class TtsCheckClickListener(val fragment: SettingsMiscFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        try {
            // The answer returns to the fragment under ttsRequestCode; when no text-to-speech
            // engine can answer, the error is only printed.
            fragment.startActivityForResult(Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), fragment.ttsRequestCode)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        return true
    }
}
