/*
 * A plain holder whose public field names match the keys of the token JSON. WXManager parses into
 * it and saves it.
 */
package com.jalnevik.wwhome.wxapi;

public class WXAccessTokenInfo {
    /**
     * 接口调用凭证
     */
    public String access_token;
    /**
     * access_token接口调用凭证超时时间
     */
    public int expires_in;
    /**
     * 用户刷新access_token
     */
    public String refresh_token;
    /**
     * 授权用户唯一标识
     */
    public String openid;
    /**
     * 用户授权的作用域
     */
    public String scope;
}
