/*
 * Lets the user enter a whole amount and hands it to PayDialog as a recharge payment. The outcome
 * arrives later as an Integer on EventBus: one value shows a toast and reloads the balance through
 * Api.getInfo, and another only shows a toast. After the reload, the balance is cached in Cfg
 * under Const.BALANCE and the screen closes with RESULT_OK.
 */
package com.jalnevik.wwhome.my.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.Cfg;

import com.jalnevik.wwhome.BaseActivity;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.bean.UserRealtimeBean;
import com.jalnevik.wwhome.view.PayDialog;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity {

  @BindView(R.id.tv_money)
  TextView tvMoney;
  @BindView(R.id.et_money)
  EditText etMoney;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aty_recharge);
    ButterKnife.bind(this);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @OnClick
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_recharge:
        startRecharge();
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void processEvent(Integer msgType) {
    // Codes other than the two handled here are ignored.
    switch (msgType) {
      case 38183:
        Util.toast(getApplication(), "充值成功");
        refreshBalance();
        break;
      case 38184:
        Util.toast(getApplication(), "已取消充值");
        break;
    }
  }

  void refreshBalance() {
    Api.getInfo().execute(new SimpleCallBack<String>() {
      @Override
      public void onError(ApiException e) {
        Log.e("jdoe", "onError");
        // Even when the reload fails, the caller gets RESULT_OK and the screen closes, so the
        // result alone does not show whether the cached balance changed.
        setResult(Activity.RESULT_OK);
        finish();
      }

      @Override
      public void onSuccess(String s) {
        Log.e("jdoe", "onSuccess：" + s);
        UserRealtimeBean userBean = Util.fromJson(s, UserRealtimeBean.class);
        // A null parse result returns early, so the screen stays open and no result is set.
        if (userBean == null) {
          return;
        }
        if (userBean.isResult()) {
          if (userBean.data != null) {
            Cfg.set(Const.BALANCE, userBean.data.yue + "");
          }
        }
        setResult(Activity.RESULT_OK);
        finish();
      }
    });
  }

  void startRecharge() {
    int rechargeMoney = 0;
    try {
      // Any parse failure, such as empty text, letters or a value beyond int range, leaves 0 and
      // falls through to the error toast. Input "50" reaches the dialog as the string "50", while
      // "-3" is also rejected.
      rechargeMoney = Integer.parseInt(etMoney.getText().toString());
    } catch (Exception e) {
    }
    if (rechargeMoney > 0) {
      PayDialog mPayDialog = new PayDialog(this, R.style.ActionSheetDialogStyle);
      mPayDialog.setPayType(PayDialog.PayType.RECHARGE);
      mPayDialog.setBizCategory(0);
      mPayDialog.setPaymentInfo("" + rechargeMoney, "", null, null);
      mPayDialog.show();
    } else {
      Util.toast(getApplication(), "充值金额必须大于0元");
    }
  }
}
