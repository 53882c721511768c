/*
 * One invite row's data: tel fills the phone text, belong_city the optional location.
 */
package com.jalnevik.wwhome.my.bean;

public class InviteBean {
    public String tel;
    public String belong_city;
}
