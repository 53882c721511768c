// Stand-in for Hyphenate's com.hyphenate.chat.EMConversation: the messages sent to one user or group.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {
    final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());

    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }
}
