// Stand-in for Hyphenate's com.hyphenate.chat.EMGroupOptions: the settings the app gives a new
// group; the in-memory groups (see EMGroupManager) have no limits to apply them to.
package com.hyphenate.chat;

public class EMGroupOptions {
    public int maxUsers;
    public EMGroupManager.EMGroupStyle style;
    public boolean inviteNeedConfirm;
}
