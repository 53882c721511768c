/*
 * Shows a list of OrderInfoForWS orders in an AdapterView, one row each. setData replaces the list
 * and notifies the view. getView then inflates or recycles a row and binds it through ViewHolder.
 * It fills status, addresses, straight-line distances from Const.LAT/Const.LNG, remark and amount.
 * Because rows are recycled, every branch sets every view.
 */
package com.jalnevik.wwhome.adapter;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalnevik.common.Util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.constant.Const;

import java.util.ArrayList;
import java.util.List;

public class RealOrderAdapter extends BaseAdapter {
	/**
	 * Null until setData runs; getCount then reports 0, so getView, which reads it unchecked, is
	 * not reached.
	 */
	List<OrderInfoForWS> datas;

	private AppCompatActivity context;

	public RealOrderAdapter(AppCompatActivity context) {
		super();
		this.context = context;
	}

	/**
	 * Caches a row's views so a recycled row skips the lookups; stored as the row's tag.
	 */
	class ViewHolder {
		@BindView(R.id.tv_title)
		TextView tv_title;
		@BindView(R.id.tv_status)
		TextView tv_status;
		@BindView(R.id.tv_get_address)
		TextView tv_get_address;
		@BindView(R.id.tv_get_distance)
		TextView tv_get_distance;
		@BindView(R.id.tv_receive_address)
		TextView tv_receive_address;
		@BindView(R.id.tv_receive_distance)
		TextView tv_receive_distance;
		@BindView(R.id.tv_remark)
		TextView tv_remark;
		@BindView(R.id.tv_money)
		TextView tv_money;
		@BindView(R.id.iv_start)
		ImageView iv_start;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Null empties the adapter; a list set before is left as it is, since the caller still holds
	 * it. A non-null list is kept by reference, not copied.
	 */
	public void setData(List<OrderInfoForWS> datas) {
		if (datas == null) {
			this.datas = new ArrayList<OrderInfoForWS>();
		} else {
			this.datas = datas;
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (datas == null) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed, not the order; getView reads the order from datas instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderInfoForWS data = datas.get(position);
		ViewHolder holder = null;
		// Null convertView means nothing to recycle: inflate, bind a holder and store it in the
		// tag; otherwise reuse that tag.
		if (null == convertView) {
			convertView = context.getLayoutInflater().inflate(R.layout.real_order_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any buss_id other than "6", null included, gets the second icon.
		if ("6".equals(data.buss_id)) {
			holder.iv_start.setImageResource(R.mipmap.icon_send);
		} else {
			holder.iv_start.setImageResource(R.mipmap.buy_empty);
		}
		// Statuses "2" to "6" each map to one label. Any other value, null included, clears the
		// text so a recycled row shows no stale status.
		if ("2".equals(data.order_status)) {
			holder.tv_status.setText("待接单");
		} else if ("3".equals(data.order_status)) {
			holder.tv_status.setText("进行中");
		} else if ("4".equals(data.order_status)) {
			holder.tv_status.setText("待收货");
		} else if ("5".equals(data.order_status)) {
			holder.tv_status.setText("已完成");
		} else if ("6".equals(data.order_status)) {
			holder.tv_status.setText("已取消");
		} else {
			holder.tv_status.setText("");
		}

		// No pickup point: the order is bought nearby, so only the delivery distance is shown
		if (TextUtils.isEmpty(data.start_lat)) {
			// The float distance is truncated, e.g. 1234.9 becomes 1234, before Util.getDis
			// formats it. end_lat and end_lng must parse as numbers or this throws.
			int endDis = (int) AMapUtils.calculateLineDistance(new LatLng(Const.LAT, Const.LNG), new LatLng(Float.parseFloat(data.end_lat), Float.parseFloat(data.end_lng)));
			holder.tv_title.setText(data.buss_name);
			holder.tv_get_address.setText("就近购买");
			// Cleared, since a recycled row may still show a pickup distance.
			holder.tv_get_distance.setText("");
			// Blank detail such as "  " shows just the address; address "A" with detail " 3F "
			// becomes "A【3F】".
			if (data.end_add_detail != null && data.end_add_detail.trim().length() > 0) {
				holder.tv_receive_address.setText(data.end_address + "【" + data.end_add_detail.trim() + "】");
			} else {
				holder.tv_receive_address.setText(data.end_address);
			}
			holder.tv_receive_distance.setText(Util.getDis(endDis));
		} else {
			// Reached when start_lat is non-empty, so start_lng must then parse too.
			int startDis = (int) AMapUtils.calculateLineDistance(new LatLng(Const.LAT, Const.LNG), new LatLng(Float.parseFloat(data.start_lat), Float.parseFloat(data.start_lng)));
			int endDis = (int) AMapUtils.calculateLineDistance(new LatLng(Const.LAT, Const.LNG), new LatLng(Float.parseFloat(data.end_lat), Float.parseFloat(data.end_lng)));

			holder.tv_title.setText(data.buss_name);
			if (data.start_add_detail != null && data.start_add_detail.trim().length() > 0) {
				holder.tv_get_address.setText(data.start_address + "【" + data.start_add_detail.trim() + "】");
			} else {
				holder.tv_get_address.setText(data.start_address);
			}
			holder.tv_get_distance.setText(Util.getDis(startDis));
			if (data.end_add_detail != null && data.end_add_detail.trim().length() > 0) {
				holder.tv_receive_address.setText(data.end_address + "【" + data.end_add_detail.trim() + "】");
			} else {
				holder.tv_receive_address.setText(data.end_address);
			}
			holder.tv_receive_distance.setText(Util.getDis(endDis));
		}

		// Set after the branch since both cases show remark and amount alike.
		holder.tv_remark.setText("备注：" + data.remark);
		holder.tv_money.setText(data.pay_amount);

		return convertView;
	}

}
