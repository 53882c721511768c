/*
 * Wires MyInviteActivity's bound fields and its click handler to the views under a given root
 * view, and undoes that wiring on unbind. The constructor looks up the title, rule icon, indicator
 * and pager, and routes clicks on the rule and back views to the activity's onClick. unbind then
 * nulls those fields and removes the click listeners.
 */
package com.jalnevik.wwhome.my.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jalnevik.common.ui.SimpleViewPagerIndicator;

import com.jalnevik.wwhome.R;

public class MyInviteActivity_ViewBinding implements Unbinder {
  private com.jalnevik.wwhome.my.activity.MyInviteActivity target;

  private View viewIvRule;

  private View viewIvBack;

  public MyInviteActivity_ViewBinding(final com.jalnevik.wwhome.my.activity.MyInviteActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with a message naming the field when the id is missing from the
    // layout, so dropping one of these ids stops the screen at startup.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_rule, "field 'iv_rule' and method 'onClick'");
    target.iv_rule = Utils.castView(view, R.id.iv_rule, "field 'iv_rule'", ImageView.class);
    viewIvRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSpi = Utils.findRequiredViewAsType(source, R.id.spi, "field 'mSpi'", SimpleViewPagerIndicator.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    com.jalnevik.wwhome.my.activity.MyInviteActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.iv_rule = null;
    target.mSpi = null;
    target.mVp = null;

    viewIvRule.setOnClickListener(null);
    viewIvRule = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
