/*
 * Holds a WeChat user's profile fields; WechatInfoSPHelper stores it whole as JSON.
 */
package com.jalnevik.wwhome.wxapi;

/**
 * 微信用户信息（/sns/userinfo 的返回）
 */
public class WXUser {
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
}
