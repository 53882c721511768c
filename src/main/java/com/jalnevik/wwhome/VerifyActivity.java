/*
 * Takes a four-digit SMS code from an on-screen keypad and sends it once four digits are in, on
 * the path chosen by currentMode. Registration and password recovery check the code, code log-in
 * logs in, user verification validates the code, and bind mode only shows a toast. Keypad taps
 * edit currentInput, and every change goes through changeCode, which redraws the four boxes and
 * fires the request. A background thread ticks once a second until onDestroy and drives the resend
 * countdown on tvTimer; tapping the timer requests a new code. Successful answers open
 * PhoneInputActivity with the next mode, or MainActivity after log-in, and close this screen.
 */
package com.jalnevik.wwhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.Cfg;

import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.CodeBean;
import com.jalnevik.wwhome.bean.CommonBean;
import com.jalnevik.wwhome.bean.UserLoginBean;
import com.jalnevik.wwhome.constant.Const;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class VerifyActivity extends BaseActivity {
	@BindViews({R.id.tv_code1, R.id.tv_code2, R.id.tv_code3, R.id.tv_code4})
	List<TextView> tvList;
	@BindView(R.id.ll_keyboard)
	LinearLayout llKeyboard;
	@BindView(R.id.tv_phone)
	TextView tvPhone;
	@BindView(R.id.tv_timer)
	TextView tvTimer;
	@BindView(R.id.btn_back)
	ImageView btnBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;

	@BindView(R.id.iv_logo)
	ImageView ivLogo;

	/**
	 * Defaults to MODE_REG when the MODE_KEY extra is missing. changeCode handles MODE_REG, MODE_BIND,
	 * MODE_FIND, MODE_CODE_LOGIN and MODE_VALID_USER_SMS; any other mode shows the digits but sends
	 * nothing.
	 */
	int currentMode = PhoneInputActivity.MODE_REG;

	String currentInput = "";

	/**
	 * Keys are matched by their label. A label at index 0–9 appends that digit, the last character
	 * X deletes one, and a label not in the string changes nothing but still redraws.
	 */
	String KEY_MAP = "0123456789X";
	String phone = "";

	public static final String KEY_PHONE = "key_phone";

	View.OnClickListener keyClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView tvKey = (TextView) v;
			int selectedId = KEY_MAP.indexOf("" + tvKey.getText());
			if (selectedId >= 0) {
				if (selectedId == KEY_MAP.length() - 1) {
					// delete:
					if (currentInput.length() > 0)
						currentInput = currentInput.substring(0, currentInput.length() - 1);
				} else {
					// any none delete key:
					currentInput = currentInput + tvKey.getText();
				}
			}
			changeCode();
		}
	};

	/**
	 * volatile so that the timer thread sees the false written by onDestroy on the UI thread.
	 */
	volatile boolean isRunning = true;
	String tag = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_verify);
		ButterKnife.bind(this);
		// getStringExtra returns null when KEY_PHONE is absent, replacing the empty default of
		// phone.
		currentMode = getIntent().getIntExtra(PhoneInputActivity.MODE_KEY, PhoneInputActivity.MODE_REG);
		phone = getIntent().getStringExtra(KEY_PHONE);
		init();
	}

	void validUserSMS(String code) {
		// Each request clears the input and redraws first, so the boxes empty at once and further
		// taps start a new code.
		currentInput = "";
		changeCode();
		Api.validUserSMS(phone, code).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				Util.toast(getApplication(), Const.API_EXCETION);
			}

			@Override
			public void onSuccess(String s) {
				Log.e("pejay", "validUserSMS onSuccess：" + s);
				CommonBean bean = Util.fromJson(s, CommonBean.class);
				if (bean == null) {
					Util.toast(getApplication(), Const.GSON_PARSE_ERR);
					return;
				}
				if (bean.isResult()) {
					Intent intent = new Intent(VerifyActivity.this, PhoneInputActivity.class);
					intent.putExtra(PhoneInputActivity.MODE_KEY, PhoneInputActivity.MODE_SET_USER_PWD);
					// The next screen gets the phone saved in Cfg under Const.PHONE, not this
					// screen's phone field.
					intent.putExtra(KEY_PHONE, Cfg.getString(Const.PHONE));
					startActivity(intent);
					finish();
				} else {
					Util.toast(getApplication(), bean.getMsg());
				}
			}
		});
	}

	void codeLogin(String code) {
		// The push registration id is stored in Const before logging in; loginCallback handles the
		// reply.
		Const.REGISTRATION_ID = JPushInterface.getRegistrationID(VerifyActivity.this);
		currentInput = "";
		changeCode();
		Api.loginByCode(phone, code).execute(loginCallback(this, phone));
	}

	void checkCode(String code) {
		currentInput = "";
		changeCode();
		Api.checkCode(phone, code).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				// A null exception falls back to the general API message.
				if (e == null)
					Util.toast(getApplication(), Const.API_EXCETION);
				else
					Util.toast(getApplication(), e.getDisplayMessage());
			}

			@Override
			public void onSuccess(String s) {
				Log.e("pejay", "checkCode onSuccess：" + s);
				CommonBean bean = Util.fromJson(s, CommonBean.class);
				if (bean == null) {
					Util.toast(getApplication(), Const.GSON_PARSE_ERR);
					return;
				}
				if (bean.isResult()) {
					Intent intent = new Intent(VerifyActivity.this, PhoneInputActivity.class);
					// Next mode: MODE_REG → MODE_SET_PWD, MODE_FIND → MODE_RESET, anything else → 0.
					// Only MODE_REG and MODE_FIND reach this method.
					int next = currentMode == PhoneInputActivity.MODE_REG ? PhoneInputActivity.MODE_SET_PWD : 0;
					next = currentMode == PhoneInputActivity.MODE_FIND ? PhoneInputActivity.MODE_RESET : next;
					intent.putExtra(PhoneInputActivity.MODE_KEY, next);
					intent.putExtra(KEY_PHONE, phone);
					startActivity(intent);
					finish();
				} else {
					Util.toast(getApplication(), bean.getMsg());
				}
			}
		});
	}

	@OnClick({R.id.btn_back, R.id.tv_timer})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				// Any other click is the timer text, which changeTimer enables only after the
				// countdown. Setting time to 60 restarts the count at once, so the next tick shows
				// 59 without waiting for the SMS reply.
				doSMS();
				time = 60;
				break;
		}
	}

	void changeCode() {
		int i = currentInput.length();
		// Box j shows the j-th character or stays blank, so input "37" shows 3, 7, blank, blank.
		for (int j = 0; j < 4; j++) {
			if (j < i)
				tvList.get(j).setText("" + currentInput.charAt(j));
			else
				tvList.get(j).setText("");
		}
		// Only a length of exactly four triggers. MODE_BIND only toasts and does not clear the
		// input.
		if (i == 4) {
			if (currentMode == PhoneInputActivity.MODE_REG) {
				checkCode(currentInput);
			} else if (currentMode == PhoneInputActivity.MODE_CODE_LOGIN) {
				codeLogin(currentInput);
			} else if (currentMode == PhoneInputActivity.MODE_BIND) {
				Util.toast(VerifyActivity.this, "绑定成功");
			} else if (currentMode == PhoneInputActivity.MODE_FIND) {
				checkCode(currentInput);
			} else if (currentMode == PhoneInputActivity.MODE_VALID_USER_SMS) {
				validUserSMS(currentInput);
			}
		}
	}

	private void init() {
		// The first call, with empty input, blanks all four boxes.
		changeCode();

		// Only TextViews two levels down, meaning keys inside rows inside llKeyboard, get
		// keyClick; Button is a TextView, so buttons count too.
		for (int i = 0, count = llKeyboard.getChildCount(); i < count; i++) {
			View v = llKeyboard.getChildAt(i);
			if (v instanceof LinearLayout) {
				LinearLayout ll = (LinearLayout) v;
				for (int j = 0, keyCount = ll.getChildCount(); j < keyCount; j++) {
					View vj = ll.getChildAt(j);
					if (vj instanceof TextView) {
						vj.setOnClickListener(keyClick);
					}
				}
			}
		}
		// Prepending "" shows the text "null" when the phone extra was missing.
		tvPhone.setText("" + phone);
		tvTimer.setText("60秒后重试");
		// A Thread can be started once only; init runs only from onCreate.
		timerThread.start();
	}

	/**
	 * Requests a new code for this screen's phone. Errors go through toastDebug.
	 */
	void doSMS() {
		Api.sendSMS(phone).execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				if (e == null)
					Util.toastDebug(getApplication(), Const.API_EXCETION);
				else
					Util.toastDebug(getApplication(), e.getDisplayMessage());
			}

			@Override
			public void onSuccess(String s) {
				Log.e("pejay", "sendSMS onSuccess：" + s);
				CodeBean bean = Util.fromJson(s, CodeBean.class);
				if (bean == null) {
					Util.toast(getApplication(), Const.GSON_PARSE_ERR);
					return;
				}
				if (bean.isResult()) {
					Util.toast(getApplication(), "验证码发送成功！ ");
				} else {
					Util.toast(getApplication(), bean.getMsg());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		Log.e(tag, "onDestroy");
		super.onDestroy();
		// The loop sees the false only after its current sleep, so one more changeTimer can be
		// posted after destroy.
		isRunning = false;
	}

	int time = 60;

	/**
	 * While isRunning is true, changeTimer is posted to the UI thread once a second.
	 */
	Thread timerThread = new Thread(new Runnable() {
		@Override
		public void run() {
			while (isRunning) {
				// The first tick is posted at once, so the count shows 59 right after the screen
				// opens.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						changeTimer();
					}
				});
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	});

	/**
	 * The count drops before it is shown, so the first tick shows 59. From the 60th tick on, time
	 * goes to zero and below, and the enabled "get code again" text stays until a tap on it sends
	 * a new code and starts the count again.
	 */
	void changeTimer() {
		time--;
		// The test is <= 0 because time keeps dropping below zero on later ticks.
		if (time <= 0) {
			tvTimer.setEnabled(true);
			tvTimer.setText("重新获取验证码");
		} else {
			tvTimer.setEnabled(false);
			tvTimer.setText(String.format("%s秒后重试", time));
		}
	}

	/**
	 * What a log-in answer does, for this screen's code log-in and LoginActivity's password log-in:
	 * stores the token and the runner's data, then opens MainActivity.
	 */
	static SimpleCallBack<String> loginCallback(final Activity activity, final String phone) {
		// The method is static and uses only the activity and phone passed in, so another screen
		// can reuse it.
		return new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				if (e == null)
					Util.toast(activity.getApplication(), Const.API_EXCETION);
				else
					Util.toast(activity.getApplication(), e.getDisplayMessage());
			}

			@Override
			public void onSuccess(String s) {
				Log.e("pejay", "login onSuccess：" + s);
				// The reply is parsed twice: CommonBean for result and msg, UserLoginBean for the
				// data.
				CommonBean bean = Util.fromJson(s, CommonBean.class);
				if (bean == null) {
					Util.toast(activity.getApplication(), Const.GSON_PARSE_ERR);
					return;
				}
				if (bean.isResult()) {

					UserLoginBean userBean = Util.fromJson(s, UserLoginBean.class);
					// A true result without data ends here silently: nothing is stored and the
					// screen stays open.
					if (userBean == null || userBean.data == null) {
						return;
					}

					Util.toast(activity.getApplication(), "登录成功");
					// Token and phone are always saved; the runner fields only when runman is
					// present, with an empty balance or earnings stored as "0".
					Cfg.set(Const.TOKEN, userBean.data.token);
					Cfg.set(Const.PHONE, phone);
					if (userBean.data.runman != null) {
						Cfg.set("user_id", userBean.data.runman.user_id);
						Cfg.set(Const.BALANCE, TextUtils.isEmpty(userBean.data.runman.account_money) ? "0" : userBean.data.runman.account_money);
						Cfg.set(Const.BALANCE_EARN, TextUtils.isEmpty(userBean.data.runman.total_get_money) ? "0" : userBean.data.runman.total_get_money);
						Cfg.set(Const.IMG_URL_KEY, userBean.data.runman.head_img);
						Cfg.set("nick_name", userBean.data.runman.user_name);
						Cfg.set("sex", userBean.data.runman.user_sex);
						Const.IMG_URL = userBean.data.runman.head_img;
					}
					// MainActivity is opened before this activity finishes.
					activity.startActivity(Util.popToActivity(activity, MainActivity.class));
					activity.finish();
				} else {
					Util.toast(activity.getApplication(), bean.getMsg());
				}
			}
		};
	}
}
