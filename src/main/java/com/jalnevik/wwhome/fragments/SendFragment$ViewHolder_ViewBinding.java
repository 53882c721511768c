/*
 * Wires a SendFragment.ViewHolder to one inflated list row. The constructor looks up every holder
 * field by id and routes the view-order button's clicks to the holder's onClick, and unbind
 * reverses each step. ButterKnife.bind in the holder's constructor locates and builds this class
 * on the UI thread. Each binding can be cleared once; a second unbind finds target null and
 * throws.
 */
package com.jalnevik.wwhome.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnevik.wwhome.R;

public class SendFragment$ViewHolder_ViewBinding implements Unbinder {
  private SendFragment.ViewHolder target;

  /**
   * Kept apart from the holder's field so unbind can still detach the listener after
   * target.bt_view_order has been set to null.
   */
  private View btViewOrderView;

  @UiThread
  public SendFragment$ViewHolder_ViewBinding(final SendFragment.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view there is not a TextView; the
    // quoted text names the field in that error.
    target.tv_order_type = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tv_order_type'", TextView.class);
    target.tv_time_type = Utils.findRequiredViewAsType(source, R.id.tv_time_type, "field 'tv_time_type'", TextView.class);
    target.tv_time_desc = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'tv_time_desc'", TextView.class);
    target.tv_fee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tv_fee'", TextView.class);
    target.tv_fetch_dis = Utils.findRequiredViewAsType(source, R.id.tv_fetch_dis, "field 'tv_fetch_dis'", TextView.class);
    target.tv_dest_dist = Utils.findRequiredViewAsType(source, R.id.tv_dest_dist, "field 'tv_dest_dist'", TextView.class);
    target.tv_buy_address = Utils.findRequiredViewAsType(source, R.id.tv_buy_address, "field 'tv_buy_address'", TextView.class);
    target.tv_dest_address = Utils.findRequiredViewAsType(source, R.id.tv_dest_address, "field 'tv_dest_address'", TextView.class);
    target.tv_order_level = Utils.findRequiredViewAsType(source, R.id.tv_order_level, "field 'tv_order_level'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    View view;
    // Fetched as a plain View first so the same reference serves both the typed field and the
    // click wiring.
    view = Utils.findRequiredView(source, R.id.bt_view_order, "field 'bt_view_order' and method 'onClick'");
    target.bt_view_order = Utils.castView(view, R.id.bt_view_order, "field 'bt_view_order'", Button.class);
    btViewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_order_type = null;
    target.tv_time_type = null;
    target.tv_time_desc = null;
    target.tv_fee = null;
    target.tv_fetch_dis = null;
    target.tv_dest_dist = null;
    target.tv_buy_address = null;
    target.tv_dest_address = null;
    target.tv_order_level = null;
    target.tv_goods_price = null;
    target.bt_view_order = null;

    // Removing the listener drops the anonymous listener, which holds the holder through the
    // captured target.
    btViewOrderView.setOnClickListener(null);
    btViewOrderView = null;
  }
}
