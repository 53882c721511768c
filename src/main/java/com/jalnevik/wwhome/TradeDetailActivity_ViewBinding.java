/*
 * Binds TradeDetailActivity's views with ButterKnife. The constructor looks up the refresh layout,
 * the list and the no-data view by id and routes back-button clicks to target.onClick; unbind
 * clears all of them. Each instance is meant to be unbound only once.
 */
package com.jalnevik.wwhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TradeDetailActivity_ViewBinding implements Unbinder {
	private TradeDetailActivity target;

	private View ivBack;

	@UiThread
	public TradeDetailActivity_ViewBinding(TradeDetailActivity target) {
		// With no source given, the activity's decor view is searched.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public TradeDetailActivity_ViewBinding(final TradeDetailActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType fails when the id is missing or has another type; the string
		// names the field in that error.
		target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
		target.lv_detail = Utils.findRequiredViewAsType(source, R.id.lv_detail, "field 'lv_detail'", ListView.class);
		target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		ivBack = view;
		// DebouncingOnClickListener drops a repeat click that comes right after the first.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TradeDetailActivity target = this.target;
		// target is nulled just below, so a second unbind throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.smartRefreshLayout = null;
		target.lv_detail = null;
		target.ll_no_data = null;

		// Removing the listener drops the view's link back to the activity.
		ivBack.setOnClickListener(null);
		ivBack = null;
	}
}
