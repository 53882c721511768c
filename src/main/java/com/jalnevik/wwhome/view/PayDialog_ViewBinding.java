/*
 * Connects a PayDialog to its inflated layout. The constructor finds six widgets and stores them
 * in the dialog's fields: two money and tip texts, two title and label texts, and two payment
 * icons. It also sends clicks from six views to the dialog's single onClick: the two icons, a
 * close icon, two rows and a pay button. The view references kept here exist only so unbind can
 * detach those listeners later.
 */
package com.jalnevik.wwhome.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnevik.wwhome.R;

public class PayDialog_ViewBinding implements Unbinder {
  private PayDialog target;

  private View viewBtnPay;

  private View viewIvAlipay;

  private View viewIvWeixinPay;

  private View viewLlAlipay;

  private View viewIvClose;

  private View viewLlWx;

  /**
   * Each required lookup throws if the id is missing from source. The quoted text names the field
   * or method in that error message.
   */
  public PayDialog_ViewBinding(PayDialog target, View source) {
    this.target = target;

    View view;
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // The WeChat icon is both a field and a click target. So it is found once as a plain View,
    // then cast, and that same View gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_weixin_pay, "field 'ivWeinPay' and method 'onClick'");
    target.ivWeinPay = Utils.castView(view, R.id.iv_weixin_pay, "field 'ivWeinPay'", ImageView.class);
    viewIvWeixinPay = view;
    // The debouncing listener ignores further clicks until its re-enable runs on the main thread,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_alipay, "field 'ivAlipay' and method 'onClick'");
    target.ivAlipay = Utils.castView(view, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
    viewIvAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_lable, "field 'tvLable'", TextView.class);
    // The close icon, both rows and the pay button have no field, so only their View is kept, for
    // unbind. Every listener calls the same onClick, so that method has to tell the six views
    // apart, for example by id.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx, "method 'onClick'");
    viewLlWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onClick'");
    viewLlAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    viewBtnPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayDialog target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.tvTip = null;
    target.ivWeinPay = null;
    target.ivAlipay = null;
    target.tvTitle = null;
    target.tvLable = null;

    // Removing each listener drops the anonymous object that holds target, and then the saved view
    // is released as well.
    viewIvWeixinPay.setOnClickListener(null);
    viewIvWeixinPay = null;
    viewIvAlipay.setOnClickListener(null);
    viewIvAlipay = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewLlWx.setOnClickListener(null);
    viewLlWx = null;
    viewLlAlipay.setOnClickListener(null);
    viewLlAlipay = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
  }
}
