// Stand-in for the speech engine's init listener (com.iflytek.cloud.InitListener), written from the app's calls.
package com.iflytek.cloud;

/**
 * Told when a synthesizer is ready; code 0 means success.
 */
public interface InitListener {
    void onInit(int code);
}
