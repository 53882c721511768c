/*
 * Screen where the user types a four-digit SMS code on an on-screen keypad. The code is checked
 * with the server for the phone number, and a positive result finishes the activity with
 * RESULT_OK. The phone comes from the KEY_PHONE extra, or from the stored Const.PHONE value when
 * the extra is missing or empty. keyClick edits currentInput, and changeCode mirrors it into four
 * boxes, submitting through checkCode at four characters. A background thread ticks the resend
 * countdown on the UI thread, and tapping the timer label requests a new SMS and restarts the
 * count at 60.
 */
package com.jalnevik.wwhome;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.Cfg;

import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.CodeBean;
import com.jalnevik.wwhome.bean.CommonBean;
import com.jalnevik.wwhome.constant.Const;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

/**
* 1.for withdrawal
* */
public class CommonVerifyActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_keyboard)
    LinearLayout llKeyboard;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindViews({R.id.tv_code1, R.id.tv_code2, R.id.tv_code3, R.id.tv_code4})
    List<TextView> tvList;
    String currentInput = "";
    /**
     * Digits sit at indexes 0 to 9, and the last character, at index 10, is the delete key.
     */
    String KEY_MAP = "0123456789X";
    public static final int REQUEST_CODE_WITHDRAWAL = 1001;//res
    public static final String KEY_PHONE = "key_phone";//start
    String phone = "";
    View.OnClickListener keyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView txt = (TextView) v;
            // Example: label "7" gives index 7 and is appended, and "X" gives 10 and removes the
            // last character, doing nothing on empty input. Text not found gives -1 and changes
            // nothing, though changeCode still redraws.
            int index = KEY_MAP.indexOf(txt.getText() + "");
            if (index >= 0) {
                if (index == KEY_MAP.length() - 1) {
                    if(currentInput.length()>0){
                        currentInput = currentInput.substring(0,currentInput.length()-1);
                    }
                } else {
                    // There is no length cap here, but input never passes four, because reaching
                    // four makes changeCode call checkCode, which resets it to empty.
                    currentInput += txt.getText();
                }
            }
            changeCode();
        }
    };
    /**
     * The timer thread reads this on each loop pass, and onDestroy clears it. Being volatile lets
     * the background thread see that change.
     */
    volatile boolean isRunning = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_verify);
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra(KEY_PHONE);
        if (phone == null || phone.length() == 0) {
            phone = Cfg.getString(Const.PHONE);
        }
        init();
    }

    void checkCode(String code) {
        // The input is cleared before the request, so a failed check leaves empty boxes for
        // retyping. This nested changeCode sees length 0 and does not submit again.
        currentInput = "";
        changeCode();
        Api.checkCode(phone, code).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (e == null) {
                    Util.toast(getApplication(), Const.API_EXCETION);
                } else {
                    Util.toast(getApplication(), e.getDisplayMessage());
                }
            }

            @Override
            public void onSuccess(String respone) {
                Log.e("devlog", "checkCode onSuccess：" + respone);
                CommonBean bean = Util.fromJson(respone, CommonBean.class);
                if (bean == null) {
                    Util.toast(getApplication(), Const.GSON_PARSE_ERR);
                    return;
                }
                // Success returns RESULT_OK to the starting activity and closes this screen, while
                // a refusal shows the server's message.
                if (bean.isResult()) {
                    setResult(RESULT_OK);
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
            case R.id.tv_timer:
                // changeTimer disables tvTimer while the count is positive, so this case runs only
                // after the countdown ends. time resets right away, without waiting for the SMS
                // result.
                doSMS();
                time = 60;
                break;
        }
    }

    /**
     * Box i shows character i of currentInput or is blanked. Example: input "37" fills the first
     * two boxes and clears the other two. Exactly four characters submits the code.
     */
    void changeCode() {
        int position = currentInput.length();
        for (int i = 0; i < 4; i++) {
            if (i < position) {
                tvList.get(i).setText(currentInput.charAt(i) + "");
            } else {
                tvList.get(i).setText("");
            }
        }
        if (position == 4) {
            checkCode(currentInput);
        }
    }

    int time = 60;
    String tag = getClass().getSimpleName();
    /**
     * Ticks once a second on the UI thread until onDestroy sets isRunning to false.
     */
    Thread timerThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (isRunning) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeTimer();
                    }
                });
                try {
                    // The first tick is posted before the first sleep, so the label drops from 60
                    // to 59 almost at once.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    private void init() {
        changeCode();
        // Only TextViews one level inside each LinearLayout row of llKeyboard get keyClick. Views
        // placed directly in llKeyboard or nested deeper are not wired.
        int count = llKeyboard.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = llKeyboard.getChildAt(i);
            if (view instanceof LinearLayout) {
                LinearLayout temLL = (LinearLayout) view;
                int keyCount = temLL.getChildCount();
                for (int j = 0; j < keyCount; j++) {
                    View temView = temLL.getChildAt(j);
                    if (temView instanceof TextView) {
                        temView.setOnClickListener(keyClick);
                    }
                }
            }
        }
        tvPhone.setText("" + phone);
        tvTimer.setText("60秒后重试");
        // Thread.start throws IllegalThreadStateException if called twice, so init must run only
        // once per activity.
        timerThread.start();
    }

    /**
     * send verify sms
     */
    void doSMS() {
        // The SMS goes to the stored Const.PHONE value, not to the phone field, which may have
        // come from the intent extra. Request errors appear only through toastDebug.
        Api.sendSMS(Cfg.getString(Const.PHONE)).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (e == null) {
                    Util.toastDebug(getApplication(), Const.API_EXCETION);
                } else {
                    Util.toastDebug(getApplication(), e.getDisplayMessage());
                }
            }

            @Override
            public void onSuccess(String respone) {
                Log.e("devlog", "sendSMS onSuccess：" + respone);
                CodeBean bean = Util.fromJson(respone, CodeBean.class);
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
        // stops the timer thread loop
        isRunning = false;
    }

    void changeTimer() {
        // Example: a tick from 60 shows "59秒后重试" with the label disabled. The tick from 1 to 0
        // shows the resend prompt and makes it clickable.
        time--;
        // time keeps decreasing after 0 because the loop keeps running. It stays in this branch
        // until a resend sets it back to 60.
        if (time <= 0) {
            tvTimer.setEnabled(true);
            tvTimer.setText("重新获取验证码");
        } else {
            tvTimer.setEnabled(false);
            tvTimer.setText(String.format("%s秒后重试", time));
        }
    }
}
