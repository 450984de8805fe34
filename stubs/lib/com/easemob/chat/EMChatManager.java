// Stand-in for the chat service's manager (com.easemob.chat.EMChatManager), written from the app's calls.
package com.easemob.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Login, conversations kept in memory, and deliverTextMessage, which plays the chat server's part.
 */
public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private static final String NEW_MESSAGE_ACTION = "com.easemob.chat.NEW_MESSAGE";
    private final EMChatOptions options = new EMChatOptions();
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final Map<String, EMMessage> messages = new HashMap<>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callBack.onError(-1, "user name or password is empty");
            return;
        }
        callBack.onSuccess();
    }

    /** No session is kept here, so there is nothing to end. */
    public void logout() {
    }

    public EMMessage getMessage(String msgId) {
        return messages.get(msgId);
    }

    public EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public String getNewMessageBroadcastAction() {
        return NEW_MESSAGE_ACTION;
    }

    /**
     * Plays the chat server: stores a text message in the conversation and broadcasts its msgid.
     */
    public void deliverTextMessage(String conversationId, String text) {
        EMMessage message = new EMMessage(UUID.randomUUID().toString(), new TextMessageBody(text));
        messages.put(message.getMsgId(), message);
        getConversation(conversationId).getAllMessages().add(message);
        Intent intent = new Intent(NEW_MESSAGE_ACTION);
        intent.putExtra("msgid", message.getMsgId());
        EMChat.getInstance().getAppContext().sendBroadcast(intent);
    }
}
