/*
 * A paged list of trades backed by one ArrayList that the adapter wraps directly. Both the refresh
 * and load-more gestures go through loadTrades, which calls the server and hands the result to
 * showTrades. showTrades is the only place that changes the list, the page counter and the
 * empty-state view. page remembers the last page that loaded successfully, so a failed load leaves
 * the next load-more asking for the same page again.
 */
package com.jalnevik.wwhome;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.Util;

import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.TradeListBean;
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
 * The runner's money movements, page by page: pulling down reloads page 0, pulling up appends the
 * next page; ll_no_data shows while the list is empty.
 */
public class TradeDetailActivity extends BaseActivity {
    @BindView(R.id.srl_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.lv_detail)
    ListView lv_detail;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    List<TradeListBean.TradeBean> trades = new ArrayList<>();
    ArrayAdapter<TradeListBean.TradeBean> adapter;
    /**
     * Index of the last page that loaded successfully; it starts at 0 to match the first request.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_trade_detail);
        ButterKnife.bind(this);
        // The adapter holds the trades list itself, so clearing or adding to trades followed by
        // notifyDataSetChanged updates the rows.
        adapter = new ArrayAdapter<TradeListBean.TradeBean>(this, R.layout.item_trade_detail, R.id.tv_title, trades) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and writes the item's toString into
                // tv_title; the lines below overwrite that text with the trade fields.
                View view = super.getView(position, convertView, parent);
                TradeListBean.TradeBean trade = getItem(position);
                ((TextView) view.findViewById(R.id.tv_title)).setText(trade.title);
                ((TextView) view.findViewById(R.id.tv_money)).setText(trade.money);
                ((TextView) view.findViewById(R.id.tv_time)).setText(trade.time);
                return view;
            }
        };
        lv_detail.setAdapter(adapter);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always starts over from page 0, because pages are counted from 0.
                loadTrades(0);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last successful one. Example: if page is 2, this
                // requests page 3, and page becomes 3 only if that load succeeds.
                loadTrades(page + 1);
            }
        });
        // The first load runs without any pull gesture.
        loadTrades(0);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        finish();
    }

    void loadTrades(final int pageIndex) {
        Api.getTradeList(pageIndex).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Falls back to a fixed message when the library passes no exception.
                showTrades(pageIndex, null, e == null ? Const.API_EXCETION : e.getDisplayMessage());
            }

            @Override
            public void onSuccess(String s) {
                TradeListBean bean = Util.fromJson(s, TradeListBean.class);
                if (bean == null) {
                    showTrades(pageIndex, null, Const.GSON_PARSE_ERR);
                } else {
                    // A result of false, or a missing data field, is passed on as null data, so
                    // the server's msg is shown as a failure.
                    showTrades(pageIndex, bean.isResult() ? bean.data : null, bean.getMsg());
                }
            }
        });
    }

    /** data null means the load failed: msg is shown and the list stays as it was. */
    void showTrades(int pageIndex, List<TradeListBean.TradeBean> data, String msg) {
        // Both spinners are stopped whichever gesture started the load, so neither keeps spinning
        // after a failure.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (data == null) {
            Util.toast(getApplication(), msg);
        } else {
            // page moves only on success.
            page = pageIndex;
            // Page 0 replaces the list and later pages append to it. Example: page 0 with 10 items
            // and page 1 with 4 items give 14 rows, and a later pull-down brings the list back to
            // the fresh page 0.
            if (pageIndex == 0) {
                trades.clear();
            }
            trades.addAll(data);
            adapter.notifyDataSetChanged();
        }
        // Runs after both branches, so a failed first load still shows ll_no_data.
        ll_no_data.setVisibility(trades.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
