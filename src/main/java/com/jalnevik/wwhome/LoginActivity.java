/*
 * Checks the typed phone and password on the device, and only sends the login request once both
 * pass. The reply goes to the callback that VerifyActivity builds for this activity and phone. The
 * other bound clicks open PhoneInputActivity in code-login mode, registration, or password
 * recovery. ButterKnife fills the fields and routes every click to onClick.
 */
package com.jalnevik.wwhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jalnevik.common.Util;

import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.constant.Const;

/**
 * 手机号+密码登录，由此进入验证码登录、注册、忘记密码
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_pwd)
    EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);
        // Must come after setContentView, because binding looks the views up in the content that
        // is already set.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_login, R.id.tv_code_login, R.id.tv_reg, R.id.tv_find_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_code_login:
                Intent intent = new Intent(this, PhoneInputActivity.class);
                intent.putExtra(PhoneInputActivity.MODE_KEY, PhoneInputActivity.MODE_CODE_LOGIN);
                startActivity(intent);
                break;
            case R.id.tv_reg:
                startActivity(new Intent(this, RegActivity.class));
                break;
            case R.id.tv_find_pwd:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
        }
    }

    void doLogin() {
        // The phone is trimmed before checking, but the password is taken as typed, so spaces in
        // it count.
        final String phone = et_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString();
        // null means valid. For example, 12345678901 fails because the second digit must be 3 to 9
        // and the number must have 11 digits.
        String error = Util.validPhone(phone);
        if (error != null) {
            Util.toast(getApplication(), error);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Util.toast(getApplication(), "请输入密码！");
            return;
        }
        // Read again on every login attempt, just before the request is sent.
        Const.REGISTRATION_ID = JPushInterface.getRegistrationID(LoginActivity.this);
        Api.login(phone, pwd).execute(VerifyActivity.loginCallback(this, phone));
    }
}
