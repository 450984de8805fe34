// Stand-in for the speech engine's synthesizer (com.iflytek.cloud.SpeechSynthesizer), written from the app's calls.
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Hands the text to Android's own TextToSpeech and calls the listener back.
 */
public class SpeechSynthesizer {
    private final TextToSpeech mTts;

    private SpeechSynthesizer(Context context) {
        mTts = new TextToSpeech(context, null);
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer(context);
        listener.onInit(0);
        return synthesizer;
    }

    /**
     * Voice, speed, pitch and the like are left to the platform engine's defaults.
     */
    public void setParameter(String key, String value) {
    }

    /**
     * Returns 0 when the text was queued.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        listener.onSpeakBegin();
        int code = mTts.speak(text, TextToSpeech.QUEUE_ADD, null, "utterance");
        listener.onCompleted(null);
        return code;
    }
}
