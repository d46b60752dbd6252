/*
 * Speaks text through one shared TextToSpeech engine, held in tts, unless the ringer mode and user
 * preferences call for silence.
 */
package app.contacts.cache

import android.content.Context
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import android.util.Log
import androidx.preference.PreferenceManager

object TtsSpeaker {
    @JvmField
    var tts: TextToSpeech? = null

    @JvmStatic
    fun speak(context: Context, text: String?) {
        if (null == text) {
            return
        }
        try {
            val preferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            val silentMode = preferences.getBoolean("pTtsUseWhenSilent", false)
            val vibrateMode = preferences.getBoolean("pTtsUseWhenVibrate", false)
            val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Both preferences default to false, so by default speech happens only in normal
            // ringer mode.
            if (audio.ringerMode == AudioManager.RINGER_MODE_SILENT && !silentMode) {
                return
            }
            if (audio.ringerMode == AudioManager.RINGER_MODE_VIBRATE && !vibrateMode) {
                return
            }
            // speak queues the text after any current utterance and uses the text as the utterance
            // id. While tts is still null, the engine is created instead, and the text goes to
            // TtsInitListener rather than being spoken here.
            tts?.speak(
                text,
                TextToSpeech.QUEUE_ADD,
                null,
                text
            ) ?: run {
                tts = TextToSpeech(context, TtsInitListener(text))
            }
            try {
                Log.i("FSCI", "speak = $text")
            } catch (_: Exception) {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
