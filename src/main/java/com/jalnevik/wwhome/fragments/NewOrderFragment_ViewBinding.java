/*
 * Fills NewOrderFragment's three view fields from an inflated layout and sets them back to null on
 * unbind.
 */
package com.jalnevik.wwhome.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jalnevik.wwhome.R;

public class NewOrderFragment_ViewBinding implements Unbinder {
  private NewOrderFragment target;

  /**
   * Each lookup throws if its id is missing or has the wrong view type, and the message names the
   * field.
   */
  public NewOrderFragment_ViewBinding(NewOrderFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.tv_ing_order = Utils.findRequiredViewAsType(source, R.id.tv_ing_order, "field 'tv_ing_order'", TextView.class);
  }

  @Override
  public void unbind() {
    NewOrderFragment target = this.target;
    // Because target is cleared first, a second unbind is detected and throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.lv = null;
    target.tv_ing_order = null;
  }
}
