// Stand-in for the chat service's options (com.easemob.chat.EMChatOptions), written from the app's calls.
package com.easemob.chat;

/**
 * Chat options; the stand-in has no invitations or notifications of its own, so they are taken and not used.
 */
public class EMChatOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setNotificationEnable(boolean value) {
    }

    public void setShowNotificationInBackgroud(boolean value) {
    }
}
