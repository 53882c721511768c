/*
 * Fills the nine view fields of a RealOrderAdapter.ViewHolder from one list row and nulls them in
 * unbind. No listeners are attached, so binding is only lookups under source. A missing or wrongly
 * typed view makes the constructor throw with the field's name.
 */
package com.jalnevik.wwhome.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnevik.wwhome.R;

public class RealOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private RealOrderAdapter.ViewHolder target;

  /**
   * Takes no decor-view form: the holder is not an activity, so the row view must be passed as
   * source.
   */
  @UiThread
  public RealOrderAdapter$ViewHolder_ViewBinding(RealOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Lookups search only under source, so an id like tv_title resolves within this row.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_get_address = Utils.findRequiredViewAsType(source, R.id.tv_get_address, "field 'tv_get_address'", TextView.class);
    target.tv_get_distance = Utils.findRequiredViewAsType(source, R.id.tv_get_distance, "field 'tv_get_distance'", TextView.class);
    target.tv_receive_address = Utils.findRequiredViewAsType(source, R.id.tv_receive_address, "field 'tv_receive_address'", TextView.class);
    target.tv_receive_distance = Utils.findRequiredViewAsType(source, R.id.tv_receive_distance, "field 'tv_receive_distance'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.iv_start = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'iv_start'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealOrderAdapter.ViewHolder target = this.target;
    // Clearing this.target first makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_status = null;
    target.tv_get_address = null;
    target.tv_get_distance = null;
    target.tv_receive_address = null;
    target.tv_receive_distance = null;
    target.tv_remark = null;
    target.tv_money = null;
    target.iv_start = null;
  }
}
