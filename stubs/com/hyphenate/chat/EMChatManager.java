// Stand-in for Hyphenate's com.hyphenate.chat.EMChatManager: messages "sent" go into the conversation
// with their receiver, in memory (see EMClient); the message's status callback hears the result.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Conversations are held in memory already: nothing to load. */
    public void loadAllConversations() {
    }

    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.statusCallback;
        try {
            client.requireUser();
        } catch (HyphenateException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getDescription());
            }
            return;
        }
        getConversation(message.getTo()).messages.add(message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The conversation with a user or group, made empty on first use. */
    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }
}
