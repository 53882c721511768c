/*
 * Shows one tab of the user's order list inside a pull-to-refresh ListView: nearby new orders when
 * tabId is 0, and the user's unfinished orders when tabId is 1. tabId comes from the arguments set
 * by newInstance and is kept across recreation by onSaveInstanceState. It picks both the load path
 * and the empty-list text. Most resumes, and every pull, call reloadOrders, which goes to
 * loadNearbyOrders or loadUndoneOrders. These check the stored balance and insurance state (and,
 * for nearby orders, the token), fetch up to 500 orders, and feed both the adapter and the orders
 * field. Item clicks, and an order named in the launching intent, are handed to the parent
 * fragment, cast to RealTimeFragment, to accept or open.
 */
package com.jalnevik.wwhome.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.jalnevik.wwhome.MainActivity;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.adapter.RealOrderAdapter;
import com.jalnevik.wwhome.app.App;
import com.jalnevik.wwhome.bean.OrderDetailBean;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.bean.OrderNearbyBean;
import com.jalnevik.wwhome.bean.OrderUndoneBean;
import com.jalnevik.wwhome.api.ApiClient;
import com.jalnevik.wwhome.config.AppConfig;
import cn.jalnevik.common.util.CommonUtils;
import cn.jalnevik.common.util.GsonUtils;
import cn.jalnevik.common.ui.PrefUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

/**
 * 订单列表显示fragment
 */
public class NewOrderFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tv_ing_order)
    TextView tv_ing_order;


    /**
     * Created in initView with the same tabId; it receives either the fetched list or null to
     * clear it.
     */
    RealOrderAdapter adapter;

    //订单类型标记,订单类型 0:新订单 1：进行中订单
    private int tabId = -1;

    /**
     * Captured in onAttach; the cast throws ClassCastException for any host other than
     * MainActivity. It serves as context for the adapter and for messages.
     */
    private MainActivity activity;

    /**
     * Stores tabId in the arguments so the framework restores it when it recreates the fragment;
     * pass 0 for new orders or 1 for in-progress ones.
     */
    public static NewOrderFragment newInstance(int tabId) {
        NewOrderFragment fragment = new NewOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabId", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        activity = (MainActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over saved state. If neither holds "tabId", it stays -1, so reloadOrders
        // loads nothing and initView shows the in-progress empty text.
        Bundle args = getArguments();
        if (args != null && args.containsKey("tabId")) {
            tabId = args.getInt("tabId");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("tabId")) {
            tabId = savedInstanceState.getInt("tabId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied. ButterKnife
        // then fills the three @BindView fields that initView needs, so binding must happen before
        // onViewCreated.
        View rootView = inflater.inflate(R.layout.main_frg_new_order, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        adapter = new RealOrderAdapter(activity, tabId);
        lv.setAdapter(adapter);

        // requireNonNull throws at once if the fragment has no activity at this point.
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(Objects.requireNonNull(getActivity())));
        // Only pull-down refresh is used; each pull reaches reloadOrders through
        // onRefreshRequested.
        smartRefreshLayout.setEnableLoadMore(false);

        smartRefreshLayout.setOnRefreshListener(this::onRefreshRequested);

        lv.setOnItemClickListener((parent, view, position, id) -> NewOrderFragment.this.onOrderItemClick(parent, view, position, id));

        if (tabId == 0) {
            tv_ing_order.setText("当前无新订单");
        } else {
            tv_ing_order.setText("当前无进行中订单");
        }
        // The same text serves as the ListView's empty view and is also shown or hidden directly
        // by the load callbacks.
        lv.setEmptyView(tv_ing_order);
    }


    private void onRefreshRequested(RefreshLayout refreshLayout) {
        reloadOrders();
    }


    private void onOrderItemClick(AdapterView parent, View view, int position, long id) {
        // Gate for both tabs: only a user whose user_state equals the approved value may act on an
        // order.
        if (AppConfig.userInfo == null || !"审核成功".equals(AppConfig.userInfo.user_state)) {
            Toast.makeText(getActivity(), "用户信息未获取或审核未通过", Toast.LENGTH_LONG).show();
            return;
        }
        // The position indexes the orders field, so that field must hold the list the adapter
        // shows; loadNearbyOrders and showOrders set both together.
        OrderInfoForWS item = orders.get(position);


        // The cast throws if the parent is another kind of fragment; a null parent makes the click
        // do nothing.
        RealTimeFragment rtFrag = (RealTimeFragment) getParentFragment();

        if (rtFrag == null) return;

        if (tabId == 0) {
            // The "START" preference acts as the accept-orders switch; when it is false, new
            // orders are not taken.
            if (!PrefUtils.getBoolean("START")) {
                //停止接单，不再接收订单
                Toast.makeText(getActivity(), "停止接单了", Toast.LENGTH_LONG).show();
                return;
            }

            // Uses the global undone list that showOrders fills. Because the comparison is
            // strictly greater, a maximum of 3 blocks accepting only once 4 or more unfinished
            // orders are held.
            if (App.getInstance().getUndoneOrders() != null && App.getInstance().getUndoneOrders().size() > App.getInstance().getMaxOrderCount()) {
                Toast.makeText(getActivity(), "还有未完成订单，暂停接单了", Toast.LENGTH_LONG).show();
                return;
            }
            rtFrag.acceptOrder(item);

        } else if (1 == tabId) {
            //第二个页面
            rtFrag.openOrder(item);
        }
    }

    /**
     * The list behind the adapter; it is null until a load succeeds or showOrders runs.
     */
    List<OrderInfoForWS> orders = null;

    /**
     * Nothing in this class changes it, so every request asks for page 0.
     */
    private int page = 0;

    /**
     * 拉取【未完成订单】列表
     */
    private void loadUndoneOrders() {
        // Keeps this load off the new-orders tab.
        if (tabId == 0) return;
        // A balance below 100 ends the refresh silently. A stored value that fails to parse is
        // logged and the load continues.
        try {
            String bal = PrefUtils.getString(AppConfig.KEY_BALANCE);
            float v = Float.parseFloat(bal);
            if (v < 100.f) {
                smartRefreshLayout.finishRefresh();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An insurance state of "0" or empty also ends the refresh without sending a request.
        if ("0".equals(AppConfig.insuranceState) || TextUtils.isEmpty(AppConfig.insuranceState)) {
            smartRefreshLayout.finishRefresh();
            return;
        }

        // No further pages are ever requested, so this single page of up to 500 has to hold the
        // whole list.
        int pageSize = 500;
        ApiClient.getOrderUndone(page, pageSize)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // The null check skips all work if the view fields are null when the
                        // response arrives. On error, showOrders(null) clears both the list and
                        // the global copy.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            showOrders(null);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            Log.e("order_dev", "getOrderUndone onSuccess：" + result);
                            try {
                                Type type = new TypeToken<OrderUndoneBean>() {
                                }.getType();
                                // Parsed through a TypeToken. A null result or any parse exception
                                // clears the list, but a false result flag or null data leaves the
                                // previous list on screen.
                                OrderUndoneBean res = (OrderUndoneBean) GsonUtils.fromJson(result, type);
                                if (res == null) {
                                    showOrders(null);
                                } else {
                                    if (res.isResult() && res != null && res.data != null) {
                                        showOrders(res.data);
                                    }
                                }
                            } catch (Exception e) {
                                showOrders(null);
                            }
                        }
                    }
                });
    }

    /**
     * Hides the empty text first; the callbacks show it again when nothing comes back. A tabId
     * other than 0 or 1 loads nothing.
     */
    public void reloadOrders() {
        tv_ing_order.setVisibility(View.GONE);


        if (tabId == 0) {
            // 刷新接单
            loadNearbyOrders();
        } else if (1 == tabId) {
            loadUndoneOrders();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can recover tabId when the arguments lack it.
        outState.putInt("tabId", tabId);
    }

    /**
     * Lets the launching intent's order_id be handled only once per fragment instance, so later
     * resumes go back to normal reloading.
     */
    private boolean checkOrderIntent = true;//是否检查订单详情
    @Override
    public void onResume() {
        super.onResume();
        if (tabId == 0 && checkOrderIntent) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                Intent intent = fragmentActivity.getIntent();
                Bundle bundle = intent.getExtras();
                // An order_id extra takes priority over one in the data URI's query. Either one
                // loads that single order instead of the list on this resume.
                if (bundle != null && bundle.containsKey("order_id")) {
                    String orderId = bundle.getString("order_id");
                    loadOrderDetail(orderId);
                    checkOrderIntent = false;
                    return;
                }

                Uri uri = intent.getData();
                if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("order_id"))) {
                    String orderId = uri.getQueryParameter("order_id");
                    loadOrderDetail(orderId);
                    checkOrderIntent = false;
                    return;
                }
            }
        }

        // Reached on tab 1, on tab 0 once the intent has been handled, or when the intent carries
        // no order_id.
        reloadOrders();
    }


    /**
     * 拉取附近的新订单列表
     */
    private void loadNearbyOrders() {
        // Without a token no request is made. Every guard here ends the refresh so the header does
        // not keep spinning.
        if (TextUtils.isEmpty(PrefUtils.getString(AppConfig.KEY_TOKEN))) {
            smartRefreshLayout.finishRefresh();
            return;
        }

        // isVisible is false before the fragment is shown or while it is hidden.
        if (!isVisible()) {
            smartRefreshLayout.finishRefresh();
            return;
        }

        try {
            // The "-1" default skips the balance check when none is stored. For example, "85.5"
            // parses below 100 and stops the load with a top-up message.
            String bl =  PrefUtils.getString(AppConfig.KEY_BALANCE,"-1");
            if(!"-1".equals(bl)){
                float v = Float.parseFloat(bl);
                if( v< 100.f){//判断是否小于100元
                    CommonUtils.showMessage(activity, "余额不足，请及时充值,否则无法接单");
                    smartRefreshLayout.finishRefresh();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the undone path, these guards tell the user why nothing loaded.
        if ("0".equals(AppConfig.insuranceState)||TextUtils.isEmpty(AppConfig.insuranceState)) {
            CommonUtils.showMessage(activity, "请购买保险，否则无法接单");
            smartRefreshLayout.finishRefresh();
            return;
        }

        int pageSize = 500;//请求个数
        // Latitude and longitude are sent as strings built by concatenation.
        ApiClient.getOrderNearby(page, pageSize, AppConfig.city, AppConfig.latitude + "", AppConfig.longitude + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            adapter.setData(null);
                            tv_ing_order.setVisibility(View.VISIBLE);
                            // Falls back to the app-wide error text when no exception object is
                            // passed.
                            if (e == null){
                                CommonUtils.showMessage(activity, AppConfig.errorMessage);
                            }
                            else{
                                CommonUtils.showMessage(activity, e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            Log.e("order_dev", "getOrderNearby onSuccess：" + result);
                            OrderNearbyBean order = CommonUtils.fromJson(result, OrderNearbyBean.class);

                            // A null parse result returns without touching the adapter, so the
                            // previous list stays shown.
                            if (order == null) return;
                            if (order.isResult()) {
                                if (order != null && order.data != null && order.data.data != null) {
                                    // orders is replaced even when the new list is empty, which
                                    // keeps it matched with the cleared adapter.
                                    orders = order.data.data;
                                    if (order.data.data.size() > 0) {
                                        adapter.setData(orders);
                                        tv_ing_order.setVisibility(View.GONE);
                                    } else {
                                        adapter.setData(null);
                                        tv_ing_order.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                adapter.setData(null);
                                tv_ing_order.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }


    /**
     * Fetches one order by id and hands it straight to the parent RealTimeFragment, bypassing the
     * list. An empty id does nothing.
     */
    public void loadOrderDetail(String orderId) {

        if (TextUtils.isEmpty(orderId)) return;

        ApiClient.getOrderDetail(orderId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            // A failed fetch clears the list and shows the empty text.
                            adapter.setData(null);
                            tv_ing_order.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                            Log.e("order_dev", "getOrderNearby onSuccess：" + result);
                            OrderDetailBean order = CommonUtils.fromJson(result, OrderDetailBean.class);

                            if (order == null) return;
                            if (order.isResult()) {
                                if (order.data != null && !TextUtils.isEmpty(order.data.id)) {
                                    RealTimeFragment rtFrag = (RealTimeFragment) getParentFragment();
                                    if (rtFrag == null) return;

                                    // Only the START switch is checked here; the undone-count
                                    // limit used on list clicks is not applied.
                                    if (!PrefUtils.getBoolean("START")) {
                                        //停止接单，不再接收订单
                                        Toast.makeText(getActivity(), "停止接单了", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    OrderInfoForWS item = order.data;
                                    String user_id = PrefUtils.getString("user_id");



                                    // An order_status of "6" is reported as cancelled and is not
                                    // passed on.
                                    if ("6".equals(item.order_status)){
                                        CommonUtils.showMessage(activity,"订单已取消");
                                        return;
                                    }
                                    //已被当前用户接单
                                    if (!TextUtils.isEmpty(user_id) && user_id.equals(order.data.accept_user)) {
                                        rtFrag.openOrder(item);
                                    } else {
                                        rtFrag.acceptOrder(order.data);
                                    }


                                }
                            } else {
                                // A false result flag shows a failure toast, while a null parse
                                // result shows nothing.
                                Toast.makeText(getActivity(), "获取订单失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 显示订单列表，并同步到全局的订单列表
     *
     * @param orders
     */
    void showOrders(List<OrderInfoForWS> orders) {
        // Clears the global undone list first, so it mirrors exactly what this call shows, even
        // when the new list is null.
        App.getInstance().getUndoneOrders().clear();//清空数据

        this.orders = orders;

        Fragment prtFrg = getParentFragment();//父 fragment

        if (this.orders != null && this.orders.size() > 0) {
            adapter.setData(this.orders);

            App.getInstance().getUndoneOrders().addAll(this.orders);

            tv_ing_order.setVisibility(View.GONE);

            // Passes the count to the parent; a null or empty list sends -1 rather than 0.
            if (prtFrg != null && (prtFrg instanceof RealTimeFragment)) {
                ((RealTimeFragment) prtFrg).updateOrderCount(this.orders.size());
            }
        } else {
            adapter.setData(null);
            tv_ing_order.setVisibility(View.VISIBLE);


            if (prtFrg != null && (prtFrg instanceof RealTimeFragment)) {
                ((RealTimeFragment) prtFrg).updateOrderCount(-1);
            }
        }
    }
}
