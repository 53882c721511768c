/*
 * Connects ResetPwdActivity to its layout. tv_title, et_1st and et_2nd are stored as plain fields.
 * iv_back and bt_reset_pwd are also stored, and both send clicks to onClick. unbind clears every
 * field, detaches both listeners, and throws when called twice.
 */
package com.jalnevik.wwhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  private View view7f0900b4;

  private View view7f0900e6;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Searches from the decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // These three views are cast directly and get no listener, so the local view variable is not
    // needed for them.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_1st = Utils.findRequiredViewAsType(source, R.id.et_1st, "field 'et_1st'", EditText.class);
    target.et_2nd = Utils.findRequiredViewAsType(source, R.id.et_2nd, "field 'et_2nd'", EditText.class);
    // The field named btnBack is bound to the iv_back id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.iv_back, "field 'btnBack'", ImageView.class);
    view7f0900b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views reach the same onClick, which must tell them apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reset_pwd, "field 'bt_reset_pwd' and method 'onClick'");
    target.bt_reset_pwd = Utils.castView(view, R.id.bt_reset_pwd, "field 'bt_reset_pwd'", Button.class);
    view7f0900e6 = view;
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
    ResetPwdActivity target = this.target;
    // A second unbind throws, since target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_1st = null;
    target.et_2nd = null;
    target.btnBack = null;
    target.bt_reset_pwd = null;

    // The listeners are removed so the views no longer reference the activity through them.
    view7f0900b4.setOnClickListener(null);
    view7f0900b4 = null;
    view7f0900e6.setOnClickListener(null);
    view7f0900e6 = null;
  }
}
