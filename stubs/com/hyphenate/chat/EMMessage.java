// Stand-in for Hyphenate's com.hyphenate.chat.EMMessage: a text or image message to send (see
// EMChatManager). An image message needs an existing file (else none is made: null).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;

public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Type { TXT, IMAGE }

    private final Type type;
    private final String to;
    private final String content;
    private ChatType chatType = ChatType.Chat;
    EMCallBack statusCallback;

    private EMMessage(Type type, String to, String content) {
        this.type = type;
        this.to = to;
        this.content = content;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, username, content);
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return new File(filePath).exists() ? new EMMessage(Type.IMAGE, username, filePath) : null;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    public Type getType() {
        return type;
    }

    public String getTo() {
        return to;
    }

    /** The text of a TXT message, the local file path of an IMAGE message. */
    public String getContent() {
        return content;
    }
}
