/*
 * Assigns a WaitingOrderFragment's ListView and SmartRefreshLayout from the given root view and
 * nulls them in unbind, with no click wiring. A missing or wrongly typed view makes the
 * constructor throw, and setting target to null makes any repeat unbind throw
 * IllegalStateException.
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

public class WaitingOrderFragment_ViewBinding implements Unbinder {
  private WaitingOrderFragment target;

  @UiThread
  public WaitingOrderFragment_ViewBinding(WaitingOrderFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitingOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields marks the binding as used, and the fields are then
    // reached through the local copy.
    this.target = null;

    target.lv = null;
    target.smartRefreshLayout = null;
  }
}
