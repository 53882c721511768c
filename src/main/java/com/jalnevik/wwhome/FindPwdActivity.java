/*
 * Forgot-password screen where the user enters a phone number, may request an SMS code for it, and
 * submits phone and code for checking. A positive check passes the phone to ResetPwdActivity under
 * the "phone" extra and closes this screen. Empty fields are rejected with a prompt before any
 * request, and failures are shown as toasts.
 */
package com.jalnevik.wwhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

public class FindPwdActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    TextView et_phone;
    @BindView(R.id.et_code)
    TextView et_code;
    @BindView(R.id.tv_send_code)
    TextView tv_send_code;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_find_pwd);
        ButterKnife.bind(this);
        tv_title.setText("忘记密码");
    }

    /**
     * Unlike the verify screen, the SMS goes to whatever number is typed here.
     */
    void doSMS() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Util.toast(getApplication(), "请输入手机号！");
            return;
        }
        Api.sendSMS(phone).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Transport failures show only through toastDebug, while a parsed server refusal
                // below uses a normal toast.
                if (e == null) {
                    Util.toastDebug(getApplication(), Const.API_EXCETION);
                } else {
                    Util.toastDebug(getApplication(), e.getDisplayMessage());
                }
            }

            @Override
            public void onSuccess(String respone) {
                Log.e("devlog", "sendSMS onSuccess：" + respone);
                // A null bean means the response could not be parsed into CodeBean. A parsed bean
                // with a false result carries the server's reason in getMsg.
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

    /**
     * ll_find_pwd matches neither case below, so its clicks do nothing here.
     */
    @OnClick({R.id.btn_next, R.id.tv_send_code, R.id.ll_find_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            //下一步
            case R.id.btn_next:
                checkSMS();
                break;
            //发送验证码
            case R.id.tv_send_code:
                doSMS();
                break;
        }
    }

    void checkSMS() {
        // phone is final because the success callback reads it to pass on to the reset screen.
        final String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Util.toast(getApplication(), "请输入手机号！");
            return;
        }
        String code = et_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Util.toast(getApplication(), "请输入验证码！");
            return;
        }
        Api.checkCode(phone,code).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Every request error shows the same generic message, and the ApiException details
                // are dropped.
                Util.toast(getApplication(), Const.API_EXCETION);
            }

            @Override
            public void onSuccess(String respone) {
                Log.e("devlog", "onSuccess：" + respone);
                CommonBean bean = Util.fromJson(respone, CommonBean.class);
                if (bean == null) {
                    Util.toast(getApplication(), Const.GSON_PARSE_ERR);
                    return;
                }
                if (bean.isResult()) {
                    // The checked phone number goes to ResetPwdActivity under "phone", and finish
                    // removes this screen so back skips it.
                    Intent intent = new Intent(FindPwdActivity.this,ResetPwdActivity.class);
                    intent.putExtra("phone",phone);
                    startActivity(intent);
                    finish();
                } else {
                    Util.toast(getApplication(), bean.getMsg());
                }
            }
        });
    }
}
