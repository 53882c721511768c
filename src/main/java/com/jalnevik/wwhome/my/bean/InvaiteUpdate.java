/*
 * Carries a tab position and a count, built and posted by InviteFragment.onCountUpdated.
 */
package com.jalnevik.wwhome.my.bean;

public class InvaiteUpdate {
    public int pos;
    public int num;
}
