/*
 * Looks up nine views of the order-detail screen by resource id and stores them in the target
 * activity's fields, then clears those fields again on unbind. The one-argument constructor uses
 * the window's decor view as the search root. Each lookup is required, so a missing or wrongly
 * typed view fails during construction with a message naming the field. unbind works once per
 * binding.
 */
package com.jalnevik.wwhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses this field to detect a second call.
   */
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Delegates with the decor view, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    target.tv_buy_address = Utils.findRequiredViewAsType(source, R.id.tv_buy_address, "field 'tv_buy_address'", TextView.class);
    target.tv_destination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tv_destination'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_time_consume = Utils.findRequiredViewAsType(source, R.id.tv_time_consume, "field 'tv_time_consume'", TextView.class);
    target.tv_contact_consigner = Utils.findRequiredViewAsType(source, R.id.tv_contact_consigner, "field 'tv_contact_consigner'", TextView.class);
    target.tv_arrived = Utils.findRequiredViewAsType(source, R.id.tv_arrived, "field 'tv_arrived'", TextView.class);
    target.tv_take_photo = Utils.findRequiredViewAsType(source, R.id.tv_take_photo, "field 'tv_take_photo'", TextView.class);
    target.tv_contact_customer = Utils.findRequiredViewAsType(source, R.id.tv_contact_customer, "field 'tv_contact_customer'", TextView.class);
    target.ll_watch_navigation = Utils.findRequiredViewAsType(source, R.id.ll_watch_navigation, "field 'll_watch_navigation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind call throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the view fields, so the binding no longer holds the activity
    // even while the fields are being reset.
    this.target = null;

    target.tv_buy_address = null;
    target.tv_destination = null;
    target.tv_remark = null;
    target.tv_time_consume = null;
    target.tv_contact_consigner = null;
    target.tv_arrived = null;
    target.tv_take_photo = null;
    target.tv_contact_customer = null;
    target.ll_watch_navigation = null;
  }
}
