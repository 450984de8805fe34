// Stand-in for the chat service's entry (com.easemob.chat.EMChat), written from the app's calls.
package com.easemob.chat;

import android.content.Context;

/**
 * Holds the application context the chat stand-in broadcasts through.
 */
public class EMChat {
    private static final EMChat instance = new EMChat();
    private Context appContext;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    Context getAppContext() {
        return appContext;
    }
}
