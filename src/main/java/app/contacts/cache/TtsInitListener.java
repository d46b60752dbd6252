/*
 * Once the engine reports init, adds the stored text to the speech queue of the shared
 * TtsSpeaker.tts, using the text as its utterance id; if the engine is null, nothing is spoken.
 */
package app.contacts.cache;

import android.speech.tts.TextToSpeech;

/**
 * Queues the spoken message once TTS is initialized.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final String text;

    public TtsInitListener(String text) {
        this.text = text;
    }

    @Override
    public void onInit(int i) {
        TextToSpeech tts = TtsSpeaker.tts;
        if (tts != null) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
        }
    }
}
