/*
 * onCreate fills the balance, name and card number from Cfg. doConfirm validates the form and only
 * then asks the server to send an SMS code. When that succeeds, it opens CommonVerifyActivity for
 * a result. onActivityResult starts doWithdraw only on that request code with RESULT_OK.
 * doWithdraw reads the fields again at that moment, and on success stores the new balance returned
 * by the server.
 */
package com.jalnevik.wwhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.Cfg;

import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.CodeBean;
import com.jalnevik.wwhome.bean.WithdrawBean;
import com.jalnevik.wwhome.constant.Const;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * Withdraws part of the balance to a bank card. The amount must be above 0 and within the stored
 * balance; the SMS code sent to the runner's phone is checked in CommonVerifyActivity, and only
 * when that returns RESULT_OK is the withdrawal sent. Name and card number are kept for next time.
 */
public class WithdrawalActivity extends BaseActivity {
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_bankcard_num)
    EditText et_bankcard_num;
    @BindView(R.id.et_withdraw_money)
    EditText et_withdraw_money;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_rule)
    ImageView iv_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_withdrawal);
        ButterKnife.bind(this);
        tv_title.setText("提现");
        tv_balance.setText(balance());
        et_name.setText(Cfg.getString(Const.BANK_CARD_USER_NAME));
        et_bankcard_num.setText(Cfg.getString(Const.BANK_CARD_NUMBER));
    }

    /**
     * An empty or absent stored balance becomes "0", so the display shows a number and the
     * parseDouble call in doConfirm receives "0".
     */
    String balance() {
        String balance = Cfg.getString(Const.BALANCE);
        return TextUtils.isEmpty(balance) ? "0" : balance;
    }

    @OnClick({R.id.tv_confirm, R.id.iv_rule, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_rule:
                new AlertDialog.Builder(this).setTitle("提现规则")
                        .setMessage("提现金额须大于0元且不超过账户余额，提交前需输入手机收到的验证码。")
                        .setPositiveButton("知道了", null).show();
                break;
            case R.id.tv_confirm:
                doConfirm();
                break;
        }
    }

    void doConfirm() {
        // If parsing fails, money stays at 0, so empty or non-numeric input falls into the check
        // below. Example: "abc" gives 0, and the toast asks for an amount.
        double money = 0;
        try {
            money = Double.parseDouble(et_withdraw_money.getText().toString());
        } catch (NumberFormatException e) {
        }
        if (money <= 0) {
            Util.toast(getApplication(), "请输入提现金额");
            return;
        }
        // Compares against the stored balance, not the text on screen. Example: with a balance of
        // "50.5", 60 is refused and 50.5 is accepted.
        if (money > Double.parseDouble(balance())) {
            Util.toast(getApplication(), "提现金额不能大于余额");
            return;
        }
        // TextUtils.isEmpty only catches zero-length text, so a name made of spaces passes this
        // check.
        if (TextUtils.isEmpty(et_name.getText()) || TextUtils.isEmpty(et_bankcard_num.getText())) {
            Util.toast(getApplication(), "请填写姓名和银行卡号");
            return;
        }
        // The code goes to the phone stored in Cfg, not to any number on this form, and it is only
        // requested after every check above has passed.
        Api.sendSMS(Cfg.getString(Const.PHONE)).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Util.toast(getApplication(), e == null ? Const.API_EXCETION : e.getDisplayMessage());
            }

            @Override
            public void onSuccess(String response) {
                CodeBean bean = Util.fromJson(response, CodeBean.class);
                if (bean == null) {
                    Util.toast(getApplication(), Const.GSON_PARSE_ERR);
                } else if (bean.isResult()) {
                    // The request code is what lets onActivityResult recognise this reply.
                    startActivityForResult(new Intent(WithdrawalActivity.this, CommonVerifyActivity.class), CommonVerifyActivity.REQUEST_CODE_WITHDRAWAL);
                } else {
                    Util.toast(getApplication(), bean.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled verification, does nothing, and the typed values
        // stay as they are.
        if (requestCode == CommonVerifyActivity.REQUEST_CODE_WITHDRAWAL && resultCode == RESULT_OK) {
            doWithdraw();
        }
    }

    void doWithdraw() {
        // Read when the withdrawal is sent, and captured so the callback stores exactly what went
        // to the server.
        final String name = et_name.getText().toString();
        final String cardNo = et_bankcard_num.getText().toString();
        // The amount is sent as the raw typed text, not as the parsed double.
        Api.withdraw(et_withdraw_money.getText().toString(), name, cardNo).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Util.toast(getApplication(), e == null ? Const.API_EXCETION : e.getDisplayMessage());
            }

            @Override
            public void onSuccess(String response) {
                Log.e("devlog", "withdraw onSuccess：" + response);
                WithdrawBean bean = Util.fromJson(response, WithdrawBean.class);
                if (bean == null) {
                    Util.toast(getApplication(), Const.GSON_PARSE_ERR);
                } else if (bean.isResult() && bean.data != null) {
                    // The server's new balance (yue) replaces the stored one, so the next
                    // doConfirm check uses it.
                    Cfg.set(Const.BALANCE, bean.data.yue);
                    Cfg.set(Const.BANK_CARD_USER_NAME, name);
                    Cfg.set(Const.BANK_CARD_NUMBER, cardNo);
                    tv_balance.setText(bean.data.yue);
                    // Clearing the amount means another confirm needs a newly entered amount.
                    et_withdraw_money.setText("");
                    Util.toast(getApplication(), "提现申请已提交");
                } else {
                    Util.toast(getApplication(), bean.getMsg());
                }
            }
        });
    }
}
