/*
 * Shows a list inside a pull-to-refresh layout and reloads unfinished orders when a start-work
 * event arrives. The fragment stays registered with EventBus from onCreate to onDestroy. A
 * COMMON_START_WORK event leads to doUndoneOrderData, which fetches the orders and parses them
 * into OrderUndoneBean. When the server reports no result, it toasts the server's message. The
 * adapter always reports ten rows of the same inflated item layout.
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
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jalnevik.common.Event;
import cn.jalnevik.common.GsonUtil;
import cn.jalnevik.common.Util;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.bean.OrderUndoneBean;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitingOrderFragment extends Fragment {
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartRefreshLayout;
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused as is. No per-position content is set, so a
            // recycled row needs no reset.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.main_frg_wating_item, null);
            }
            return convertView;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps registration to once, since EventBus throws on a second register of the
        // same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Uses the same main_frg_send layout as SendFragment. The binding below needs that layout
        // to contain the lv and smart_layout ids, and throws otherwise.
        View view = inflater.inflate(R.layout.main_frg_send, null);
        ButterKnife.bind(WaitingOrderFragment.this, view);
        lv.setAdapter(adapter);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances onCreate, so events still arrive after the view is torn down
        // and before this runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void processEvent(Event event) {
        if (event == null) return;
        // Starting work triggers a reload of undone orders. It runs on the async background thread.
        switch (event.event_type) {
            // Other event types fall through the switch and are ignored.
            case Event.COMMON_START_WORK:
                doUndoneOrderData();
                break;
        }
    }
    void doUndoneOrderData() {
        Api.getOrderUndone(0, 500)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.e("devtag", "getOrderUndone onSuccess：" + response);
                        // The TypeToken supplies the full target type to GsonUtil. A parse failure
                        // gives null and returns silently.
                        OrderUndoneBean orderUndoneBean = GsonUtil.toBean(response,new TypeToken<OrderUndoneBean>(){}.getType());
                        if (orderUndoneBean == null) {
                            return;
                        }
                        // A parsed reply whose result is false shows the server's message.
                        if (orderUndoneBean.isResult()) {
                            if (orderUndoneBean != null) {
                                List<OrderInfoForWS> all_data = orderUndoneBean.data;
                            }
                        } else {
                            Util.toast(getActivity(), orderUndoneBean.getMsg());
                        }
                    }
                });
    }
}
