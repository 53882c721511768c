/*
 * Binds VerifyActivity's views to its fields and routes clicks on btn_back and tv_timer to the
 * activity's onClick. The constructor looks up each required view under one root and keeps the two
 * clickable views here. unbind reverses all of it and may run only once.
 */
package com.jalnevik.wwhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerifyActivity_ViewBinding implements Unbinder {
  private VerifyActivity target;

  /**
   * Kept so unbind can reach the btn_back listener after the activity field is nulled;
   * view7f0901db does the same for tv_timer.
   */
  private View view7f090032;

  private View view7f0901db;

  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target) {
    // Searches the window's decor view, so the content view must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view7f090032 = view;
    // Debounced so a burst of quick clicks reaches onClick once. The anonymous class captures
    // target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // As with btn_back, one lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tvTimer' and method 'onClick'");
    target.tvTimer = Utils.castView(view, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    view7f0901db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cells are listed code1 to code4, so tvList index 0 is tv_code1.
    target.tvList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_code1, "field 'tvList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_code2, "field 'tvList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_code3, "field 'tvList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_code4, "field 'tvList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyActivity target = this.target;
    // Nulling this.target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.ivLogo = null;
    target.tvTitle = null;
    target.llKeyboard = null;
    target.tvPhone = null;
    target.tvTimer = null;
    target.tvList = null;

    view7f090032.setOnClickListener(null);
    view7f090032 = null;
    view7f0901db.setOnClickListener(null);
    view7f0901db = null;
  }
}
