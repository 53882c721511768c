/*
 * Binds WithdrawalActivity's balance text, three input fields, confirm and title texts and rule
 * image to its fields. Clicks on the confirm text, rule image and back image all go to the one
 * onClick. Each clickable view is kept here too, so unbind can clear the activity's fields and
 * then remove the three listeners.
 */
package com.jalnevik.wwhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawalActivity_ViewBinding implements Unbinder {
  private WithdrawalActivity target;

  /**
   * Holds tv_confirm; view7f0900b2 holds iv_rule and view7f0900a7 holds iv_back, which has no
   * activity field at all.
   */
  private View view7f0901a2;

  private View view7f0900b2;

  private View view7f0900a7;

  @UiThread
  public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
    this.target = target;

    // Reused per clickable view: one lookup, a cast into the activity field where one exists, a
    // stored copy here, then the listener.
    View view;
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_bankcard_num = Utils.findRequiredViewAsType(source, R.id.et_bankcard_num, "field 'et_bankcard_num'", EditText.class);
    target.et_withdraw_money = Utils.findRequiredViewAsType(source, R.id.et_withdraw_money, "field 'et_withdraw_money'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    view7f0901a2 = view;
    // All three listeners call the same onClick, which gets the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_rule, "field 'iv_rule' and method 'onClick'");
    target.iv_rule = Utils.castView(view, R.id.iv_rule, "field 'iv_rule'", ImageView.class);
    view7f0900b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for the click only, so no cast is made.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalActivity target = this.target;
    // Throws on a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_balance = null;
    target.et_name = null;
    target.et_bankcard_num = null;
    target.et_withdraw_money = null;
    target.tv_confirm = null;
    target.tv_title = null;
    target.iv_rule = null;

    view7f0901a2.setOnClickListener(null);
    view7f0901a2 = null;
    view7f0900b2.setOnClickListener(null);
    view7f0900b2 = null;
    // Removing listeners releases the activity captured by each anonymous class.
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
  }
}
