/*
 * Wires RechargeActivity's amount text and input fields, and routes clicks on the back and
 * recharge views to its onClick; unbind clears all of that again.
 */
package com.jalnevik.wwhome.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnevik.wwhome.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private com.jalnevik.wwhome.my.activity.RechargeActivity target;

  private View viewIvBack;

  private View viewTvRecharge;

  public RechargeActivity_ViewBinding(final com.jalnevik.wwhome.my.activity.RechargeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws at bind time with a message naming the
    // field.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // Both views feed the same onClick through ButterKnife's debouncing listener, and that handler
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
    viewTvRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    com.jalnevik.wwhome.my.activity.RechargeActivity target = this.target;
    // unbind works only once: it throws after the target is cleared, and afterwards the activity's
    // view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.etMoney = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
  }
}
