/*
 * Keeps one map and the order last passed to showOrder, and redraws everything on each refresh.
 * All markers are cleared, the runner marker goes at Const.LAT/LNG, then the order's points
 * follow, and the camera is centred on the runner. onDestroy drops both references, after which
 * refresh does nothing.
 */
package com.jalnevik.wwhome.helper;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.constant.Const;

/**
 * The map of OrderTakeActivity: the order's pick-up and destination, and the runner at the last
 * known position (Const.LAT/LNG).
 */
public class OrderMapHelper {
    private AMap map;
    private OrderInfoForWS order;

    public OrderMapHelper(Context context, AMap map) {
        this.map = map;
    }

    public void showOrder(OrderInfoForWS order) {
        this.order = order;
        refresh();
    }

    /**
     * Draws the points again and centres the map on the runner.
     */
    public void refresh() {
        // This is also the state after onDestroy, so a late refresh call simply returns.
        if (map == null) {
            return;
        }
        // clear removes every marker, so markers from an earlier order or an earlier runner
        // position do not pile up.
        map.clear();
        LatLng runner = new LatLng(Const.LAT, Const.LNG);
        map.addMarker(new MarkerOptions().position(runner).title("我的位置"));
        if (order != null) {
            // When start_lat is empty, no pick-up marker is drawn, only the destination; start_lng
            // is parsed only when start_lat is non-empty, so it must then be a number.
            if (!TextUtils.isEmpty(order.start_lat)) {
                map.addMarker(new MarkerOptions().title(order.start_address).position(new LatLng(
                        Double.parseDouble(order.start_lat), Double.parseDouble(order.start_lng))));
            }
            // The destination is always parsed, so a null or non-numeric end_lat or end_lng makes
            // Double.parseDouble throw.
            map.addMarker(new MarkerOptions().title(order.end_address).position(new LatLng(
                    Double.parseDouble(order.end_lat), Double.parseDouble(order.end_lng))));
        }
        // The camera centres on the runner rather than on the order's points, at a fixed zoom of
        // 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(runner, 15));
    }

    public void onDestroy() {
        map = null;
        order = null;
    }
}
