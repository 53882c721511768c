/*
 * Keeps WeChat login data in Cfg under fixed keys. The access token, openid and refresh token are
 * stored as three separate strings, while a WXUser is stored as one JSON string. The getters
 * return the three token strings as Cfg holds them.
 */
package com.jalnevik.wwhome.wxapi;

import cn.jalnevik.common.GsonUtil;
import cn.jalnevik.common.ui.Cfg;

/**
 * 微信授权信息和用户信息，保存在 Cfg 中
 */
public class WechatInfoSPHelper {
    private static final String KEY_ACCESS_TOKEN = "wx_access_token";
    private static final String KEY_OPENID = "wx_openid";
    private static final String KEY_REFRESH_TOKEN = "wx_refresh_token";
    private static final String KEY_USER = "wx_user";

    /**
     * Each save overwrites all three keys together, so the openid is replaced along with the
     * tokens.
     */
    public static void saveWechatAccessInfoToSP(WXAccessTokenInfo info) {
        Cfg.set(KEY_ACCESS_TOKEN, info.access_token);
        Cfg.set(KEY_OPENID, info.openid);
        Cfg.set(KEY_REFRESH_TOKEN, info.refresh_token);
    }

    public static void saveWechatUserInfoToSP(WXUser user) {
        // The whole user is serialised, so later fields only need adding to WXUser.
        Cfg.set(KEY_USER, GsonUtil.toJson(user, WXUser.class));
    }

    public static String getWechatAccessToken() {
        return Cfg.getString(KEY_ACCESS_TOKEN);
    }

    public static String getWechatOpenid() {
        return Cfg.getString(KEY_OPENID);
    }

    public static String getWechatRefreshToken() {
        return Cfg.getString(KEY_REFRESH_TOKEN);
    }
}
