/*
 * Connects RegActivity to its layout. Every lookup is required and fails if the id is absent. Four
 * views (tv_confirm, tv_code_btn, iv_rule and iv_back) send clicks to the single onClick method.
 * The remaining views are only stored in fields. unbind clears the fields, then detaches the four
 * listeners, and it throws if called a second time.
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

public class RegActivity_ViewBinding implements Unbinder {
  private RegActivity target;

  private View view7f0900e3;

  private View view7f0900e0;

  private View view7f0900d9;

  private View view7f0900b4;

  @UiThread
  public RegActivity_ViewBinding(RegActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegActivity_ViewBinding(final RegActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used twice: it is cast into the field, and it also carries
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    view7f0900e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this method, so RegActivity.onClick must branch on the
        // view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code_btn, "field 'tv_code_btn' and method 'onClick'");
    target.tv_code_btn = Utils.castView(view, R.id.tv_code_btn, "field 'tv_code_btn'", TextView.class);
    view7f0900e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only assigned to fields and get no listeners.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_pwd_again = Utils.findRequiredViewAsType(source, R.id.et_pwd_again, "field 'et_pwd_again'", EditText.class);
    target.et_inviter_tele = Utils.findRequiredViewAsType(source, R.id.et_inviter_tele, "field 'et_inviter_tele'", EditText.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_rule, "field 'iv_rule' and method 'onClick'");
    target.iv_rule = Utils.castView(view, R.id.iv_rule, "field 'iv_rule'", ImageView.class);
    view7f0900d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back has no field on the activity. Its view is kept only in view7f0900b4, so that unbind
    // can reach it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900b4 = view;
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
    RegActivity target = this.target;
    // Guards against double unbinding, because target becomes null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_confirm = null;
    target.tv_code_btn = null;
    target.et_phone = null;
    target.et_code = null;
    target.et_pwd = null;
    target.et_pwd_again = null;
    target.et_inviter_tele = null;
    target.tv_title = null;
    // iv_back is not listed here because the activity has no field for it; only its listener is
    // removed below.
    target.iv_rule = null;

    // Each listener is detached before its reference is dropped, so the views stop holding the
    // activity.
    view7f0900e3.setOnClickListener(null);
    view7f0900e3 = null;
    view7f0900e0.setOnClickListener(null);
    view7f0900e0 = null;
    view7f0900d9.setOnClickListener(null);
    view7f0900d9 = null;
    view7f0900b4.setOnClickListener(null);
    view7f0900b4 = null;
  }
}
