/*
 * Runs one screen in one of several modes read from the launching Intent. In the password modes it
 * takes a new password for a phone number passed in by an earlier screen. In the other modes it
 * takes a phone number and requests an SMS code. init sets the title, input type, masking and
 * length limit for the mode, then attaches a watcher so checkInput enables the next button only
 * for an acceptable length. doNext then picks one of three server calls: Api.resetPwd for a
 * password change, Api.register for a reset or first password, or Api.sendSMS before forwarding
 * the same mode and phone to VerifyActivity.
 */
package com.jalnevik.wwhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.Util;

import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.CodeBean;
import com.jalnevik.wwhome.bean.CommonBean;
import com.jalnevik.wwhome.constant.Const;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * 提供手机号输入及各种修改密码的通用界面操作逻辑
 * 重置密码
 * 设置密码(已输入手机，输入密码)
 */
public class PhoneInputActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_input)
    EditText etInput;

    /**
     * Values passed under MODE_KEY. Modes 4, 6 and 7 treat the input as a password. Every other
     * value, including 5 and 8, which init gives no styling, treats it as an 11-digit phone
     * number.
     */
    public static final int MODE_REG = 1;//仅含手机号注册
    public static final int MODE_BIND = 2;//绑定手机号状态
    public static final int MODE_FIND = 3;//忘记密码
    public static final int MODE_RESET = 4;//重置密码
    public static final int MODE_CODE_LOGIN = 5;
    public static final int MODE_SET_PWD = 6;//设置密码
    public static final int MODE_SET_USER_PWD = 7;//修改密码
    public static final int MODE_VALID_USER_SMS = 8;

    /**
     * Stays MODE_REG until init reads the Intent. checkInput and doNext both branch on it, and the
     * SMS path forwards it unchanged to VerifyActivity.
     */
    private int currentMode = MODE_REG;

    public static String MODE_KEY = "mode_key";
    /**
     * Phone number handed in under "key_phone" for the three password modes. In the phone modes it
     * is never set, because the typed text is the number itself.
     */
    private String phoneCtx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_phone_input);
        // Views must be bound before init, which configures them.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Decides the button state from the trimmed length alone. Password modes accept 6 to 22
     * characters, so 5 disables and 6 enables. Phone modes accept exactly 11, so 10 or 12
     * disables.
     */
    void checkInput() {
        String ctx = etInput.getText().toString().trim();
        if (currentMode == MODE_RESET || currentMode == MODE_SET_PWD || currentMode == MODE_SET_USER_PWD) {
            if (ctx.length() < 6 || ctx.length() > 22) {
                btnNext.setEnabled(false);
            } else {
                btnNext.setEnabled(true);
            }
        } else {
            if (ctx.length() == 11) {
                btnNext.setEnabled(true);

            } else {
                btnNext.setEnabled(false);
            }
        }
    }

    /**
     * Only afterTextChanged does work, re-running checkInput on every edit so the button follows
     * the current text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkInput();
        }
    };

    private void init() {
        // With no extra, the screen behaves as phone-number registration.
        currentMode = getIntent().getIntExtra(MODE_KEY, MODE_REG);
        // This label stays for every mode except MODE_REG, which replaces it below.
        btnNext.setText("确认");
        switch (currentMode) {
            case MODE_REG:
                tvTitle.setText("账号注册");
                btnNext.setText("下一步");
                etInput.setInputType(InputType.TYPE_CLASS_PHONE);
                ivLogo.setImageResource(R.mipmap.register);
                break;
            case MODE_BIND:
                etInput.setInputType(InputType.TYPE_CLASS_PHONE);
                tvTitle.setText("账号绑定");
                ivLogo.setImageResource(R.mipmap.bangding);
                break;
            case MODE_FIND:
                etInput.setInputType(InputType.TYPE_CLASS_PHONE);
                etInput.setHint("请输入手机号");
                tvTitle.setText("找回密码");
                break;
            case MODE_RESET:
                tvTitle.setText("重置密码");
                etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case MODE_SET_PWD:
                tvTitle.setText("设置密码");
                etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case MODE_SET_USER_PWD:
                tvTitle.setText("设置新密码");
                etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            // Modes without a case, such as 5 and 8, keep the layout's own title, logo and input
            // type.
            default:

        }
        // The watcher is attached only after the mode is known so its checks use the right rule.
        // The direct checkInput call sets the initial button state before any typing.
        etInput.addTextChangedListener(textWatcher);
        checkInput();

        // The length filters match checkInput's upper bounds, 22 for passwords and 11 for phones.
        // phoneCtx is read only in the password modes.
        if (currentMode == MODE_SET_PWD || currentMode == MODE_RESET || currentMode == MODE_SET_USER_PWD) {
            phoneCtx = getIntent().getStringExtra("key_phone");
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
        } else {
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.btn_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                doNext();
                break;
        }
    }

    /**
     * Sends the new password together with phoneCtx. When the reply parses and isResult is true,
     * it toasts and closes the screen; otherwise it shows the server message. A transport error or
     * an unparsable body only gives a debug toast, and the screen stays open.
     */
    void changeUserPwd(String pwd) {
        Api.resetPwd(pwd, phoneCtx).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // The exception may be null, so a fixed message from Const is shown instead.
                Util.toastDebug(getApplication(), e == null ? Const.API_EXCETION : e.getDisplayMessage());
            }

            @Override
            public void onSuccess(String response) {
                Log.e("applog", "changeUserPwd onSuccess：" + response);
                CommonBean bean = Util.fromJson(response, CommonBean.class);
                if (bean == null) {
                    Util.toastDebug(getApplication(), Const.GSON_PARSE_ERR);
                    return;
                }

                if (bean.isResult()) {
                    Util.toast(getApplication(), "修改完成");
                    finish();
                } else {
                    Util.toast(getApplication(), bean.getMsg());
                }

            }
        });
    }

    void doNext() {
        String ctx = etInput.getText().toString();
        // The password-change mode is checked first and returns, so it never reaches the register
        // or SMS branches below.
        if (currentMode == MODE_SET_USER_PWD) {
            changeUserPwd(ctx);
            return;
        }
        // Reset and first-password modes both post phoneCtx and the typed password through
        // Api.register, with empty strings for the last two arguments.
        if (currentMode == MODE_RESET || currentMode == MODE_SET_PWD) {
            Api.register(phoneCtx, ctx, "", "").execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    Util.toastDebug(getApplication(), e == null ? Const.API_EXCETION : e.getDisplayMessage());
                }

                @Override
                public void onSuccess(String response) {
                    Log.e("applog", "realtimeData onSuccess");
                    CommonBean bean = Util.fromJson(response, CommonBean.class);
                    if (bean == null) {
                        Util.toastDebug(getApplication(), Const.GSON_PARSE_ERR);
                        return;
                    }

                    if (bean.isResult()) {

                        // The mode picks the success text, since both modes share this callback.
                        String tip = currentMode == MODE_RESET ? "密码重置成功" : "注册成功";
                        Util.toast(getApplication(), tip);
                        // Returns to the login screen through Util.popToActivity and closes this
                        // one.
                        startActivity(Util.popToActivity(PhoneInputActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        Util.toast(getApplication(), bean.getMsg());
                    }

                }
            });
        } else {
            // validPhone returns null for an acceptable number. Any other result is a message
            // shown to the user, and no SMS is requested.
            String error = Util.validPhone(ctx);
            if (error != null) {
                Util.toast(getApplication(), error);
                return;
            }
            // The SMS is sent for the typed number. The next screen is opened only after the
            // server reports success.
            Api.sendSMS(ctx).execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    if (e != null) {
                        Util.toastDebug(getApplication(), e.getDisplayMessage());
                    } else {
                        Util.toastDebug(getApplication(), Const.API_EXCETION);
                    }
                }

                @Override
                public void onSuccess(String response) {
                    Log.e("applog", "sendSMS onSuccess：" + response);
                    CodeBean bean = Util.fromJson(response, CodeBean.class);
                    if (bean == null) {
                        Util.toastDebug(getApplication(), Const.GSON_PARSE_ERR);
                        return;
                    }
                    if (bean.isResult()) {
                        // VerifyActivity receives the same mode and the phone under "key_phone",
                        // the key this class reads back in its password modes.
                        Intent intent = new Intent(PhoneInputActivity.this, VerifyActivity.class);
                        intent.putExtra(PhoneInputActivity.MODE_KEY, currentMode);
                        intent.putExtra("key_phone", ctx);
                        startActivity(intent);
                        // Finishing here means Back from the verify screen does not return to this
                        // input.
                        finish();
                    } else {
                        Util.toast(getApplication(), bean.getMsg());
                    }

                }
            });
        }

    }
}
