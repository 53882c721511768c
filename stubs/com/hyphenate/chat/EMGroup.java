// Stand-in for Hyphenate's com.hyphenate.chat.EMGroup: a group kept in memory (see EMGroupManager).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    final Set<String> members = new LinkedHashSet<>();

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getMembers() {
        return new ArrayList<>(members);
    }
}
