// Stand-in for the chat service's message (com.easemob.chat.EMMessage), written from the app's calls.
package com.easemob.chat;

/**
 * A received text message.
 */
public class EMMessage {
    private final String msgId;
    private final TextMessageBody body;

    EMMessage(String msgId, TextMessageBody body) {
        this.msgId = msgId;
        this.body = body;
    }

    public String getMsgId() {
        return msgId;
    }

    public TextMessageBody getBody() {
        return body;
    }
}
