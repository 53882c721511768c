/*
 * Shows a new order over the lock screen, lights the screen and reads a summary of the order
 * aloud. The order arrives as a serializable "orderinfo" extra. initData stores it in order and
 * initViews fills the views and starts speech from it; both run in onCreate and again in
 * onNewIntent for each later order. Distances are straight-line meters from the fixed point
 * Const.LAT/Const.LNG to the order's coordinates. Tapping take-order asks the system to unlock and
 * closes this screen.
 */
package com.jalnevik.wwhome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalnevik.common.Util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.manager.VoiceManager;

public class ScreenLockedRemindActivity extends Activity {

    private ImageView iv_start;
    private TextView tv_title;
    private TextView tv_money;
    private TextView tv_get_address;
    private TextView tv_get_distance;
    private TextView tv_remark;
    private TextView tv_receive_address;
    private TextView tv_receive_distance;

    private OrderInfoForWS order;
    private TextView tv_takeOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window show over the keyguard, turn the screen on, keep it on while
        // shown and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        setContentView(R.layout.activity_order_remind);
        initData();
        initViews();
    }

    private void initData() {
        // order is null when the extra is absent; initViews then still binds the views and the
        // listener but fills no text and speaks nothing.
        order = (OrderInfoForWS) getIntent().getSerializableExtra("orderinfo");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the screen is off, acquiring a bright wake lock with ACQUIRE_CAUSES_WAKEUP is what
        // turns it on; keeping it on is left to FLAG_KEEP_SCREEN_ON set in onCreate.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(
                    (PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP), "bright");
            wl.acquire();
            wl.release();
        }
        // The new order replaces the one shown: data and views are set up again, so texts,
        // listeners and the spoken summary run once more.
        setIntent(intent);
        initData();
        initViews();
    }

    /**
     * Asks the system to dismiss the keyguard so that tapping "take order" leads into the app; a
     * secure lock still asks for its credential and the keyguard comes back as usual. Before
     * Android 8 the keyguard is disabled, and nothing here re-enables it.
     */
    @SuppressLint("MissingPermission")
    public static void wakeUpAndUnlock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and up the cast requires an Activity; the only caller here passes this
            // screen. The null callback means no result is reported back.
            km.requestDismissKeyguard((Activity) context, null);
        } else {
            KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
            kl.disableKeyguard();//解锁
        }
    }

    private void initViews() {
        iv_start = findViewById(R.id.screen_locked_iv_start);
        tv_title = findViewById(R.id.screen_locked_tv_title);
        tv_money = findViewById(R.id.screen_locked_tv_money);
        tv_get_address = findViewById(R.id.screen_locked_tv_get_address);

        tv_get_distance = findViewById(R.id.screen_locked_tv_get_distance);
        tv_receive_address = findViewById(R.id.screen_locked_tv_receive_address);
        tv_receive_distance = findViewById(R.id.screen_locked_tv_receive_distance);
        tv_remark = findViewById(R.id.screen_locked_tv_remark);
        tv_takeOrder = findViewById(R.id.screen_locked_tv_takeOrder);
        // Each run of initViews sets a new listener, which replaces the previous one.
        tv_takeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wakeUpAndUnlock(ScreenLockedRemindActivity.this);
                finish();
            }
        });
        if (order != null) {
            // calculateLineDistance gives meters as a float and the int cast drops the fraction,
            // so 1234.7 becomes 1234. Float.parseFloat throws on null or non-numeric coordinate
            // text.
            int distance = (int) AMapUtils.calculateLineDistance(new LatLng(
                    Const.LAT,
                    Const.LNG),
                    new LatLng(
                            Float.parseFloat(order.end_lat),
                            Float.parseFloat(order.end_lng)
                    ));
            tv_title.setText(order.buss_name);
            // Appending "" turns pay_amount into display text whatever its type.
            tv_money.setText(order.pay_amount + "");
            tv_remark.setText("备注：" + Util.formatString(order.remark));
            // A buss_id of "6" picks the send icon; any other id, null included, picks the other
            // icon.
            iv_start.setImageResource("6".equals(order.buss_id) ? R.mipmap.icon_send : R.mipmap.buy_empty);
            // The house number is added in 【】 only when it is non-blank after trimming, so address
            // A with detail " 3-201 " shows A【3-201】.
            if (order.end_add_detail != null && order.end_add_detail.trim().length() > 0) {//是否有门牌号
                tv_receive_address.setText(order.end_address + "【" + order.end_add_detail.trim() + "】");
            } else {
                tv_receive_address.setText(order.end_address);
            }
            tv_receive_distance.setText("距我" + Util.getDis(distance));

            // An empty or null start_lat marks a nearby-purchase order, which has no pickup point.
            // The pickup line shows fixed text, and the spoken distance is the one to the
            // destination.
            if (TextUtils.isEmpty(order.start_lat)) {  // 就近
                playOrder(order, distance, true);
                tv_get_address.setText("就近购买");
                tv_get_distance.setText("");
            } else { // 配送
                // distance is reassigned to the pickup point here; the receive distance already
                // shown used the end point.
                distance = (int) AMapUtils.calculateLineDistance(new LatLng(
                        Const.LAT,
                        Const.LNG),
                        new LatLng(
                                Float.parseFloat(order.start_lat),
                                Float.parseFloat(order.start_lng)
                        ));
                playOrder(order, distance, false);
                if (order.start_add_detail != null && order.start_add_detail.trim().length() > 0) {//是否有门牌号
                    tv_get_address.setText(order.start_address + "【" + order.start_add_detail.trim() + "】");
                } else {
                    tv_get_address.setText(order.start_address);
                }
                tv_get_distance.setText("距我" + Util.getDis(distance));
            }
        }

    }
    /**
     * 播报悬浮窗内容
     *
     * @param order
     * @param distance
     */
    void playOrder(OrderInfoForWS order, int distance, boolean nearBy) {
        // nearBy chooses the phrasing: destination and its distance for nearby orders; otherwise
        // the distance, which is to pickup, then the pickup and destination addresses.
        if (nearBy) {
            play("接到就近购买订单距目的地" + order.end_address + Util.getDis(distance));
        } else {
            play("接到订单距您" + Util.getDis(distance) + "从" + order.start_address + "到" + order.end_address);
        }
    }

    /**
     * 播报语音包
     *
     * @param msg
     */
    public void play(String msg) {
        // Empty or null text is skipped. Both messages from playOrder start with fixed text, so
        // they always reach VoiceManager's shared instance.
        if (!TextUtils.isEmpty(msg))
            VoiceManager.getInstance(this).speak(msg);
    }

}
