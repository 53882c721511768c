/*
 * Handles JPush broadcast intents by their action. It stores the push registration ID and speaks a
 * notification's sound_text when no activity is open and the runner can still take orders. When a
 * notification is tapped it opens MainActivity, and it logs the other actions. All handling runs
 * inside one try/catch, so an exception such as a missing extras bundle is printed instead of
 * leaving onReceive. printBundle only builds the log text, and JpushData is the Gson target for a
 * notification's JSON extra.
 */
package com.jalnevik.wwhome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jalnevik.common.GsonUtil;
import cn.jalnevik.common.Util;

import com.google.gson.reflect.TypeToken;
import com.jalnevik.wwhome.MainActivity;
import com.jalnevik.wwhome.app.App;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.manager.VoiceManager;
import com.jalnevik.wwhome.util.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
		Bundle bundle = intent.getExtras();
		// printBundle runs before any branch, so the extras of every intent are logged whatever
		// its action.
		LogUtil.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtil.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			// The stored ID is read back from JPushInterface; regId from the extras is only
			// logged.
			Const.REGISTRATION_ID = JPushInterface.getRegistrationID(context.getApplicationContext());
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// Voice playback happens only when the app counts zero open activities.
			if(App.getInstance().getActivityCount() == 0 ){
				String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
				if(json != null && json.length() > 0) {
					JpushData jpushData = GsonUtil.toBean(json, new TypeToken<JpushData>() {
					}.getType());
					if (jpushData != null && jpushData.getSound_text() != null && jpushData.getSound_text().length() > 0 ) {
					    // Speaks only if there is no order list or it holds fewer orders than the
					    // accept limit, and no phone call is active. With a limit of 3, two
					    // current orders still speak and three stay silent.
					    if ((App.getInstance().getCurrentOrderList() == null || App.getInstance().getCurrentOrderList().size() < App.getInstance().getMaxAcceptOrderCount()) && !Util.isTelephonyCalling(context)) {
							VoiceManager.getInstance(context).speak(jpushData.getSound_text());
						}
					}
				}
			}
			LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// 打开自定义的Activity
			Intent i = new Intent(context, MainActivity.class);
			// All push extras are copied so MainActivity can read the notification's data.
			i.putExtras(bundle);
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
			// context rather than from an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtil.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtil.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Reads each key with its known type. The JSON extra is expanded into one line per field,
		// an empty extra is skipped with an info log, and invalid JSON logs an error before moving
		// on to the next key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if(key.equals(JPushInterface.EXTRA_EXTRA)){
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					LogUtil.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					LogUtil.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		// Only reads MainActivity.isForeground; no custom message is acted on.
		boolean isForeground = MainActivity.isForeground;
	}


	/**
	 * Gson fills sound_text from the JSON key of the same name; other keys in the extra are
	 * ignored.
	 */
	public static class JpushData {
		String sound_text;

		public String getSound_text() {
			return sound_text;
		}

		public void setSound_text(String sound_text) {
			this.sound_text = sound_text;
		}
	}

}
