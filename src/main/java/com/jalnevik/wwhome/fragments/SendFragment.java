/*
 * Shows orders in a ListView inside a pull-to-refresh layout. The adapter reads the mOrder list
 * directly, and each row's ViewHolder receives its order through setOrder. The fragment stays
 * subscribed to EventBus from onCreate until onDestroy. doReqOrderData asks the server for nearby
 * orders using the city code and coordinates held in Const and parses the reply into
 * OrderNearbyBean. It shows a toast when the request fails, the reply cannot be parsed, or the
 * server reports no result.
 */
package com.jalnevik.wwhome.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.Event;
import cn.jalnevik.common.Util;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.bean.OrderNearbyBean;
import com.jalnevik.wwhome.constant.Const;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendFragment extends Fragment {
        @BindView(R.id.lv)
        ListView lv;
        @BindView(R.id.smart_layout)
        SmartRefreshLayout smartRefreshLayout;
        /**
         * Starts empty, so the list shows no rows until entries are added here and the adapter is
         * notified.
         */
        List<OrderInfoForWS> mOrder = new ArrayList<>();
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mOrder == null ? 10 : mOrder.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position as a boxed Integer, not the order; code that needs the
                // order must index mOrder.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder vh;
                // A new row is inflated only when ListView passes no recycled view. The holder is
                // stored as the tag so a recycled row skips the id lookups.
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.main_frg_send_item, null);
                    vh = new ViewHolder(convertView);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                // Runs for new and recycled rows alike, so a reused row is given the order at its
                // current position.
                vh.setOrder(mOrder.get(position));
                return convertView;
            }
        };

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // EventBus throws when an object registers twice, so this check keeps registration to
            // once. register also needs at least one @Subscribe method, which processEvent
            // supplies.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.main_frg_send, null);
            // Must run before lv and smartRefreshLayout are used, since ButterKnife fills them
            // from this view.
            ButterKnife.bind(SendFragment.this, view);
            lv.setAdapter(adapter);
            smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
            return view;
        }
        @Override
        public void onDestroy() {
            super.onDestroy();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

        }

        /**
         * ASYNC delivery runs this on an EventBus background thread, so any view work added here
         * has to be posted to the main thread.
         */
        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void processEvent(Event event) {
            if (event == null) return;
        }
        void doReqOrderData() {
            // Coordinates become strings by concatenation; for example, a LAT of 30.5 is sent as
            // "30.5".
            Api.getOrderNearby(0, 500, Const.CITY_CODE, Const.LAT + "", Const.LNG + "")
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // A null exception falls back to the fixed network error text.
                            Util.toastDebug(getActivity(), e == null ? Const.API_EXCETION : e.getDisplayMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.e("devtag", "getOrderNearby onSuccess：" + response);

                            OrderNearbyBean orderNearbyBean = Util.fromJson(response, OrderNearbyBean.class);
                            if (orderNearbyBean == null) {
                                Util.toastDebug(getActivity(), "数据异常");
                                return;
                            }
                            // A parsed reply with a false result shows the server's message to the
                            // user.
                            if (orderNearbyBean.isResult()) {
                                if (orderNearbyBean != null) {
                                    OrderNearbyBean.AllDataBean all_data = orderNearbyBean.data;
                                }
                            } else {
                                Util.toast(getActivity(), orderNearbyBean.getMsg());
                            }
                        }
                    });
        }

        /**
         * The generated SendFragment$ViewHolder_ViewBinding fills these public fields and forwards
         * button clicks to onClick through a debouncing listener.
         */
        class ViewHolder implements View.OnClickListener {
            @BindView(R.id.bt_view_order)
            public Button bt_view_order;
            @BindView(R.id.tv_order_type)
            public TextView tv_order_type;
            @BindView(R.id.tv_time_type)
            public TextView tv_time_type;
            @BindView(R.id.tv_time_desc)
            public TextView tv_time_desc;
            @BindView(R.id.tv_fee)
            public TextView tv_fee;
            @BindView(R.id.tv_fetch_dis)
            public TextView tv_fetch_dis;
            @BindView(R.id.tv_dest_dist)
            public TextView tv_dest_dist;
            @BindView(R.id.tv_buy_address)
            public TextView tv_buy_address;
            @BindView(R.id.tv_dest_address)
            public TextView tv_dest_address;
            @BindView(R.id.tv_order_level)
            public TextView tv_order_level;
            @BindView(R.id.tv_goods_price)
            public TextView tv_goods_price;

            public ViewHolder(View view) {
                ButterKnife.bind(ViewHolder.this, view);
            }

            public void setOrder(OrderInfoForWS orderInfoForWS) {

            }

            @Override
            @OnClick(R.id.bt_view_order)
            public void onClick(View view) {

            }
        }
    }
