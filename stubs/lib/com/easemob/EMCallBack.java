// Stand-in for the chat service's callback (com.easemob.EMCallBack), written from the app's calls.
package com.easemob;

/**
 * Result of an asynchronous chat call.
 */
public interface EMCallBack {
    void onSuccess();

    void onProgress(int progress, String status);

    void onError(int code, String message);
}
