/*
 * Shows one tab's paged invite list and reloads it on pull-to-refresh, on load-more or when a new
 * date filter is applied. Each path sets pageIndex and loadMode and then calls
 * presenter.loadInvites. The presenter answers through the InviteView callbacks: showInvites
 * replaces or appends rows according to loadMode, and onCountUpdated posts the count with this
 * tab's position on EventBus. The tab id and time range come from the arguments built by
 * newInstance; tab 0 is sent to the presenter as 1 and every other tab as 0. The first load runs
 * only when both times are non-empty.
 */
package com.jalnevik.wwhome.my.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import cn.jalnevik.common.DisplayUtils;
import cn.jalnevik.common.Event;
import cn.jalnevik.common.Util;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.my.presenter.InvitePresenter;
import com.jalnevik.wwhome.my.presenter.InviteView;
import com.jalnevik.wwhome.my.adapter.InviteAdapter;
import com.jalnevik.wwhome.my.bean.InvaiteUpdate;
import com.jalnevik.wwhome.my.bean.InviteBean;
import com.jalnevik.wwhome.my.bean.InviteMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class InviteFragment extends Fragment implements OnLoadMoreListener,
        OnRefreshListener, InviteView {
    private Activity activity;
    @BindView(R.id.rl_list)
    RecyclerView rl_list;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.srl_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private InvitePresenter presenter;
    private InviteAdapter adapter;
    private String startTime, endTime;
    /**
     * Two fixed values for loadMode; loadMode starts at refreshMode, so the first reply replaces
     * the list rather than appending to it.
     */
    private int refreshMode = 0, loadMoreMode = 1;
    private int loadMode = refreshMode;
    /**
     * Zero-based page number: reset to 0 by refresh and applyFilter, incremented by load-more.
     */
    private int pageIndex;
    /**
     * Stays 0 when the arguments lack tabId, which the load calls map to presenter value 1.
     */
    private int tabId;

    /**
     * Stores the tab and time range in the arguments bundle, which onAttach reads back; arguments,
     * unlike plain fields, are kept when the system recreates the fragment.
     */
    public static InviteFragment newInstance(int tabId, String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("tabId", tabId);
        bundle.putString("stime", startTime);
        bundle.putString("etime", endTime);
        InviteFragment fragment = new InviteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Precondition: the host context must be an Activity, or this cast throws
        // ClassCastException.
        activity = (Activity) context;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("tabId")) {
            tabId = bundle.getInt("tabId", -1);
            startTime = bundle.getString("stime");
            endTime = bundle.getString("etime");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_invite, null);
        // Fills rl_list, mTvDate and smartRefreshLayout through InviteFragment_ViewBinding;
        // onViewCreated uses all three, so this must run first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every row, the first included, gets 8 dp of space above it (see SpaceItemDecoration).
        rl_list.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(activity, 8.0F)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_list.setLayoutManager(linearLayoutManager);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(Objects.requireNonNull(getActivity())));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(Objects.requireNonNull(getActivity())));
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        presenter = new InvitePresenter(this);
        adapter = new InviteAdapter(R.layout.item_invlite_lv1, new ArrayList<>());
        // Paging is driven by the refresh layout's footer; the adapter's own load-more is turned
        // off so onLoadMore is reached only from the footer.
        adapter.setEnableLoadMore(false);
        rl_list.setAdapter(adapter);
        // Without both times there is no initial load; the list stays empty until a
        // pull-to-refresh or applyFilter.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            presenter.loadInvites(pageIndex, tabId == 0 ? 1 : 0, startTime, endTime);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts from page 0 and marks the reply as a replacement.
        pageIndex = 0;
        loadMode = refreshMode;
        presenter.loadInvites(pageIndex, tabId == 0 ? 1 : 0, startTime, endTime);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request: starting from page 0, the first load-more asks for page
        // 1, the next for page 2.
        pageIndex++;
        loadMode = loadMoreMode;
        presenter.loadInvites(pageIndex, tabId == 0 ? 1 : 0, startTime, endTime);
    }

    @Override
    public void showInvites(List<InviteBean> result) {
        // Set on each reply rather than at setup, so the empty placeholder can appear only once a
        // load has answered.
        adapter.setEmptyView(View.inflate(activity, R.layout.common_empty_view, null));
        // loadMode picks both the spinner to stop and the list update: a refresh replaces the data
        // through setNewData, a load-more appends through addData.
        if (loadMode == refreshMode) {
            smartRefreshLayout.finishRefresh();
            adapter.setNewData(result);
        } else {
            smartRefreshLayout.finishLoadMore();
            assert result != null;
            adapter.addData(result);
        }
    }

    /**
     * Wraps this tab's position and the count in an InvaiteUpdate and posts it as an Event of type
     * 74 to the default EventBus.
     */
    @Override
    public void onCountUpdated(int count) {
        InvaiteUpdate update = new InvaiteUpdate();
        update.pos = tabId;
        update.num = count;
        EventBus.getDefault().post(new Event(74, update));
    }

    @Override
    public void showToast(String msg) {
        Util.toast(activity, msg);
    }

    /**
     * The label shows the menu's name when a menu with a non-empty name is given. With no menu but
     * both times set, it shows the time range. Any other case hides it, a menu with an empty name
     * included. In every case the list restarts at page 0 in refresh mode with the new times, so
     * the reply replaces the current rows.
     */
    public void applyFilter(InviteMenu menu, String startTime, String endTime) {
        adapter.loadMoreComplete();
        if (menu != null && !TextUtils.isEmpty(menu.name)) {
            mTvDate.setText(menu.name);
            mTvDate.setVisibility(View.VISIBLE);
        } else if (menu == null && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            mTvDate.setVisibility(View.VISIBLE);
            mTvDate.setText(String.format("开始时间:%1s--结束时间:%2s", startTime, endTime));
        } else {
            mTvDate.setVisibility(View.GONE);
        }
        pageIndex = 0;
        loadMode = refreshMode;
        // The new times are kept so later refresh and load-more calls query the same range.
        this.startTime = startTime;
        this.endTime = endTime;
        presenter.loadInvites(pageIndex, tabId == 0 ? 1 : 0, startTime, endTime);
    }

    /**
     * Non-static inner class that adds a fixed top offset, in pixels, to every item.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int margin;

        public SpaceItemDecoration(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the top is set and the other sides stay 0, so rows are separated by margin and
            // the first row also sits margin below the list's top edge.
            outRect.top = margin;
        }
    }
}
