/*
 * Each public method only builds a request; the caller runs it with execute and a callback. The
 * get and post helpers create the request for a path and attach the token read from Cfg at build
 * time. Every parameter value is a string, and int arguments are converted with String.valueOf.
 */
package com.jalnevik.wwhome.apis;

import cn.jalnevik.common.ui.Cfg;

import com.jalnevik.wwhome.constant.Const;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.io.File;

/**
 * The app's server calls. Each builds one EasyHttp request to one endpoint (a path under the base URL
 * that App gives EasyHttp) carrying the stored login token; every answer is JSON
 * {"result":bool,"msg":"...","data":...}. Pages start at 0.
 */
public class Api {
    /**
     * Size used by the list calls that take no size argument: getOrderList, getTradeList and
     * getInviteList. getOrderNearby and getOrderUndone take their size from the caller.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The token is read from Cfg on every build, so a token stored after login is used by the next
     * request without any other step.
     */
    private static GetRequest get(String path) {
        return EasyHttp.get(path).params("token", Cfg.getString(Const.TOKEN));
    }

    private static PostRequest post(String path) {
        return EasyHttp.post(path).params("token", Cfg.getString(Const.TOKEN));
    }

    //账号
    public static PostRequest sendSMS(String phone) {
        return post("sms/send").params("phone", phone);
    }

    public static PostRequest checkCode(String phone, String code) {
        // Same parameters as validUserSMS but a different path; the caller picks the path by
        // whether the user is logged in.
        return post("sms/check").params("phone", phone).params("code", code);
    }

    //已登录用户验证自己的手机号
    public static PostRequest validUserSMS(String phone, String code) {
        return post("sms/check_user").params("phone", phone).params("code", code);
    }

    public static PostRequest loginByCode(String phone, String code) {
        // Both login calls send Const.REGISTRATION_ID as it stands at the moment the request is
        // built.
        return post("user/login_code").params("phone", phone).params("code", code)
                .params("registration_id", Const.REGISTRATION_ID);
    }

    public static PostRequest login(String phone, String pwd) {
        return post("user/login").params("phone", phone).params("pwd", pwd)
                .params("registration_id", Const.REGISTRATION_ID);
    }

    //code 为空时手机号须已通过验证码校验，已有账号则重设密码
    public static PostRequest register(String phone, String pwd, String code, String inviterPhone) {
        // The inviter's phone is sent under the key inviter.
        return post("user/register").params("phone", phone).params("pwd", pwd).params("code", code)
                .params("inviter", inviterPhone);
    }

    public static PostRequest resetPwdNoLogin(String phone, String pwd) {
        return post("user/reset_pwd_nologin").params("phone", phone).params("pwd", pwd);
    }

    /**
     * The argument order is pwd then phone, the reverse of resetPwdNoLogin, so callers must keep
     * the two apart.
     */
    public static PostRequest resetPwd(String pwd, String phone) {
        return post("user/reset_pwd").params("pwd", pwd).params("phone", phone);
    }

    public static PostRequest refreshToken() {
        // Carries only the token added by post.
        return post("user/refresh_token");
    }

    public static PostRequest logout() {
        return post("user/logout");
    }

    public static GetRequest getDetails() {
        return get("user/details");
    }

    //余额与佣金
    public static GetRequest getInfo() {
        return get("user/info");
    }

    //1 开工 0 收工
    public static PostRequest noticeWorkType(int workType) {
        // For example, noticeWorkType(1) sends work_type=1.
        return post("user/work_type").params("work_type", String.valueOf(workType));
    }

    public static PostRequest cancelAgreement(String reason) {
        return post("user/cancel_agreement").params("reason", reason);
    }

    //头像，data 为头像地址
    public static PostRequest uploadHeadImg(File img) {
        // The File overload of params makes this a file part under img; its third argument is left
        // null.
        return post("user/head_img").params("img", img, null);
    }

    public static PostRequest reportPushToken(String platform, String token) {
        return post("user/push_token").params("platform", platform).params("push_token", token);
    }

    public static GetRequest getNotice() {
        return get("msg/notice");
    }

    public static GetRequest checkUpdate(String version, String platform, String appName) {
        // The version, platform and app name are all supplied by the caller.
        return get("app/update").params("version", version).params("platform", platform).params("app_name", appName);
    }

    public static GetRequest getWXShareContent(String type) {
        return get("share/content").params("type", type);
    }

    //订单
    public static GetRequest getMaxAcceptCount() {
        return get("order/max_accept");
    }

    public static GetRequest getOrderNearby(int page, int size, String cityCode, String lat, String lng) {
        // city_code, lat and lng are sent exactly as the caller formats them.
        return get("order/nearby").params("page", String.valueOf(page)).params("size", String.valueOf(size))
                .params("city_code", cityCode).params("lat", lat).params("lng", lng);
    }

    public static GetRequest getOrderUndone(int page, int size) {
        return get("order/undone").params("page", String.valueOf(page)).params("size", String.valueOf(size));
    }

    public static GetRequest getOrderList(int page) {
        // The page size is fixed at PAGE_SIZE, so a caller can only choose the page index.
        return get("order/list").params("page", String.valueOf(page)).params("size", String.valueOf(PAGE_SIZE));
    }

    public static PostRequest acceptOrder(String orderId, String chatGroup, String lat, String lng) {
        // The chatGroup argument goes out under the key chat_id.
        return post("order/accept").params("order_id", orderId).params("chat_id", chatGroup)
                .params("lat", lat).params("lng", lng);
    }

    public static GetRequest getOrderDetail(String orderId) {
        return get("order/detail").params("order_id", orderId);
    }

    public static PostRequest saveStep(String orderId, int seq) {
        // seq is the step number sent as text, for example 3 becomes "3".
        return post("order/save_step").params("order_id", orderId).params("seq", String.valueOf(seq));
    }

    public static GetRequest getOrderTime(String orderId) {
        return get("order/time").params("order_id", orderId);
    }

    public static PostRequest uploadOrderPhoto(String orderId, File photo) {
        return post("order/photo").params("order_id", orderId).params("photo", photo, null);
    }

    public static PostRequest sendReceiveCode(String orderId) {
        return post("order/send_receive_code").params("order_id", orderId);
    }

    public static PostRequest checkReceiveCode(String orderId, String code) {
        return post("order/check_receive_code").params("order_id", orderId).params("code", code);
    }

    public static PostRequest appeal(String orderId, String content) {
        return post("order/appeal").params("order_id", orderId).params("content", content);
    }

    //钱包：payChannel 1 支付宝 0 微信
    public static PostRequest buildPayRequest(int payChannel, int bizCategory, String money) {
        // bizCategory is sent as text, and money is sent as the caller's string unchanged.
        return post("pay/create").params("pay_channel", String.valueOf(payChannel))
                .params("biz_category", String.valueOf(bizCategory)).params("money", money);
    }

    public static PostRequest withdraw(String money, String name, String cardNo) {
        // money is passed through as given; WithdrawalActivity supplies the raw text from its
        // amount field.
        return post("account/withdraw").params("money", money).params("name", name).params("card_no", cardNo);
    }

    public static GetRequest getTradeList(int page) {
        // TradeDetailActivity calls this with 0 to refresh and with the next index to load more.
        return get("account/trades").params("page", String.valueOf(page)).params("size", String.valueOf(PAGE_SIZE));
    }

    //type 1 邀请的用户，其他 邀请的跑手；日期 yyyy-MM-dd，可为空
    public static GetRequest getInviteList(int type, String startDate, String endDate, int page) {
        // The dates are sent as given, and an empty value is still sent under its key.
        return get("invite/list").params("type", String.valueOf(type)).params("start_date", startDate)
                .params("end_date", endDate).params("page", String.valueOf(page))
                .params("size", String.valueOf(PAGE_SIZE));
    }
}
