/*
 * Every load, the first one and each pull, goes through loadOrders. Its callback sends request
 * errors, unparsable replies and server answers alike into showOrders. showOrders ends the pull
 * animations, then either toasts the message or puts the page into orders and hands the list to
 * the adapter. page changes only on success, so a failed load-more asks for the same next page
 * again.
 */
package com.jalnevik.wwhome;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.jalnevik.common.Util;

import com.jalnevik.wwhome.adapter.RealOrderAdapter;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.bean.OrderUndoneBean;
import com.jalnevik.wwhome.constant.Const;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * The runner's orders in every state, listed with RealOrderAdapter: pulling down reloads page 0,
 * pulling up appends the next page.
 */
public class PersonalOrderListActivity extends BaseActivity {
    SmartRefreshLayout smartRefreshLayout;
    View ll_no_data;
    RealOrderAdapter adapter;
    List<OrderInfoForWS> orders = new ArrayList<>();
    /**
     * Index of the last page that loaded successfully.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_personal_order_list);
        smartRefreshLayout = findViewById(R.id.srl_refreshLayout);
        ll_no_data = findViewById(R.id.ll_no_data);
        adapter = new RealOrderAdapter(this);
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadOrders(0);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After pages 0 and 1 have loaded, a pull up asks for page 2; if that fails, page
                // stays 1.
                loadOrders(page + 1);
            }
        });
        loadOrders(0);
    }

    void loadOrders(final int pageIndex) {
        Api.getOrderList(pageIndex).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // With no exception object, a fixed message from Const is shown instead.
                showOrders(pageIndex, null, e == null ? Const.API_EXCETION : e.getDisplayMessage());
            }

            @Override
            public void onSuccess(String s) {
                // null when the text is not JSON of this shape.
                OrderUndoneBean bean = Util.fromJson(s, OrderUndoneBean.class);
                if (bean == null) {
                    showOrders(pageIndex, null, Const.GSON_PARSE_ERR);
                } else {
                    // A reply the server marks as failed counts as a failed load, and its msg is
                    // toasted.
                    showOrders(pageIndex, bean.isResult() ? bean.data : null, bean.getMsg());
                }
            }
        });
    }

    /** data null means the load failed: msg is shown and the list stays as it was. */
    void showOrders(int pageIndex, List<OrderInfoForWS> data, String msg) {
        // Both are ended whichever pull started the load, so neither animation is left running.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (data == null) {
            Util.toast(getApplication(), msg);
        } else {
            page = pageIndex;
            // Page 0 replaces the list, so a refresh drops the pages appended before it.
            if (pageIndex == 0) {
                orders.clear();
            }
            orders.addAll(data);
            adapter.setData(orders);
        }
        // Checked after failures too, so a failed first load still shows the empty view.
        ll_no_data.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
