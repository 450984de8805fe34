// Stand-in for the chat service's text body (com.easemob.chat.TextMessageBody), written from the app's calls.
package com.easemob.chat;

/**
 * A text body; it prints as txt:"&lt;text&gt;".
 */
public class TextMessageBody {
    private final String message;

    TextMessageBody(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
