/*
 * Lets a user set a new password, without being logged in, for the phone number passed in the
 * "phone" extra. The reset button runs resetUserPwd. It checks both fields locally, then makes one
 * network call, and the server's JSON answer decides whether the screen closes or shows the
 * server's message.
 */
package com.jalnevik.wwhome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.jalnevik.wwhome.bean.CommonBean;
import com.jalnevik.wwhome.constant.Const;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.et_1st)
    EditText et_1st;
    @BindView(R.id.et_2nd)
    EditText et_2nd;
    @BindView(R.id.iv_back)
    ImageView btnBack;
    @BindView(R.id.bt_reset_pwd)
    Button bt_reset_pwd;

    String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_reset_pwd);
        ButterKnife.bind(this);
        // phone is read once here and later sent as is; getStringExtra gives null when the extra
        // is absent.
        phone = getIntent().getStringExtra("phone");
        tv_title.setText("重置密码");
    }

    @OnClick({R.id.iv_back, R.id.bt_reset_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_reset_pwd:
                resetUserPwd();
                break;
        }
    }

    void resetUserPwd(){
        // Both fields are trimmed before every check and before sending, so "abc " and "abc" count
        // as equal and the trimmed text is what the server receives.
        if(TextUtils.isEmpty(et_1st.getText().toString().trim())){
            Util.toast(getApplication(), "请填写密码！");
            return;
        }
        if(TextUtils.isEmpty(et_2nd.getText().toString().trim())){
            Util.toast(getApplication(), "请填写密码！");
            return;
        }
        // This runs only after both fields are known to be non-blank, so the mismatch toast always
        // means two different non-blank entries.
        if(!et_1st.getText().toString().trim().equals(et_2nd.getText().toString().trim())){
            Util.toast(getApplication(), "填写密码不一致！");
            return;
        }

        Api.resetPwdNoLogin(phone, et_1st.getText().toString().trim()).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Util.toast(getApplication(), Const.API_EXCETION);
            }

            @Override
            public void onSuccess(String s) {
                Log.e("pejay", "onSuccess：" + s);
                // A reply that does not parse ends here with no toast, and the screen stays open.
                CommonBean mCommonBean = Util.fromJson(s, CommonBean.class);
                if (mCommonBean == null) {
                    return;
                }
                // Only a true result closes the screen; otherwise the server's msg is shown and
                // the user can try again.
                if (mCommonBean.isResult()) {
                    Util.toast(getApplication(), "重设密码成功！");
                    finish();
                } else {
                    Util.toast(getApplication(), mCommonBean.getMsg());
                }
            }
        });
    }
}
