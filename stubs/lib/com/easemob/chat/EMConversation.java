// Stand-in for the chat service's conversation (com.easemob.chat.EMConversation), written from the app's calls.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first, kept in memory.
 */
public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();

    public List<EMMessage> getAllMessages() {
        return messages;
    }
}
