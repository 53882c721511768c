/*
 * Binds a SendFragment's list and refresh layout by id from the inflated view, with no click
 * handlers, and clears both fields again in unbind. The constructor throws if either id is missing
 * or has the wrong type; unbind works once and then throws IllegalStateException.
 */
package com.jalnevik.wwhome.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jalnevik.wwhome.R;

public class SendFragment_ViewBinding implements Unbinder {
  private SendFragment target;

  @UiThread
  public SendFragment_ViewBinding(SendFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.smartRefreshLayout = null;
  }
}
