/*
 * Ties a MainActivity to its layout. The drawer, pager, title, tab indicator and its container go
 * into the activity's fields, and a click on the person icon goes to target.onClick through a
 * debouncing listener. Only that icon is kept here, so that unbind can detach its listener after
 * emptying the fields. unbind may run only once.
 */
package com.jalnevik.wwhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jalnevik.common.ui.SimpleViewPagerIndicator;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View ivPersonView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.spi = Utils.findRequiredViewAsType(source, R.id.spi, "field 'spi'", SimpleViewPagerIndicator.class);
    // Kept as a plain View with no cast, so any view type is accepted.
    target.spi_container = Utils.findRequiredView(source, R.id.spi_container, "field 'spi_container'");
    // Found only to receive clicks; the activity has no field for it.
    ivPersonView = Utils.findRequiredView(source, R.id.iv_person, "method 'onClick'");
    ivPersonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.vp = null;
    target.title = null;
    target.spi = null;
    target.spi_container = null;

    ivPersonView.setOnClickListener(null);
    ivPersonView = null;
  }
}
