// Stand-in for Hyphenate's com.hyphenate.chat.EMMessage: a text or image message to send (see
// EMChatManager). An image message needs an existing file (else none is made: null).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;

public class EMMessage {
    /** The in-memory chat files a message under its receiver's id, whatever the chat type. */
    public enum ChatType { GroupChat }

    private final String to;
    EMCallBack statusCallback;

    private EMMessage(String to) {
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(username);
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return new File(filePath).exists() ? new EMMessage(username) : null;
    }

    public void setChatType(ChatType chatType) {
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    public String getTo() {
        return to;
    }
}
