/*
 * Pairs an int type with a name; applyFilter shows a non-empty name as the date label.
 */
package com.jalnevik.wwhome.my.bean;

public class InviteMenu {
    public int type;
    public String name;

    public InviteMenu(int type, String name) {
        this.type = type;
        this.name = name;
    }

}
