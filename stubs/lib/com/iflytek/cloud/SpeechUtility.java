// Stand-in for the speech engine's setup (com.iflytek.cloud.SpeechUtility), written from the app's calls.
package com.iflytek.cloud;

import android.content.Context;

/**
 * Engine setup; Android's own TextToSpeech needs no app id, so nothing is done.
 */
public class SpeechUtility {
    public static void createUtility(Context context, String params) {
    }
}
