package com.jalnevik.wwhome.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevik.wwhome.R;

/**
 * Fills an order-offer dialog from dialog_take_order with a title, money, pick-up and delivery
 * addresses with distances, a remark, a start icon chosen by business id, and a take-order button.
 * getView() binds the nine views, and each fluent setter writes one of them and returns the
 * dialog, so the setters need getView() to have run first. Only the take-order button gets a click
 * listener from this class.
 */
public class TakeOrderDialog extends BaseDialog {

    private ImageView iv_start;
    private TextView tv_title;
    private TextView tv_money;
    private TextView tv_get_address;
    private TextView tv_get_distance;
    private TextView tv_receive_address;
    private TextView tv_receive_distance;
    private TextView tv_remark;
    private TextView tv_takeOrder;

    public TakeOrderDialog(Context context) {
        super(context);
    }

    @Override
    protected View getView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_take_order, null);
        iv_start = contentView.findViewById(R.id.iv_start);
        tv_title = contentView.findViewById(R.id.tv_title);
        tv_money = contentView.findViewById(R.id.tv_money);
        tv_get_address = contentView.findViewById(R.id.tv_get_address);
        tv_get_distance = contentView.findViewById(R.id.tv_get_distance);
        tv_receive_address = contentView.findViewById(R.id.tv_receive_address);
        tv_receive_distance = contentView.findViewById(R.id.tv_receive_distance);
        tv_remark = contentView.findViewById(R.id.tv_remark);
        tv_takeOrder = contentView.findViewById(R.id.tv_takeOrder);
        return contentView;
    }

    public TakeOrderDialog setType(String type) {
        tv_title.setText(type);
        return this;
    }

    public TakeOrderDialog setMoney(String money) {
        tv_money.setText(money);
        return this;
    }

    public TakeOrderDialog setGetAddress(String address) {
        tv_get_address.setText(address);
        return this;
    }

    public TakeOrderDialog setGetDistance(String distance) {
        // "-1" marks an unknown distance and blanks the text; any other value is prefixed, so
        // "1.2km" shows as 距我1.2km.
        if ("-1".equals(distance)) {
            tv_get_distance.setText("");
        } else {
            tv_get_distance.setText("距我" + distance);
        }
        return this;
    }

    public TakeOrderDialog setReceiveAddress(String address) {
        tv_receive_address.setText(address);
        return this;
    }

    public TakeOrderDialog setReceiveDistance(String distance) {
        // Always prefixed, unlike setGetDistance: "800m" shows as 距我800m.
        tv_receive_distance.setText("距我" + distance);
        return this;
    }

    public TakeOrderDialog setRemark(String remark) {
        // The prefix is always added, so an empty remark still shows 备注：.
        tv_remark.setText("备注：" + remark);
        return this;
    }

    public TakeOrderDialog setBussId(String bussId) {
        // Only the exact string "6" selects icon_send; any other value, null included, shows
        // buy_empty.
        iv_start.setImageResource("6".equals(bussId) ? R.mipmap.icon_send : R.mipmap.buy_empty);
        return this;

    }

    public TakeOrderDialog setTakeOrderListern(View.OnClickListener listener) {
        tv_takeOrder.setOnClickListener(listener);
        return this;
    }

    @Override
    protected int getDialogStyleId() {
        return 0;
    }

}
