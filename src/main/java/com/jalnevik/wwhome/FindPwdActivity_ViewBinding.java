/*
 * Ties a FindPwdActivity to its layout. The constructor finds each required view under source,
 * puts four of them into the activity's fields, and routes clicks on send-code, next and the
 * find-password area to target.onClick through debouncing listeners. The three clickable views are
 * kept here so that unbind can detach their listeners. unbind also empties the activity's fields
 * and may run only once.
 */
package com.jalnevik.wwhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  private View view7f0900b9;

  private View view7f0900ba;

  private View view7f090076;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the view is missing or of another type; the quoted text names the field in that
    // error.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", TextView.class);
    // tv_send_code is both a field and a click target, so it is found once as a plain View, kept
    // for unbind and then cast into the field.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tv_send_code' and method 'onClick'");
    target.tv_send_code = Utils.castView(view, R.id.tv_send_code, "field 'tv_send_code'", TextView.class);
    view7f0900b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // btn_next and ll_find_pwd only get click handlers; no field of the activity holds them.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view7f0900ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_find_pwd, "method 'onClick'");
    view7f090076 = view;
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
    FindPwdActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_code = null;
    target.tv_send_code = null;
    target.tv_title = null;

    // Removing the listeners stops the views from holding the activity through them.
    view7f0900b9.setOnClickListener(null);
    view7f0900b9 = null;
    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
  }
}
