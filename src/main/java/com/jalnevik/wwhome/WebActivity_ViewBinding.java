/*
 * Binds WebActivity's web view, title, progress bar, bottom bar, contact text and navigation
 * layout to its fields, and forwards clicks on iv_back to the activity's onClick. iv_back is bound
 * for the click alone, with no activity field, so unbind reaches it only through this class.
 */
package com.jalnevik.wwhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View view7f0900a7;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Uses the decor view as root, so call this after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent under source or the view has
    // another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.rlt_bottom = Utils.findRequiredViewAsType(source, R.id.rlt_bottom, "field 'rlt_bottom'", RelativeLayout.class);
    target.tv_contact_customer = Utils.findRequiredViewAsType(source, R.id.tv_contact_customer, "field 'tv_contact_customer'", TextView.class);
    target.ll_watch_navigation = Utils.findRequiredViewAsType(source, R.id.ll_watch_navigation, "field 'll_watch_navigation'", LinearLayout.class);
    // No cast is done because nothing but the listener needs this view.
    view7f0900a7 = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900a7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvTitle = null;
    target.pb = null;
    target.rlt_bottom = null;
    target.tv_contact_customer = null;
    target.ll_watch_navigation = null;

    // Detaching the listener drops the activity reference the anonymous class captured.
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
  }
}
