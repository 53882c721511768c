/*
 * Binds PersonInfoFragment's layout with ButterKnife. The constructor finds the personal-center
 * container and fourteen clickable views, and gives each view a debouncing listener that forwards
 * to the fragment's onClick. The views are kept in fields only so that unbind can detach their
 * listeners and drop them. Each instance binds once and may be unbound at most once.
 */
package com.jalnevik.wwhome.fragments;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnevik.wwhome.R;

/**
 * Implements Unbinder; target is non-null from construction until the first unbind.
 */
public class PersonInfoFragment_ViewBinding implements Unbinder {
  private PersonInfoFragment target;

  private View loginNoticeView;

  private View accountEditView;

  private View headerView;

  private View modifyPasswordView;

  private View exchangeView;

  private View removeContractView;

  private View orderView;

  private View aboutView;

  private View logoutView;

  private View inviteView;

  private View serviceView;

  private View msgView;

  private View baoxianView;

  private View accountView;

  /**
   * Each lookup goes through a Utils.findRequired method, which throws if the id is missing from
   * source. The quoted description names the field or method that needed the view and is used in
   * that error.
   */
  public PersonInfoFragment_ViewBinding(final PersonInfoFragment target, View source) {
    this.target = target;

    // Writes straight into the fragment's package-private field, which is why rl_personal_center
    // cannot be private.
    target.rl_personal_center = Utils.findRequiredViewAsType(source, R.id.rl_personal_center, "field 'rl_personal_center'", RelativeLayout.class);
    loginNoticeView = Utils.findRequiredView(source, R.id.tv_login_notice, "method 'onClick'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has moved
    // past the first one, so a quick double tap triggers one action.
    loginNoticeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fourteen listeners call the same method with the clicked view, and onClick tells
        // them apart by id.
        target.onClick(p0);
      }
    });
    accountEditView = Utils.findRequiredView(source, R.id.iv_account_edit, "method 'onClick'");
    accountEditView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    headerView = Utils.findRequiredView(source, R.id.iv_header, "method 'onClick'");
    headerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    modifyPasswordView = Utils.findRequiredView(source, R.id.ll_modify_password, "method 'onClick'");
    modifyPasswordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    exchangeView = Utils.findRequiredView(source, R.id.ll_exchange, "method 'onClick'");
    exchangeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    removeContractView = Utils.findRequiredView(source, R.id.ll_remove_contract, "method 'onClick'");
    removeContractView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    orderView = Utils.findRequiredView(source, R.id.ll_order, "method 'onClick'");
    orderView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    aboutView = Utils.findRequiredView(source, R.id.ll_about, "method 'onClick'");
    aboutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    logoutView = Utils.findRequiredView(source, R.id.ll_logout, "method 'onClick'");
    logoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    inviteView = Utils.findRequiredView(source, R.id.ll_invite, "method 'onClick'");
    inviteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    serviceView = Utils.findRequiredView(source, R.id.ll_service, "method 'onClick'");
    serviceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    msgView = Utils.findRequiredView(source, R.id.ll_msg, "method 'onClick'");
    msgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    baoxianView = Utils.findRequiredView(source, R.id.ll_baoxian, "method 'onClick'");
    baoxianView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    accountView = Utils.findRequiredView(source, R.id.ll_account, "method 'onClick'");
    accountView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoFragment target = this.target;
    // A second call throws, so each binding must be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment field that the constructor set.
    target.rl_personal_center = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls back
    // into the fragment.
    loginNoticeView.setOnClickListener(null);
    loginNoticeView = null;
    accountEditView.setOnClickListener(null);
    accountEditView = null;
    headerView.setOnClickListener(null);
    headerView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    removeContractView.setOnClickListener(null);
    removeContractView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    msgView.setOnClickListener(null);
    msgView = null;
    baoxianView.setOnClickListener(null);
    baoxianView = null;
    accountView.setOnClickListener(null);
    accountView = null;
  }
}
