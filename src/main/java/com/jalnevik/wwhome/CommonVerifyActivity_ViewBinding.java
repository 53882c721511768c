/*
 * Looks up the views the activity annotates, assigns them to its fields, and routes clicks on the
 * back button and timer label to its onClick. Lookups use butterknife Utils, which throw when a
 * required id is absent or has the wrong type. unbind clears fields and listeners and may run only
 * once per binding.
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

public class CommonVerifyActivity_ViewBinding implements Unbinder {
  private CommonVerifyActivity target;

  /**
   * The two views that got click listeners, held so unbind can detach them.
   */
  private View view2131296306;

  private View view2131296731;

  @UiThread
  public CommonVerifyActivity_ViewBinding(CommonVerifyActivity target) {
    // Views are searched from the window's decor view, so the content view must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonVerifyActivity_ViewBinding(final CommonVerifyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view2131296306 = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tvTimer' and method 'onClick'");
    target.tvTimer = Utils.castView(view, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    view2131296731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list order tv_code1 to tv_code4 is what changeCode relies on when it puts character i
    // into box i.
    target.tvList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_code1, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_code2, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_code3, "field 'tvList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_code4, "field 'tvList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonVerifyActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.ivLogo = null;
    target.tvTitle = null;
    target.llKeyboard = null;
    target.tvPhone = null;
    target.tvTimer = null;
    target.tvList = null;

    // Listeners are removed so the views no longer call into the released activity.
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
    view2131296731.setOnClickListener(null);
    view2131296731 = null;
  }
}
