/*
 * Fills and drives the order detail panel of OrderTakeActivity. It binds the panel's views and
 * routes the two dial buttons and the action button to the activity's presenter. It renders an
 * order's status, addresses, contacts, remark and next action label. It also runs a remaining-time
 * countdown: startCountdown turns an end time into seconds and posts a seed message to
 * timerHandler. The handler then ticks once a second, redrawing the time text until hideCountdown
 * or a new start removes its messages. Callers switch the action button on and off through
 * disableButton and enableButton.
 */
package com.jalnevik.wwhome.order.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalnevik.common.Util;

import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.order.activity.OrderTakeActivity;

public class OrderDetailHelper {
    @BindView(R.id.label_time)
    TextView mLabelTime;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.ibt_dail_sender)
    ImageButton mIbtDailSender;
    @BindView(R.id.tv_get_address)
    TextView mTvGetAddress;
    @BindView(R.id.tv_sender)
    TextView mTvSender;
    @BindView(R.id.tv_sender_phone)
    TextView mTvSenderPhone;
    @BindView(R.id.tv_get_distance)
    TextView mTvGetDistance;
    @BindView(R.id.ll_get)
    RelativeLayout mLlGet;
    @BindView(R.id.iv_end)
    ImageView mIvEnd;
    @BindView(R.id.ibt_dail_receiver)
    ImageButton mIbtDailReceiver;
    @BindView(R.id.tv_receive_address)
    TextView mTvReceiveAddress;
    @BindView(R.id.tv_receiver)
    TextView mTvReceiver;
    @BindView(R.id.tv_receiver_phone)
    TextView mTvReceiverPhone;
    @BindView(R.id.tv_receive_distance)
    TextView mTvReceiveDistance;
    @BindView(R.id.ll_receive)
    RelativeLayout mLlReceive;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.order_detail)
    RelativeLayout mOrderDetail;
    @BindView(R.id.btn_opt)
    Button mBtnOpt;

    private OrderTakeActivity activity;

    /**
     * Views must be bound before the listeners below are attached, since the fields stay null
     * until ButterKnife.bind runs.
     */
    public OrderDetailHelper(OrderTakeActivity activity, View rootView) {
        this.activity = activity;
        ButterKnife.bind(this, rootView);
        mIbtDailSender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.presenter.callSender(false);
            }
        });
        mIbtDailReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.presenter.callReceiver(false);
            }
        });
        mBtnOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.presenter.performNextStep();
            }
        });
    }

    public void showOrder(OrderInfoForWS order) {
        // A null order, or one without an id or status, only shows an error toast and leaves every
        // view as it was.
        if (order == null || TextUtils.isEmpty(order.id) || TextUtils.isEmpty(order.order_status)) {
            Util.toast(activity, "订单数据错误");
            return;
        }
        // Status codes 2 to 6 map to labels; any other code blanks the status text.
        if ("2".equals(order.order_status)) {
            mTvStatus.setText("待接单");
        } else if ("3".equals(order.order_status)) {
            mTvStatus.setText("进行中");
        } else if ("4".equals(order.order_status)) {
            mTvStatus.setText("待收货");
        } else if ("5".equals(order.order_status)) {
            mTvStatus.setText("已完成");
        } else if ("6".equals(order.order_status)) {
            mTvStatus.setText("已取消");
        } else {
            mTvStatus.setText("");
        }

        // buss_id "6" selects the pickup icon; every other value, including null, gets the buy
        // icon.
        if ("6".equals(order.buss_id)) {
            mIvStart.setImageResource(R.drawable.ic_order_get);
        } else {
            mIvStart.setImageResource(R.drawable.ic_order_buy);
        }
        // No start latitude means no fixed pickup point: the address shows a nearby-purchase label
        // and the pickup distance is blanked.
        if (TextUtils.isEmpty(order.start_lat)) {
            mTvGetAddress.setText("就近购买");
            mTvGetDistance.setText("");
        } else {
            //有详细地址时附在取货地址后面
            if (order.start_add_detail != null && order.start_add_detail.trim().length()>0)
                mTvGetAddress.setText(order.start_address+"【"+order.start_add_detail.trim()+"】");
            else
                mTvGetAddress.setText(order.start_address);
        }
        // Contact fields are written only when non-empty, so an empty value leaves whatever text
        // the view already had.
        if (!TextUtils.isEmpty(order.buyer_tel)) {
            mTvSenderPhone.setText(order.buyer_tel);
        }
        if (!TextUtils.isEmpty(order.buyer_name)) {
            mTvSender.setText(order.buyer_name);
        }
        if (order.end_add_detail != null && order.end_add_detail.trim().length()>0)
            mTvReceiveAddress.setText(order.end_address+"【"+order.end_add_detail.trim()+"】");
        else
            mTvReceiveAddress.setText(order.end_address);

        if (!TextUtils.isEmpty(order.seller_tel)) {
            mTvReceiverPhone.setText(order.seller_tel);
        }
        if (!TextUtils.isEmpty(order.sellers_name)) {
            mTvReceiver.setText(order.sellers_name);
        }
        showDistance(order);

        mTvRemark.setText("备注：" + Util.formatString(order.remark));

        // The button label is the label of the order's current SendStatu; for example, PICK_UP
        // gives 拍照取货.
        mBtnOpt.setText(order.getSendStatu().getMdes());
    }

    public void showDistance(OrderInfoForWS order) {
        activity.presenter.showDistance(order, mTvGetDistance, mTvReceiveDistance);
    }



    /**
     * Kept so that restartCountdown can recompute the remaining seconds from the current clock.
     */
    private String endTime;
    public void startCountdown(String time) {
        endTime = time;
        // Integer.MIN_VALUE means no countdown. An empty or "0" end time, or a parse result of 0 or
        // less, keeps it.
        int seconds = Integer.MIN_VALUE;
        if (!TextUtils.isEmpty(endTime) && !"0".equals(endTime)) {
            long endMillis = Util.parseTimeMillis(endTime);
            if (endMillis > 0) {
                // A past end time gives a negative count, which is still shown as elapsed
                // overtime. For an end time 90 000 ms ahead, this yields 90.
                seconds = (int) ((endMillis - System.currentTimeMillis()) / 1000);
            }
        }

        if (seconds == Integer.MIN_VALUE) {
            // 隐藏倒计时显示
            hideCountdown();
            return;
        }

        try {
            // Pending seed and tick messages are removed first, so a restart does not leave two
            // tick chains running at once.
            timerHandler.removeMessages(0);
            timerHandler.removeMessages(1);
            Message countdown = Message.obtain();
            countdown.what = 0;
            countdown.obj = seconds;
            timerHandler.sendMessage(countdown);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        int seconds;

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    seconds = (int) message.obj;
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    --seconds;
                    updateCountdownText();

                    sendEmptyMessageDelayed(1, 1000);
                    break;
                default:
                    break;
            }
        }

        private void updateCountdownText() {
            int minutes;
            int secs;
            int hours;
            String countdownText;
            String countdownSec, countdownHour, countdownMinute, countdownDay;
            // Negative counts are formatted by magnitude, so 125 s past the end shows 00:02:05
            // under the overtime label.
            int secondsAbs = Math.abs(seconds);
            int day = (int) Math.floor(secondsAbs / (86400));
            hours = (int) Math.floor(secondsAbs / 3600) - 24 * day;
            minutes = (int) Math.floor(secondsAbs / 60) - 24 * 60 * day - hours * 60;
            // For 90061 s: day 1, hours 1, minutes 1, secs 1, giving "01:01:01:01". For 3725 s the
            // result is "01:02:05".
            secs = (int) Math.floor(secondsAbs) - 24 * 60 * 60 * day - hours * 60 * 60 - minutes * 60;
            // The day part is added only when at least one day is left; hours, minutes and seconds
            // always get at least two digits.
            countdownDay = day > 0 && day <= 9 ? "0" + day : (day > 9 ? day + "" : "");
            countdownHour = hours <= 9 ? "0" + hours : hours + "";
            countdownMinute = minutes <= 9 ? "0" + minutes : minutes + "";
            countdownSec = secs <= 9 ? "0" + secs : secs + "";
            countdownText = countdownHour + ":" + countdownMinute + ":" + countdownSec;
            if(!TextUtils.isEmpty(countdownDay)){
                countdownText = countdownDay + ":" + countdownHour + ":" + countdownMinute + ":" + countdownSec;
            }
            mLabelTime.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
            // Zero counts as overtime, so the red style appears on the tick that reaches 0.
            if(seconds <=0){
                mLabelTime.setText("已超时");
                mLabelTime.setTextColor(Color.parseColor("#fe2b53"));
                mTvTime.setTextColor(Color.parseColor("#fe2b53"));
            }else{
                mLabelTime.setText("剩余时间");
                mLabelTime.setTextColor(Color.parseColor("#1d1d1d"));
                mTvTime.setTextColor(activity.getResources().getColor(R.color.light_green));
            }
            mTvTime.setText(countdownText);
        }
    };

    /**
     * Besides hiding the views, this stops the ticking, so the handler cannot make them visible
     * again on its next redraw.
     */
    private void hideCountdown() {
        mTvTime.setVisibility(View.INVISIBLE);
        mLabelTime.setVisibility(View.INVISIBLE);
        timerHandler.removeMessages(0);
        timerHandler.removeMessages(1);
    }

    public void disableButton() {
        mBtnOpt.setEnabled(false);
    }

    public void enableButton() {
        mBtnOpt.setEnabled(true);
    }

    /**
     * Reuses the stored end time, so the remaining seconds reflect the current clock; a null or
     * empty stored time hides the countdown.
     */
    public void restartCountdown() {
        startCountdown(endTime);
    }
}
