/*
 * Wires a RealTimeFragment to its inflated layout. The constructor finds each required view by id,
 * stores typed references in the fragment's fields, and routes clicks on nineteen views to the
 * fragment's single onClick. unbind reverses this by nulling those fields and detaching every
 * click listener, and it can run only once per binding, because a second call throws
 * IllegalStateException. The constructor must run on the UI thread once the layout exists, and
 * unbind must run before that hierarchy is dropped, so that the fragment holds no stale view
 * references afterwards.
 */
package com.jalnevik.wwhome.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jalnevik.wwhome.R;

public class RealTimeFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null marks the binding as already cleared.
   */
  private RealTimeFragment target;

  /**
   * Every view with a click listener is kept here, apart from the fragment's fields, because
   * several of them, such as tv_withdrawal and ll_order, have no fragment field, yet unbind still
   * has to remove their listeners.
   */
  private View tvRealTimeView;
  private View tvPersonalCenterView;
  private View tvRefreshAddressView;
  private View tvWithdrawalView;
  private View llOrderView;
  private View llInviteView;
  private View llExchangeView;
  private View ivHeaderView;
  private View ivAccountEditView;
  private View llServiceView;
  private View llAboutView;
  private View llModifyPasswordView;
  private View llLogoutView;
  private View tvStartWorkView;
  private View tvInviteWwUserView;
  private View tvInviteWwhomeView;
  private View llRemoveContractView;
  private View llGotoVerifyView;
  private View tvLoginNoticeView;

  /**
   * source is the root that every id is searched under. A missing or mistyped view throws here,
   * and any fields assigned before that point stay set, so the fragment is left partly bound.
   */
  @UiThread
  public RealTimeFragment_ViewBinding(final RealTimeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted text only names the field in that error message.
    target.rl_personal_center = Utils.findRequiredViewAsType(source, R.id.rl_personal_center, "field 'rl_personal_center'", RelativeLayout.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_ing_order = Utils.findRequiredViewAsType(source, R.id.tv_ing_order, "field 'tv_ing_order'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // This variable is reused for each clickable view: the view is found once, cast into a
    // fragment field where one exists, remembered for unbind and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_real_time, "field 'tv_real_time' and method 'onClick'");
    target.tv_real_time = Utils.castView(view, R.id.tv_real_time, "field 'tv_real_time'", TextView.class);
    tvRealTimeView = view;
    // DebouncingOnClickListener drops clicks on debounced views until its posted re-enable runs on
    // the main thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nineteen listeners forward to the same onClick, so that method has to tell the views
        // apart by their ids.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_personal_center, "field 'tv_perconal_center' and method 'onClick'");
    target.tv_perconal_center = Utils.castView(view, R.id.tv_personal_center, "field 'tv_perconal_center'", TextView.class);
    tvPersonalCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh_address, "field 'mAddressRefresh' and method 'onClick'");
    target.mAddressRefresh = Utils.castView(view, R.id.tv_refresh_address, "field 'mAddressRefresh'", TextView.class);
    tvRefreshAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_withdrawal has no fragment field, so it is found only to attach a listener, and this
    // binding's tvWithdrawalView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.tv_withdrawal, "method 'onClick'");
    tvWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from ll_order to ll_logout follow the same listener-only pattern, and if any of
    // their ids is missing, the whole constructor fails.
    view = Utils.findRequiredView(source, R.id.ll_order, "method 'onClick'");
    llOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite, "method 'onClick'");
    llInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exchange, "method 'onClick'");
    llExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header, "method 'onClick'");
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_account_edit, "method 'onClick'");
    ivAccountEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service, "method 'onClick'");
    llServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onClick'");
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_modify_password, "method 'onClick'");
    llModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "method 'onClick'");
    llLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mStartWork stores the view in a fragment field as well, so the fragment can reach it outside
    // click handling, and its clicks still go to onClick.
    view = Utils.findRequiredView(source, R.id.tv_start_work, "field 'mStartWork' and method 'onClick'");
    target.mStartWork = Utils.castView(view, R.id.tv_start_work, "field 'mStartWork'", TextView.class);
    tvStartWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite_wwUser, "field 'tv_invite_wwUser' and method 'onClick'");
    target.tv_invite_wwUser = Utils.castView(view, R.id.tv_invite_wwUser, "field 'tv_invite_wwUser'", TextView.class);
    tvInviteWwUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite_wwhome, "field 'tv_invite_wwhome' and method 'onClick'");
    target.tv_invite_wwhome = Utils.castView(view, R.id.tv_invite_wwhome, "field 'tv_invite_wwhome'", TextView.class);
    tvInviteWwhomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remove_contract, "method 'onClick'");
    llRemoveContractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_goto_verify is cast to LinearLayout, so the layout must declare it as that class or a
    // subclass, otherwise castView throws.
    view = Utils.findRequiredView(source, R.id.ll_goto_verify, "field 'll_goto_verify' and method 'onClick'");
    target.ll_goto_verify = Utils.castView(view, R.id.ll_goto_verify, "field 'll_goto_verify'", LinearLayout.class);
    llGotoVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_login_notice is listener-only as well, and unbind needs the reference kept here to detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_login_notice, "method 'onClick'");
    tvLoginNoticeView = view;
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
    // The local copy lets the fields be cleared even though this.target is set to null first.
    RealTimeFragment target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on references that were
    // already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This nulls the fourteen fragment fields that the constructor assigned; listener-only views
    // have no fragment field to clear.
    target.tv_real_time = null;
    target.tv_perconal_center = null;
    target.rl_personal_center = null;
    target.mAddress = null;
    target.mAddressRefresh = null;
    target.lv = null;
    target.mStartWork = null;
    target.rl_share = null;
    target.smartRefreshLayout = null;
    target.tv_ing_order = null;
    target.tv_invite_wwUser = null;
    target.tv_invite_wwhome = null;
    target.webView = null;
    target.ll_goto_verify = null;

    // Each listener is removed before its reference is dropped; the anonymous listener captures
    // target, so a view left attached would still reach the fragment.
    tvRealTimeView.setOnClickListener(null);
    tvRealTimeView = null;
    tvPersonalCenterView.setOnClickListener(null);
    tvPersonalCenterView = null;
    tvRefreshAddressView.setOnClickListener(null);
    tvRefreshAddressView = null;
    tvWithdrawalView.setOnClickListener(null);
    tvWithdrawalView = null;
    llOrderView.setOnClickListener(null);
    llOrderView = null;
    llInviteView.setOnClickListener(null);
    llInviteView = null;
    llExchangeView.setOnClickListener(null);
    llExchangeView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    ivAccountEditView.setOnClickListener(null);
    ivAccountEditView = null;
    llServiceView.setOnClickListener(null);
    llServiceView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llModifyPasswordView.setOnClickListener(null);
    llModifyPasswordView = null;
    llLogoutView.setOnClickListener(null);
    llLogoutView = null;
    tvStartWorkView.setOnClickListener(null);
    tvStartWorkView = null;
    tvInviteWwUserView.setOnClickListener(null);
    tvInviteWwUserView = null;
    tvInviteWwhomeView.setOnClickListener(null);
    tvInviteWwhomeView = null;
    llRemoveContractView.setOnClickListener(null);
    llRemoveContractView = null;
    llGotoVerifyView.setOnClickListener(null);
    llGotoVerifyView = null;
    tvLoginNoticeView.setOnClickListener(null);
    tvLoginNoticeView = null;
  }
}
