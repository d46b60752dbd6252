/*
 * Speaks text aloud through one shared TextToSpeech engine. The engine is created on the first
 * call to speak and reused after that. Unless force is set, speech is suppressed in silent or
 * vibrate ringer mode when the user's preference for that mode is off. Utterances are queued
 * rather than interrupting each other, and stopAll clears them without releasing the engine.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.speech.tts.TextToSpeech
import androidx.preference.PreferenceManager
import com.welvono.libcommon.controller.tool.LOG

object TTSService {
    private var textToSpeech: TextToSpeech? = null

    fun speak(mContext: Context, st: String?, force: Boolean) {
        if (st == null) return

        try {
            val sp = PreferenceManager.getDefaultSharedPreferences(mContext)
            val allowInSilentMode = sp.getBoolean("pTtsUseWhenSilent", false)
            val allowInVibrateMode = sp.getBoolean("pTtsUseWhenVibrate", false)

            val audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            if (!force && audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT && !allowInSilentMode) return
            if (!force && audioManager.ringerMode == AudioManager.RINGER_MODE_VIBRATE && !allowInVibrateMode) return

            if (textToSpeech != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop and later the text is also passed as the utterance ID.
                    textToSpeech?.speak(st, TextToSpeech.QUEUE_ADD, null, st)
                } else {
                    textToSpeech?.speak(st, TextToSpeech.QUEUE_ADD, null)
                }
            } else {
                // The first utterance can't be spoken until the engine has initialised, so it is
                // spoken from the init callback. Later calls speak directly once the field is set.
                textToSpeech = TextToSpeech(mContext, TextToSpeech.OnInitListener {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        textToSpeech?.speak(st, TextToSpeech.QUEUE_ADD, null, st)
                    } else {
                        textToSpeech?.speak(st, TextToSpeech.QUEUE_ADD, null)
                    }
                });
            }
            LOG.i("speak = $st")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopAll() {
        try {
            textToSpeech?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
