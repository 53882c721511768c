/*
 * Holds app-wide static values in one place. Some fields are key names for the Cfg store, such as
 * the token key that isLogin reads. Others hold live values that any class can read or reassign:
 * the location and city code the fragments send with order requests, user data, and the error
 * texts shown in toasts.
 */
package com.jalnevik.wwhome.constant;

import android.graphics.Typeface;
import android.text.TextUtils;

import cn.jalnevik.common.ui.Cfg;

import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.bean.UserDetailWithoutLogin;

public class Const {
    public static final String OSS_HOST = "oss-cn-beijing.aliyuncs.com";
    public static String IMG_URL_KEY = "img_url_key";
    public static String IMG_URL;

    public static String PHONE = "phone";
    public static String SEX = "未知";
    public static String BALANCE = "balance";
    public static String BALANCE_EARN = "balance_earn";
    public static String TOKEN = "token";
    public static String NICK_NAME;
    /**
     * Logged in means a non-empty value is stored under the "token" key; a missing (null) or empty
     * value gives false.
     */
    public static boolean isLogin(){
        return !TextUtils.isEmpty(Cfg.getString(TOKEN));
    }
    public static String API_EXCETION = "网络异常";
    public static String GSON_PARSE_ERR = "服务器数据异常";
    public static UserDetailWithoutLogin USER_DATA;
    public static Typeface iconFont;
    /**
     * Latitude and longitude start at 0.0 until assigned. SendFragment sends them as decimal
     * strings, so an unset location goes out as "0.0".
     */
    public static double LAT;
    public static double LNG;

    public static String CITY_CODE = "420100";
    public static String ADCODE = "";
    public static String CURRENT_CITY = "";
    public static String REGISTRATION_ID = "";
    /** Cfg key of the Jiguang push token. */
    public static final String PUSH_KEY = "push_key";
    public static String BIRTH = "2000-01-01";


    public static OrderInfoForWS WORKING_ORDER;
    public static final String START = "START";
    public static final String START_TIME = "START_TIME";
    public static final String BANK_CARD_NUMBER = "BANK_CARD_NUMBER";
    public static final String BANK_CARD_USER_NAME = "BANK_CARD_USER_NAME";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "nick_name";
    public static final String KEY_SEX = "sex";
    public static final String REFRESH_TOKEN_TIME = "REFRESH_TOKEN_TIME";
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
}
