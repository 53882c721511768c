/*
 * Order-detail screen that inflates aty_order_detail and binds its address, navigation, contact,
 * photo, remark and time views with ButterKnife; no data is put into those views.
 */
package com.jalnevik.wwhome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Implements View.OnClickListener, so it can serve as the click handler for its own views.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_arrived)
    TextView tv_arrived;
    @BindView(R.id.ll_watch_navigation)
    LinearLayout ll_watch_navigation;
    @BindView(R.id.tv_buy_address)
    TextView tv_buy_address;
    @BindView(R.id.tv_destination)
    TextView tv_destination;
    @BindView(R.id.tv_contact_consigner)
    TextView tv_contact_consigner;
    @BindView(R.id.tv_contact_customer)
    TextView tv_contact_customer;
    @BindView(R.id.tv_take_photo)
    TextView tv_take_photo;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_time_consume)
    TextView tv_time_consume;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_order_detail);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {

    }
}
