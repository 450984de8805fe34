// Stand-in for the speech engine's error (com.iflytek.cloud.SpeechError), written from the app's calls.
package com.iflytek.cloud;

/**
 * A speech error; the stand-in reports none.
 */
public class SpeechError {
}
