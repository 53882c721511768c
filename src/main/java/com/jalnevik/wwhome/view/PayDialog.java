/*
 * Bottom dialog that lets the user pick Alipay or WeChat Pay, fetches payment parameters from the
 * server and launches the chosen SDK. Callers set payType, bizCategory and setPaymentInfo before
 * show. The pay button calls submitPayment, whose onSuccess hands the response to payAlipay or
 * payWeixin. payAlipay runs PayTask on a worker thread and returns its result through handler.
 * WeChat outcomes and other results arrive as Integer EventBus posts to processEvent, which works
 * from construction until dismiss unregisters the dialog. loadingDialog is shared by these paths,
 * and each dismisses it and sets it to null.
 */
package com.jalnevik.wwhome.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.Event;
import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.LoadingDialog;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.AliPayBean;
import com.jalnevik.wwhome.bean.AuthResult;
import com.jalnevik.wwhome.bean.CommonBean;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.bean.PayResult;
import com.jalnevik.wwhome.bean.WxPayBean;
import com.jalnevik.wwhome.constant.Const;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayDialog extends Dialog {

    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_weixin_pay)
    ImageView ivWeinPay;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_lable)
    TextView tvLable;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * With DEF, submitPayment builds no request and only shows a toast, so callers must choose
     * RECHARGE or BAOXIAN.
     */
    private PayType payType = PayType.DEF;
    /**
     * Passed unchanged to Api.buildPayRequest; it stays 0 unless setBizCategory is called.
     */
    private int bizCategory = 0;
    private Activity activity;

    private String requestId;
    /**
     * The default of 1 selects Alipay, matching the icon that onCreate selects. onSuccess reads
     * this value to pick the SDK.
     */
    int payChannel = 1;//支付渠道 0是微信

    //显示在UI上的金额
    String money;
    //显示在ui上的提示
    String tip;
    //显示在UI上的标签
    String label;

    private LoadingDialog loadingDialog;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unused") @Override
        public void handleMessage(Message msg) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            switch (msg.what) {
                case 1:
                    // msg.obj is the map returned by PayTask.payV2 in payAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getContext(), "支付宝支付成功", Toast.LENGTH_SHORT).show();
                        // With no order, a bare Integer 38183 is posted. With an order, an
                        // Event 38182 carries it. processEvent follows the same rule.
                        if (order == null) {
                            EventBus.getDefault().post(38183);
                        } else {
                            EventBus.getDefault().post(new Event(38182, order));
                        }
                        dismiss();
                    } else {
                        Toast.makeText(getContext(), "支付宝支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // An auth result only shows a toast with the auth code and changes no dialog
                    // state.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus1 = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus1, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getContext(),
                                "支付宝授权成功" + "\n"
                                        + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getContext(),
                                "支付宝授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set through setPaymentInfo. Whether it is null decides which success event is posted, both
     * here and in processEvent.
     */
    OrderInfoForWS order = null;//订单

    /**
     设置支付的业务类型
     */
    public void setPayType(PayType payType) {
        this.payType = payType;

    }

    /**
     * 设置业务类型标识
     */
    public void setBizCategory(int bizCategory) {
        this.bizCategory = bizCategory;
    }


    public enum PayType {
        DEF, RECHARGE, BAOXIAN
    }

    public PayDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * The guard avoids registering twice, which EventBus rejects. dismiss unregisters, so a
     * dismissed dialog no longer receives events.
     */
    void init(Context context) {
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // The cast requires an Activity context. activity is later used for the Alipay install
        // check and as the owner of the LoadingDialog.
        activity = (Activity) context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * orderInfo is the data field of the server's AliPayBean response and is passed unchanged to
     * payV2.
     */
    void payAlipay(final String orderInfo) {

        boolean installed = isAlipayInstalled(activity);
        // No result message will arrive on this path, so the loading dialog opened by
        // submitPayment is closed here.
        if (!installed) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            Toast.makeText(getContext(), "请安装支付宝", Toast.LENGTH_SHORT).show();
            return;
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the payment ends, so it must stay off the main thread. Its
                // result map goes back through handler with what 1.
                PayTask alipay = new PayTask(getOwnerActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.e("ABC", result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 判断支付宝支付是否可用
     */
    public static boolean isAlipayInstalled(Context context) {
        // A view intent for the alipays scheme resolves to a component only if some installed app
        // handles it, so null means unavailable.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 微信支付
     */
    void payWeixin(WxPayBean.DataBean dataBean) {
        // The appid from the server response replaces Const.WX_APP_ID before registration.
        Const.WX_APP_ID = dataBean.getAppid();
        // No app id is given at creation; it is supplied through registerApp before the install
        // check and sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(getOwnerActivity(), null);
        api.registerApp(Const.WX_APP_ID);
        boolean installed = api.isWXAppInstalled();
        if (!installed) {
            Util.toast(getContext(), "请先安装微信，再重试！");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            return;
        }
        PayReq pr = new PayReq();
        pr.appId = Const.WX_APP_ID;
        pr.partnerId = dataBean.getPartnerid();
        pr.prepayId = dataBean.getPrepayid();
        pr.packageValue = dataBean.getPackageX();
        pr.nonceStr = dataBean.getNoncestr();
        // The numeric timestamp is turned into the string that PayReq expects.
        pr.timeStamp = dataBean.getTimestamp() + "";
        pr.sign = dataBean.getSign();
        Log.e("PayDialog", "pr.sign:" + pr.sign);
        // This method posts no result itself. processEvent handles Integer result events on
        // EventBus, and the loading dialog was already closed in onSuccess.
        api.sendReq(pr);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        ButterKnife.bind(this);
        //设置dialog的位置在底部
        getWindow().setGravity(Gravity.BOTTOM);
        //获得window窗口的属性
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Alipay starts selected, in step with payChannel's initial value of 1.
        ivAlipay.setSelected(true);
        //设置不可取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        requestId = UUID.randomUUID().toString();

    }


    /**
     * 设置支付信息
     * 显示在UI上的金额,单位是:元
     * 显示在ui上的提示
     * 显示在UI上的标签
     */
    public void setPaymentInfo(String money, String tip, String label, OrderInfoForWS order) {
        // Only stores the values. show copies them into the views, so this call must come before
        // show, and submitPayment sends money as given.
        this.order = order;
        this.money = money;
        this.tip = tip;
        this.label = label;
    }


    /**
     * 接收支付结果事件
     *
     * @param event 操作结果eventCode
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processEvent(Integer event) {
        // Any Integer posted on the bus reaches this method and closes the loading dialog, even
        // values other than the two it tests.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // On this value the same two events as the Alipay success branch in handler are posted, so
        // both channels report completion the same way.
        if (event == 0x900000) {//支付成功
            if (order == null) {
                EventBus.getDefault().post(38183);
            } else {
                EventBus.getDefault().post(new Event(38182, order));
            }

            dismiss();
        } else if (event == 0x900001) {//支付失败
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Unregistering here means every way of closing (the close icon, success or the failure
        // value) stops further event delivery.
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the ButterKnife views exist before they
        // are filled below.
        super.show();


        // money must parse as a float, or show throws. setPaymentInfo must be called before show.
        float  payMoney = Float.parseFloat(money);

        tvTip.setText(tip);
        tvMoney.setText(String.format("%s元", money));
        // A non-empty label overrides RECHARGE's default text, but BAOXIAN replaces any label with
        // its own text. For example, label "x" with RECHARGE shows "x", while with BAOXIAN it
        // shows "保险费用".
        if (!TextUtils.isEmpty(label)) {
            tvLable.setText(label);
        }
        switch (payType) {
            default:
                break;
            case RECHARGE:
                if (TextUtils.isEmpty(label)) {
                    tvLable.setText("充值金额");
                }
                break;
            case BAOXIAN:
                tvLable.setText("保险费用");
                break;
        }
    }

    @OnClick({R.id.ll_alipay, R.id.iv_alipay, R.id.ll_wx, R.id.iv_weixin_pay, R.id.iv_close, R.id.btn_pay})
    public void onClick(View view) {
        // Both the row and the icon of each channel select it, which keeps the two icons exclusive
        // and payChannel in step with them.
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_alipay:
            case R.id.ll_alipay:
                ivWeinPay.setSelected(false);
                ivAlipay.setSelected(true);
                payChannel = 1;
                break;
            case R.id.ll_wx:
            case R.id.iv_weixin_pay:
                ivWeinPay.setSelected(true);
                ivAlipay.setSelected(false);
                payChannel = 0;
                break;
            case R.id.iv_close:
                // The dialog is still registered at this point, so processEvent also receives this
                // Integer and closes any loading dialog before dismiss runs.
                EventBus.getDefault().post(38184);
                dismiss();
                break;
            case R.id.btn_pay:
                //防止快速点击引起事件触发多次
                Util.delayView(view, 3000);
                submitPayment();
                break;
        }
    }

    /**
     * 提交支付
     *
     */
    private void submitPayment() {
        PostRequest request = null;
        switch (payType) {
            default:
                break;
            case RECHARGE:
            case BAOXIAN:
                // Both business types share one request builder, fed with the current payChannel,
                // bizCategory and money string.
                request = Api.buildPayRequest(payChannel, bizCategory, money);
                break;
        }

        if (request == null) {
            Util.toast(getContext(), "请配置业务类别");
            return;
        }

        // Created only when none exists, so a repeated submit reuses the one already showing. It
        // is cancelable, so the user can close it while waiting.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMessage("正在支付...");
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException error) {
                // Falls back to Const.API_EXCETION when the error or its message is missing.
                Util.toast(getContext(), error == null ? Const.API_EXCETION :
                        TextUtils.isEmpty(error.getMessage()) ? Const.API_EXCETION : error.getMessage());
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.e("PayDialog", "onSuccess：" + response);
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                //解析对象
                CommonBean commonBean = Util.fromJson(response, CommonBean.class);
                // A response that cannot be parsed as CommonBean ends here with a parse-error
                // toast.
                if (commonBean == null) {
                    Util.toast(getContext(), Const.GSON_PARSE_ERR);
                    return;
                }
                if (commonBean.isResult()) {
                    // The response is parsed again into the bean for the channel. payChannel is
                    // read when the response arrives, not when the request was sent.
                    if (payChannel == 1) {
                        AliPayBean aliPayBean = Util.fromJson(response, AliPayBean.class);
                        assert aliPayBean != null;
                        payAlipay(aliPayBean.getData());
                    } else if (payChannel == 0) {
                        WxPayBean wxPayBean = Util.fromJson(response, WxPayBean.class);
                        assert wxPayBean != null;
                        payWeixin(wxPayBean.getData());
                    }
                } else {
                    // A false result shows the server's message and leaves the dialog open for
                    // another attempt.
                    Util.toast(getContext(), commonBean.getMsg());
                }
            }
        });


    }

}
