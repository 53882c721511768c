package com.jalnevik.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnevik.push.biz.PushBean;
import com.jalnevik.push.platform.PushPlatform;

/**
 * Receives the broadcasts of the push platforms and hands them on: a typed message to processBiz,
 * a notification click to onNotificationClicked, a new token to onTokenReceived.
 */
public abstract class BasePushReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.jalnevik.push.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.jalnevik.push.action.NOTIFICATION_CLICKED";
    public static final String ACTION_TOKEN = "com.jalnevik.push.action.TOKEN";
    /** PushPlatform name, e.g. "JIGUANG". */
    public static final String EXTRA_PLATFORM = "platform";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TOKEN = "token";

    @Override
    public void onReceive(Context context, Intent intent) {
        String platform = intent.getStringExtra(EXTRA_PLATFORM);
        PushPlatform manufacturer = null;
        try {
            manufacturer = PushPlatform.valueOf(platform.toUpperCase());
        } catch (Exception e) {
            // unknown platform: handed on as null
        }
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            processBiz(context, manufacturer, intent.getStringExtra(EXTRA_TYPE), intent.getStringExtra(EXTRA_DATA));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            PushBean bean = new PushBean();
            bean.manufacturer = manufacturer;
            bean.extra = intent.getStringExtra(EXTRA_DATA);
            onNotificationClicked(context, bean);
        } else if (ACTION_TOKEN.equals(intent.getAction())) {
            onTokenReceived(context, platform, intent.getStringExtra(EXTRA_TOKEN));
        }
    }

    /**
     * A typed message; subclasses route it by type.
     */
    protected void processBiz(Context context, PushPlatform manufacturer, String type, String data) {
    }

    protected abstract void onMessageReceived(Context context, PushBean rst);

    protected abstract void onNotificationClicked(Context context, PushBean rst);

    protected abstract void onTokenReceived(Context context, String manufacturer, String value);
}
