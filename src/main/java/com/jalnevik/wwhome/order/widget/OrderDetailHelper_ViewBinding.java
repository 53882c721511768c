/*
 * Assigns each of OrderDetailHelper's bound view fields from the given root view and clears them
 * again on unbind. Every lookup is by id and required, so a layout missing any of these ids fails
 * here in the constructor rather than later. Typed lookups also check the view's class. Unlike the
 * fragment binding, it attaches no listeners, since OrderDetailHelper sets its own in its
 * constructor.
 */
package com.jalnevik.wwhome.order.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnevik.wwhome.R;

public class OrderDetailHelper_ViewBinding implements Unbinder {
  private OrderDetailHelper target;

  /**
   * Runs when OrderDetailHelper calls ButterKnife.bind with its root view; afterwards every field
   * below is non-null.
   */
  public OrderDetailHelper_ViewBinding(OrderDetailHelper target, View source) {
    this.target = target;

    target.mLabelTime = Utils.findRequiredViewAsType(source, R.id.label_time, "field 'mLabelTime'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    // mLine1 is declared as a plain View, so it is looked up without a type check.
    target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mIvStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'mIvStart'", ImageView.class);
    target.mIbtDailSender = Utils.findRequiredViewAsType(source, R.id.ibt_dail_sender, "field 'mIbtDailSender'", ImageButton.class);
    target.mTvGetAddress = Utils.findRequiredViewAsType(source, R.id.tv_get_address, "field 'mTvGetAddress'", TextView.class);
    target.mTvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'mTvSender'", TextView.class);
    target.mTvSenderPhone = Utils.findRequiredViewAsType(source, R.id.tv_sender_phone, "field 'mTvSenderPhone'", TextView.class);
    target.mTvGetDistance = Utils.findRequiredViewAsType(source, R.id.tv_get_distance, "field 'mTvGetDistance'", TextView.class);
    target.mLlGet = Utils.findRequiredViewAsType(source, R.id.ll_get, "field 'mLlGet'", RelativeLayout.class);
    target.mIvEnd = Utils.findRequiredViewAsType(source, R.id.iv_end, "field 'mIvEnd'", ImageView.class);
    // Both dial buttons must be ImageButtons; the helper gives each one its own click listener.
    target.mIbtDailReceiver = Utils.findRequiredViewAsType(source, R.id.ibt_dail_receiver, "field 'mIbtDailReceiver'", ImageButton.class);
    target.mTvReceiveAddress = Utils.findRequiredViewAsType(source, R.id.tv_receive_address, "field 'mTvReceiveAddress'", TextView.class);
    target.mTvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'mTvReceiver'", TextView.class);
    target.mTvReceiverPhone = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'mTvReceiverPhone'", TextView.class);
    target.mTvReceiveDistance = Utils.findRequiredViewAsType(source, R.id.tv_receive_distance, "field 'mTvReceiveDistance'", TextView.class);
    target.mLlReceive = Utils.findRequiredViewAsType(source, R.id.ll_receive, "field 'mLlReceive'", RelativeLayout.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    target.mOrderDetail = Utils.findRequiredViewAsType(source, R.id.order_detail, "field 'mOrderDetail'", RelativeLayout.class);
    // mBtnOpt must be a Button, because OrderDetailHelper sets its text, enabled state and click
    // listener.
    target.mBtnOpt = Utils.findRequiredViewAsType(source, R.id.btn_opt, "field 'mBtnOpt'", Button.class);
  }

  @Override
  public void unbind() {
    OrderDetailHelper target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so a second unbind throws instead of nulling the fields
    // again.
    this.target = null;

    // Once these are null, OrderDetailHelper methods that touch views, such as the countdown
    // ticks, must not run.
    target.mLabelTime = null;
    target.mTvTime = null;
    target.mTvStatus = null;
    target.mLine1 = null;
    target.mIvStart = null;
    target.mIbtDailSender = null;
    target.mTvGetAddress = null;
    target.mTvSender = null;
    target.mTvSenderPhone = null;
    target.mTvGetDistance = null;
    target.mLlGet = null;
    target.mIvEnd = null;
    target.mIbtDailReceiver = null;
    target.mTvReceiveAddress = null;
    target.mTvReceiver = null;
    target.mTvReceiverPhone = null;
    target.mTvReceiveDistance = null;
    target.mLlReceive = null;
    target.mTvRemark = null;
    target.mOrderDetail = null;
    target.mBtnOpt = null;
  }
}
