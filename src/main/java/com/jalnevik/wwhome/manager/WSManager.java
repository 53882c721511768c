/*
 * Keeps one app-wide WebSocket connection to the address in the ws_url string resource, logs in as
 * soon as it opens, and turns incoming action messages into EventBus events. connect() uses two
 * volatile flags to refuse overlapping attempts, builds the client on a new thread, and lets the
 * client callbacks update those flags. onMessage forwards every publish message. It forwards
 * query_runner_pos and order_cancel only when their user_id equals the stored one, each as an
 * Event carrying the raw JSON. disConnect() drops the singleton, which also stops the automatic
 * reconnect that onClose performs after a server-side close.
 */
package com.jalnevik.wwhome.manager;

import android.text.TextUtils;

import cn.jalnevik.common.Event;
import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.Cfg;

import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.app.App;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.util.LogUtil;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class WSManager {
    /**
     * Created on the background thread in connect(); it is null before the first connect and after
     * disConnect().
     */
    WebSocketClient webSocketClient;
    /**
     * True from onOpen until onClose or onError; send() writes only while it is set.
     */
    volatile boolean isConnected = false;
    // 连接建立中或已连上时为 true，连接关闭后才可再连
    volatile boolean isConnecting = false;

    private static final String TAG = "WSManager";
    /**
     * volatile lets the double-checked locking in getInstance() see a fully built manager;
     * disConnect() sets it back to null so the next call builds a new one.
     */
    private volatile static WSManager instance = null;

    public static WSManager getInstance() {
        if (instance == null) {
            synchronized (WSManager.class) {
                if (instance == null) {
                    instance = new WSManager();
                }
            }
        }
        return instance;
    }

    public synchronized void connect() {
        // A call made while a connection is pending or open is ignored, so overlapping calls do
        // not start a second client.
        if (isConnected || isConnecting) {
            LogUtil.d(TAG, "webSocketClient onOpen");
            return;
        }
        // Set inside the synchronized method before the thread starts, so a concurrent call
        // already sees the pending attempt.
        isConnecting = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The client is built and connected off the caller's thread, so connect() returns before
        // the socket opens.
        new Thread(() -> {
            try {
                webSocketClient = new WebSocketClient(new URI(App.getInstance().getString(R.string.ws_url)), new Draft_10()) {
                    @Override
                    public void onOpen(ServerHandshake serverHandshake) {
                        LogUtil.d(TAG, "webSocketClient onOpen");
                        isConnected = true;

                        // 登陆
                        JSONObject jsonObject = new JSONObject();
                        // The login payload is token, action "login" and the stored user_id; a
                        // JSONException is only logged, and whatever was put so far is still sent.
                        try {
                            jsonObject.put("token", Cfg.getString(Const.TOKEN));
                            jsonObject.put("action", "login");
                            jsonObject.put("user_id", Util.formatString(Cfg.getString("user_id")));
                        } catch (JSONException e) {
                            LogUtil.d(TAG, "JSONException" + e.getMessage());
                        }
                        LogUtil.d(TAG, "wslogin 上传jsonObject.toString()：" + jsonObject.toString());
                        // Sent through getInstance().send(), which writes only if that singleton
                        // reports connected.
                        getInstance().send(jsonObject.toString());
                    }

                    @Override
                    public void onMessage(String message) {
                        LogUtil.d(TAG, "webSocketClient 信息：" + message);


                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Text that is not JSON leaves jsonObject null; it is dropped silently, as
                        // is a message with no action.
                        if (jsonObject == null || TextUtils.isEmpty(jsonObject.optString("action"))) {
                            return;
                        }
                        // Action names compare case-insensitively; unknown actions fall through
                        // without posting an event.
                        if ("publish".equalsIgnoreCase(jsonObject.optString("action"))) {
                            // 1.发布订单 publish
                            LogUtil.d(TAG,"webSocketClient WS_TYPE_PUBLISH_TEXT："+message);
                            Event event = new Event();
                            event.event_type = Event.WS_TYPE_PUBLISH;
                            event.event_data = message;
                            EventBus.getDefault().post(event);

                        } else if ("query_runner_pos".equalsIgnoreCase(jsonObject.optString("action"))) {
                            //2.请求跑男位置 query_runner_pos
                            LogUtil.d(TAG,"webSocketClient WS_TYPE_QUERY_RUNNER_POS_TEXT："+message);

                            // Only a message whose user_id matches the stored user_id produces
                            // this event; an empty user_id in the message never matches.
                            if (!TextUtils.isEmpty(jsonObject.optString("user_id")) && jsonObject.optString("user_id").equals(Util.formatString(Cfg.getString("user_id")))) {
                                Event event = new Event();
                                event.event_type = Event.WS_TYPE_QUERY_RUNNER_POS;
                                event.event_data = message;
                                EventBus.getDefault().post(event);
                            }

                        } else if ("order_cancel".equalsIgnoreCase(jsonObject.optString("action"))) {
                            //3.订单关闭 order_cancel
                            LogUtil.d(TAG,"webSocketClient WS_TYPE_ORDER_CANCEL_TEXT："+message);

                            // Same user_id filter as for query_runner_pos.
                            if (!TextUtils.isEmpty(jsonObject.optString("user_id")) && jsonObject.optString("user_id").equals(Util.formatString(Cfg.getString("user_id")))) {
                                Event event = new Event();
                                event.event_type = Event.WS_TYPE_ORDER_CANCEL;
                                event.event_data = message;
                                EventBus.getDefault().post(event);
                            }
                        }

                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        LogUtil.d(TAG, "webSocketClient onClose");
                        // Clearing both flags here is what lets the reconnect below, or any later
                        // connect(), pass the guard at the top of connect().
                        isConnected = false;
                        isConnecting = false;
                        // 服务端断开时用新的连接重连（连接对象不能再次 connect），disConnect 之后不再重连
                        if (remote && instance == WSManager.this) {
                            WSManager.this.connect();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.d(TAG, "webSocketClient onError");
                        // isConnecting stays set, so connect() keeps refusing until onClose clears
                        // it.
                        isConnected = false;
                        e.printStackTrace();
                    }
                };

                webSocketClient.connect();

            } catch (Exception e) {
                // A bad URI or a failure while starting clears the pending flag so a later
                // connect() can try again.
                isConnecting = false;
                e.printStackTrace();
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processEvent(Event event) {

    }


    public void disConnect() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The flag is cleared and the singleton dropped only when a client exists. Nulling
        // instance before close() makes the onClose check fail, so this close does not reconnect.
        if (webSocketClient != null) {
            isConnected = false;
            instance = null;
            webSocketClient.close();
            webSocketClient = null;
        }
    }

    public void send(String str) {
        // When not connected, the string is not queued: the call only starts a connection, and the
        // caller must send again after onOpen.
        if (!isConnected) {
            connect();
        } else {
            webSocketClient.send(str);
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

}
