/*
 * Binds OrderTakeActivity's views by id and wires three clickable views to its onClick. Those
 * three views are kept so unbind can detach their listeners later. The constructor throws through
 * Utils.findRequiredView or castView when a required id is absent or the view has the wrong type.
 * unbind nulls every bound field, removes each listener and refuses a second call.
 */
package com.jalnevik.wwhome.order.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.jalnevik.wwhome.R;

public class OrderTakeActivity_ViewBinding implements Unbinder {
    private OrderTakeActivity target;
    private View backView;
    private View refreshView;
    private View appealView;

    public OrderTakeActivity_ViewBinding(final OrderTakeActivity target, View source) {
        this.target = target;
        target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
        // The description names both the field and the method, so an error for this id points at
        // every use of it.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables
        // itself, so a fast double tap on back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBtnNav = Utils.findRequiredViewAsType(source, R.id.btn_nav, "field 'mBtnNav'", TextView.class);
        target.orderDetail = Utils.findRequiredView(source, R.id.include_order_take_detail, "field 'orderDetail'");
        target.mFragHeader = Utils.findRequiredViewAsType(source, R.id.frag_header, "field 'mFragHeader'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh' and method 'onClick'");
        target.iv_refresh = Utils.castView(view, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // iv_appeal has no field, only the click handler, so just the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_appeal, "method 'onClick'");
        appealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        OrderTakeActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMap = null;
        target.mIvBack = null;
        target.mBtnNav = null;
        target.orderDetail = null;
        target.mFragHeader = null;
        target.iv_refresh = null;

        // Removing the listeners stops the views from holding the anonymous listeners, each of
        // which references the activity.
        backView.setOnClickListener(null);
        backView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
        appealView.setOnClickListener(null);
        appealView = null;
    }
}
