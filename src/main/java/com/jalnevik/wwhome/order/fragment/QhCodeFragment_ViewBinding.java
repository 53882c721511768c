/*
 * Connects QhCodeFragment's annotated fields and click handler to views found in the inflated
 * layout, and undoes that on unbind. Every lookup is by id and required. The timer and back views
 * share the fragment's onClick through debouncing listeners and are kept so unbind can detach
 * them.
 */
package com.jalnevik.wwhome.order.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnevik.wwhome.R;

public class QhCodeFragment_ViewBinding implements Unbinder {
  private QhCodeFragment target;

  private View timerView;

  private View backView;

  public QhCodeFragment_ViewBinding(final QhCodeFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // tv_timer is both a bound field and a click source, so it is found once, cast for the field
    // and kept in timerView.
    view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tvTimer' and method 'onClick'");
    target.tvTimer = Utils.castView(view, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    timerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // List order sets the tvList indexes: tv_code1 is index 0 and tv_code4 is index 3, matching
    // the character positions that refreshCodeViews writes.
    target.tvList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_code1, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_code2, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_code3, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_code4, "field 'tvList'", TextView.class));
  }

  @Override
  public void unbind() {
    QhCodeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.tvTitle = null;
    target.llKeyboard = null;
    target.tvPhone = null;
    target.tvTimer = null;
    target.tvList = null;

    timerView.setOnClickListener(null);
    timerView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
