/*
 * Thin wrapper that forwards calls to an Android TextToSpeech engine. It passes the engine's init
 * status to its own OnInitListener. Its constants carry the same values as the matching
 * TextToSpeech and Engine constants.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.HashMap
import java.util.Locale

class WrapTTS(context: Context, listener: OnInitListener) {

    companion object {
        const val ACTION_CHECK_TTS_DATA = "android.speech.tts.engine.CHECK_TTS_DATA"

        const val ACTION_INSTALL_TTS_DATA = "android.speech.tts.engine.INSTALL_TTS_DATA"

        // Queue Modes
        const val QUEUE_FLUSH = 0

        const val SUCCESS = 0
        /**
         * Runs when the companion object is first used. It loads the TextToSpeech class and
         * ignores a failure.
         */
        init {
            try {
                Class.forName("android.speech.tts.TextToSpeech")
            } catch (e: Exception) {
            }
        }

        fun checkAvailable() {
        }

        const val CHECK_VOICE_DATA_PASS = 1
    }

    interface OnInitListener {
        fun onInit(status: Int)
    }

    private var onInitListener: OnInitListener? = null
    private val mTTS: TextToSpeech

    init {
        // The listener is stored before the engine is built, so it is already set when the init
        // callback calls it with !!.
        onInitListener = listener
        mTTS = TextToSpeech(context) {
            onInitListener!!.onInit(it)
        }
    }

    fun setSpeechRate(speechRate: Float): Int {
        return mTTS.setSpeechRate(speechRate)
    }

    fun shutdown() {
        // Releases the engine. The wrapper shouldn't be used to speak after this.
        mTTS.shutdown()
    }

    fun speak(text: String, queueMode: Int, params: HashMap<String, String>): Int {
        // Uses the older speak overload that takes a HashMap of parameters.
        return mTTS.speak(text, queueMode, params)
    }

    fun setLanguage(loc: Locale): Int {
        return mTTS.setLanguage(loc)
    }

    fun isLanguageAvailable(loc: Locale): Int {
        return mTTS.isLanguageAvailable(loc)
    }

    fun stop() {
        mTTS.stop()
    }
}
