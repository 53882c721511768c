package com.jalnevik.wwhome.order.helper;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The resend countdown of the receive-code keypad: the timer view is disabled for 60 seconds,
 * then offers to send the code again.
 */
public class OrderTakeView {
    private final TextView tvTimer;
    private final CountDownTimer timer;

    public OrderTakeView(Activity activity, TextView tvTimer) {
        this.tvTimer = tvTimer;
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimer.setText(String.format("%s秒后重试", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                tvTimer.setEnabled(true);
                tvTimer.setText("重新获取收货码");
            }
        };
    }

    public void start() {
        timer.cancel();
        tvTimer.setEnabled(false);
        tvTimer.setText("60秒后重试");
        timer.start();
    }

    public void restart() {
        start();
    }

    public void cancel() {
        timer.cancel();
    }
}
