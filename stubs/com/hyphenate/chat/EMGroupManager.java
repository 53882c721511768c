// Stand-in for Hyphenate's com.hyphenate.chat.EMGroupManager: groups kept in memory (see EMClient).
// The logged-in user creates (as owner) and joins groups; an unknown group id fails with 600.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {
    public enum EMGroupStyle { EMGroupStylePublicOpenJoin }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());
    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Groups are held in memory already: nothing to load. */
    public void loadAllGroups() {
    }

    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                                            EMGroupOptions option) throws HyphenateException {
        String owner = client.requireUser();
        EMGroup group = new EMGroup(String.valueOf(NEXT_ID.incrementAndGet()));
        group.members.add(owner);
        group.members.addAll(Arrays.asList(allMembers));
        groups.put(group.getGroupId(), group);
        return group;
    }

    public synchronized void joinGroup(String groupId) throws HyphenateException {
        String user = client.requireUser();
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "Group id is invalid");
        }
        group.members.add(user);
    }
}
