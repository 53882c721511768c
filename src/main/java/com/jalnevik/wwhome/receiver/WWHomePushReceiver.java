/*
 * Routes push messages by their type string. Types "100002", "200009" and "200010" are wrapped in
 * an Event that carries the raw data and posted on the default EventBus. Type "300001" is packed
 * into a PushBean and passed to onMessageReceived, which parses the extra JSON into JpushData,
 * speaks its sound_text and posts its order_id as a WS_TYPE_PUBLISH event. Notification clicks are
 * acted on only for the XIAOMI platform. Received tokens are always reported, and the JIGUANG
 * token is also stored.
 */
package com.jalnevik.wwhome.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.jalnevik.common.Event;
import cn.jalnevik.common.GsonUtil;
import cn.jalnevik.common.ui.Cfg;

import com.google.gson.reflect.TypeToken;
import com.jalnevik.push.BasePushReceiver;
import com.jalnevik.push.biz.PushBean;
import com.jalnevik.push.platform.PushPlatform;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.bean.JpushData;
import com.jalnevik.wwhome.manager.VoiceManager;
import com.jalnevik.wwhome.report.ReportUtils;
import com.jalnevik.wwhome.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class WWHomePushReceiver extends BasePushReceiver {
    @Override
    protected void processBiz(Context context, PushPlatform manufacturer, String type, String data) {
        // The superclass handling runs first. A type that matches none of the branches below gets
        // nothing here beyond the log line.
        super.processBiz(context, manufacturer, type, data);
        LogUtil.d("WWHomePushReceiver processBiz:type=" + type + "|data=" + data);
        if ("100002".equals(type)) {
            Event event = new Event();
            event.event_type = Event.WS_TYPE_QUERY_RUNNER_POS;
            event.event_data = data;
            EventBus.getDefault().post(event);
        } else if ("200009".equals(type)) {
            Event event = new Event();
            event.event_type = Event.WS_TYPE_ORDER_CANCEL;
            event.event_data = data;
            EventBus.getDefault().post(event);
        } else if ("300001".equals(type)) {
            //推送语音播报
            PushBean rst = new PushBean();
            rst.manufacturer = manufacturer;
            rst.extra = data;
            // Reuses the parsing, speech and order-event logic of the onMessageReceived override
            // for this type.
            onMessageReceived(context, rst);
        } else if ("200010".equals(type)) {
            Event event = new Event();
            // Unlike the other branches, this one sets the literal event type 23 rather than an
            // Event constant.
            event.event_type = 23;
            event.event_data = data;
            EventBus.getDefault().post(event);
        }

    }

    @Override
    protected void onMessageReceived(Context context, PushBean rst) {
        if (rst != null && !TextUtils.isEmpty(rst.extra)) {
            String extra = rst.extra;
            if (null != extra && extra.length() > 0) {
                // A null parse result skips both actions. The two checks below are independent, so
                // one payload may trigger speech, the order event, both or neither.
                JpushData jpushData = GsonUtil.toBean(extra, new TypeToken<JpushData>() {
                }.getType());
                if (jpushData != null && jpushData.getSound_text() != null && jpushData.getSound_text().length() > 0) {
                    VoiceManager.getInstance(context).speak(jpushData.getSound_text());
                }
                if (jpushData != null && null != jpushData.getOrder_id() && jpushData.getOrder_id().length() > 0) {
                    Event event = new Event();
                    event.event_type = Event.WS_TYPE_PUBLISH;
                    event.event_data = jpushData.getOrder_id();
                    EventBus.getDefault().post(event);
                }
            }
        }
    }


    @Override
    protected void onNotificationClicked(Context context, PushBean rst) {
        // rst is read without a null check, and clicks from any other platform are ignored.
        if (PushPlatform.XIAOMI.equals(rst.manufacturer)) {
            String extra = rst.extra;
            if (null != extra && extra.length() > 0) {
                JpushData jpushData = GsonUtil.toBean(extra, new TypeToken<JpushData>() {
                }.getType());
                if (null != jpushData && !TextUtils.isEmpty(jpushData.getIntent_uri())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(jpushData.getIntent_uri()));
                    // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a context
                    // that may not be an Activity, such as a receiver's.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onTokenReceived(Context context, String manufacturer, String value) {
        // Only the Jiguang token is stored and kept in Const.REGISTRATION_ID, but every platform's
        // token is reported. The manufacturer string is matched ignoring case.
        if (PushPlatform.JIGUANG.toString().equalsIgnoreCase(manufacturer)) {
            //存储极光的push id
            Cfg.set(Const.PUSH_KEY, value);
            Const.REGISTRATION_ID = value;
            ReportUtils.report(manufacturer, value);
        } else {
            ReportUtils.report(manufacturer, value);
        }
    }
}
