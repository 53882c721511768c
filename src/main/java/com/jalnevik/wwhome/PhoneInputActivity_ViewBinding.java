/*
 * Connects PhoneInputActivity to its layout. The two-argument constructor finds each required view
 * under the source view, stores it in the activity's fields, and routes clicks on btn_back and
 * btn_next to onViewClicked. The one-argument constructor uses the activity window's decor view as
 * the source. unbind reverses all of this and may run only once.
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

public class PhoneInputActivity_ViewBinding implements Unbinder {
  private PhoneInputActivity target;

  private View view7f0900da;

  private View view7f0900ba;

  @UiThread
  public PhoneInputActivity_ViewBinding(PhoneInputActivity target) {
    // Searches the whole window, so it must run after setContentView; Utils.findRequiredView
    // throws if any required id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneInputActivity_ViewBinding(final PhoneInputActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    // Keeps the clickable view so unbind can remove its listener later.
    view7f0900da = view;
    // The debouncing listener filters rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same method, so onViewClicked has to tell them apart by the view's
        // id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view7f0900ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.ivLogo = null;
    target.btnNext = null;
    target.etInput = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    view7f0900da.setOnClickListener(null);
    view7f0900da = null;
    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;
  }
}
