/*
 * Wraps the WeChat SDK for sharing and login, and runs the HTTP calls that follow login. Each
 * share method builds a media message, often a thumbnail, and a timestamped transaction id, then
 * hands the request to the SDK; shareType 0 targets a chat and any other value the timeline. Login
 * work is a chain of EasyHttp callbacks: a code becomes a token, or a saved token is checked and
 * then reused or refreshed, and each path that gets a token continues to getUserInfo. Each chain
 * ends by posting an EventBus Event, code 71 with the user on success or 72 on failure, and token
 * and user data are saved through WechatInfoSPHelper on the way.
 */
package com.jalnevik.wwhome.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jalnevik.common.Event;
import cn.jalnevik.common.Util;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.util.LogUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXManager {

    /**
     * SDK handle created with the app id; every share and auth request goes through it.
     */
    private IWXAPI api;
    private static volatile WXManager instance;
    /**
     * Context from the call that built the instance; used for resources, toasts and the SDK
     * handle.
     */
    private Context context;


    private static final String URL_HOST = "https://api.weixin.qq.com";
    private static final String URL_ACCES_TOKEN = "/sns/oauth2/access_token";
    private static final String URL_REFRESH_TOKEN = "/sns/oauth2/refresh_token";
    /**
     * Endpoint that isExpireAccessToken queries to test a saved token.
     */
    private static final String URL_EXPIRE_TOKEN = "/sns/aaswuth";
    private static final String URL_USER_INFO = "/sns/userinfo";
    public WXManager(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, Const.WX_APP_ID, true);
    }

    /**
     * Double-checked locking on the class with a volatile field means getInstance creates at most
     * one manager. Only the first call reaches the constructor, so the context passed on later
     * calls is ignored.
     */
    public static WXManager getInstance(Context context) {
        if (instance == null) {
            synchronized (com.jalnevik.wwhome.wxapi.WXManager.class) {
                if (instance == null) {
                    instance = new WXManager(context);
                }
            }

        }
        return instance;
    }

    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;

    /**
     * 微信分享文本，title 为null，不显示 description为说明
     *
     * @param shareType 0 聊天界面，其他 朋友圈
     */
    public void shareText(int shareType, String text) {
        // 初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        // The same text goes in both the text object and the message description.
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // shareType 0 sends to a chat; any other value, for example 1, sends to the timeline.
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    public void shareWebpage(int shareType, String webPageUrl, String title, String description, int resId) {
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPageUrl;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The resource is decoded at full size, scaled to a THUMB_SIZE square, and then the
        // full-size bitmap is recycled, since only the scaled copy feeds thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap bitmap = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();

        msg.thumbData = Util.bitmapToBytes(bitmap, 0x8000);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Thumbnail edge in pixels. Width and height both use it, so a 300 by 150 image becomes a 150
     * by 150 thumbnail with its aspect ratio lost.
     */
    private static final int THUMB_SIZE = 150;

    public void shareImage(int shareType, int resId) {
        // The decoded bitmap builds the image object first, and only then is it scaled for the
        // thumbnail and recycled.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
        WXImageObject imageObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bitmapToBytes(thumbBmp, 0x8000);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    public void shareImage(int shareType, String imagePath) {
        File file = new File(imagePath);
        // A missing file shows a long toast with the path and sends nothing.
        if (!file.exists()) {
            Toast.makeText(context, "\u56fe\u7247\u6587\u4ef6\u4e0d\u5b58\u5728 path = " + imagePath, Toast.LENGTH_LONG).show();
            return;
        }

        // 初始化 WXImageObject 和 WXMediaMessage 对象
        WXImageObject imageObject = new WXImageObject();
        // The full image reaches the SDK by path, so the file is decoded here only to make the
        // thumbnail.
        imageObject.setImagePath(imagePath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        msg.thumbData = Util.bitmapToBytes(thumbBmp, 0x8000);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 发送消息
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type, so shareImage ids read img followed by
        // the millis. A null type yields just the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 微信登录
     */
    public void authWechat(){
        LogUtil.d("authorizeByWechat: start");
        //判断微信客户端是否存在
        if (!isAvailable()) {
            Toast.makeText(context, "\u8bf7\u60a8\u5148\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_LONG).show();
            return;
        }
        auth();
    }

    private void auth() {
        SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope with the fixed state App through the same SDK handle
        // as sharing.
        req.scope = "snsapi_userinfo";
        req.state = "App";
        api.sendReq(req);
    }
    private boolean isAvailable() {
        return api.isWXAppInstalled();
    }

    public void getTokenFromCode(String code) {
        LogUtil.d("getTokenFromCode: code received");
        // An empty code posts the failure event without any request. Otherwise a GET exchanges the
        // code, app id and secret with grant_type authorization_code, and the result arrives only
        // in the callbacks.
        if (TextUtils.isEmpty(code)) {
            handleError();
            return;
        }
        //get the token
        EasyHttp.get(URL_ACCES_TOKEN)
                .baseUrl(URL_HOST)
                .params("appid", Const.WX_APP_ID)
                .params("secret", Const.WX_APP_SECRET)
                .params("code", code)
                .params("grant_type", "authorization_code")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        handleError();
                    }

                    @Override
                    public void onSuccess(String s) {
                        LogUtil.d("getTokenFromCode result received");
                        // A body that cannot be parsed gives null and ends with the failure event.
                        // A parsed token is saved before its token and openid go on to
                        // getUserInfo.
                        WXAccessTokenInfo tokenInfo = Util.fromJson(s, WXAccessTokenInfo.class);
                        if (tokenInfo == null){
                            LogUtil.e("token return error");
                            handleError();
                            return;
                        }
                        WechatInfoSPHelper.saveWechatAccessInfoToSP(tokenInfo);
                        //get userinfo
                        getUserInfo(tokenInfo.access_token, tokenInfo.openid);
                    }
                });
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo(String access_token, String openid) {
        LogUtil.d("getUserInfo: openid=" + openid);
        // Both token and openid must be non-empty; if either is empty, the failure event is posted
        // and no request is made.
        if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(openid)) {
            handleError();
            return;
        }
        EasyHttp.get(URL_USER_INFO)
                .baseUrl(URL_HOST)
                .params("access_token", access_token)
                .params("lang", "zh_CN")
                .params("openid", openid)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        handleError();
                    }

                    @Override
                    public void onSuccess(String s) {
                        LogUtil.d("getUserInfo result:" + s);
                        // A parsed user goes to handleSuccess; a null parse result posts the
                        // failure event.
                        WXUser user = Util.fromJson(s, WXUser.class);
                        if (user == null) {
                            handleError();
                            return;
                        }
                        handleSuccess(user);
                    }
                });
    }

    private void handleSuccess(WXUser user) {
        // The user is saved before the event is posted, and the event also carries the same
        // object.
        WechatInfoSPHelper.saveWechatUserInfoToSP(user);
        EventBus.getDefault().post(new Event(71,user));

    }

    private void handleError(){
        // Shared failure exit for every step: posts code 72 with no payload.
        EventBus.getDefault().post(new Event(72));
    }

    public void checkExpireAccessToken(){
        // 检查微信的token是否过期
        isExpireAccessToken(WechatInfoSPHelper.getWechatAccessToken(),WechatInfoSPHelper.getWechatOpenid());
    }

    /**
     * 是否过期：没过期则刷新用户信息，过期则刷新token
     */
    private void isExpireAccessToken(String access_token, String openid) {
        LogUtil.d("isExpireAccessToken:openid=" + openid);
        // Empty saved values fail at once. A network error also fails, without trying a refresh.
        if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(openid)) {
            handleError();
            return;
        }
        EasyHttp.get(URL_EXPIRE_TOKEN)
                .baseUrl(URL_HOST)
                .params("access_token", access_token)
                .params("openid", openid)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        handleError();
                    }

                    @Override
                    public void onSuccess(String s) {
                        LogUtil.d("isExpireAccessToken result:" + s);
                        // A reply that validateSuccess accepts reuses the saved token for
                        // getUserInfo. Any other reply falls through to refreshAccessToken.
                        if (validateSuccess(s)) {
                            getUserInfo(access_token, openid);
                        } else {
                            refreshAccessToken();
                        }

                    }
                });
    }

    private boolean validateSuccess(String s) {
        LogUtil.d("validateSuccess: "+s);
        // Returns true only when the body mentions both errcode and errmsg and errcode reads as 0.
        // For example, {"errcode":0,"errmsg":"ok"} gives true, errcode 40001 gives false, and a
        // body without errmsg gives false. Text that is not JSON, or JSON whose errcode key is
        // absent, makes the parser throw and gives false through the catch.
        if (s.contains("errcode") && s.contains("errmsg")) {
            int errcode = 0;
            try {
                JSONObject jsonObject = new JSONObject(s);
                errcode = jsonObject.getInt("errcode");
                if (errcode == 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }

        return false;
    }

    private void refreshAccessToken() {
        LogUtil.d("refreshAccessToken: ");
        // Only a null saved refresh token is stopped here. Otherwise the GET sends the app id,
        // grant_type refresh_token and the token.
        String refreshToken = WechatInfoSPHelper.getWechatRefreshToken();
        if (refreshToken == null) {
            handleError();
            return;
        }
        EasyHttp.get(URL_REFRESH_TOKEN)
                .baseUrl(URL_HOST)
                .params("appid", Const.WX_APP_ID)
                .params("grant_type", "refresh_token")
                .params("refresh_token", refreshToken)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        handleError();

                    }

                    @Override
                    public void onSuccess(String s) {
                        LogUtil.d("refreshAccessToken result received");
                        // Same tail as getTokenFromCode: an unparsable reply fails, and a parsed
                        // one is saved and then followed by getUserInfo.
                        WXAccessTokenInfo tokenInfo = Util.fromJson(s, WXAccessTokenInfo.class);
                        if (tokenInfo == null){
                            LogUtil.e("token return error");
                            handleError();
                            return;
                        }
                        WechatInfoSPHelper.saveWechatAccessInfoToSP(tokenInfo);
                        //get userinfo
                        getUserInfo(tokenInfo.access_token, tokenInfo.openid);
                    }
                });
    }
}
