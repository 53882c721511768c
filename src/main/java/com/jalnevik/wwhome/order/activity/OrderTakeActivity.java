/*
 * Runs the order-taking screen for one order: a map, a detail panel and a navigation button.
 * onCreate binds the views and creates the map and detail helpers. It starts OrderTakePresenter
 * only when the launching intent carries order_id; the presenter then reports back through the
 * OrderTakeView callbacks. Main-thread EventBus events update the distance, or close the screen
 * when a push for this order reports a cancel or a transfer. Photos, taken with the camera or
 * returned as a Uri, come back through onActivityResult, are written to a new file and passed to
 * presenter.uploadPhoto.
 */
package com.jalnevik.wwhome.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.Event;
import cn.jalnevik.common.NaviUtils;
import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.LoadingDialog;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.jalnevik.push.biz.PushDetail;
import com.jalnevik.wwhome.BaseActivity;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.helper.OrderMapHelper;
import com.jalnevik.wwhome.order.presenter.OrderTakePresenter;
import com.jalnevik.wwhome.order.presenter.OrderTakeView;
import com.jalnevik.wwhome.order.bean.SendStatu;
import com.jalnevik.wwhome.order.fragment.PhotoDialogFragment;
import com.jalnevik.wwhome.order.fragment.QhCodeFragment;
import com.jalnevik.wwhome.order.widget.OrderDetailHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderTakeActivity extends BaseActivity implements OrderTakeView {

    @BindView(R.id.map)
    MapView mMap;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.btn_nav)
    TextView mBtnNav;
    @BindView(R.id.include_order_take_detail)
    View orderDetail;
    @BindView(R.id.frag_header)
    RelativeLayout mFragHeader;
    public OrderTakePresenter presenter;
    private OrderDetailHelper detailHelper;
    private OrderMapHelper mapHelper;
    private String orderId;
    /**
     * Camera target created in showPhotoPicker and read back for request code 51; it is also kept
     * in the saved instance state.
     */
    private File photoFile;
    private Uri photoUri;
    private LoadingDialog loadingDialog;
    @BindView(R.id.iv_refresh)
    ImageView iv_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setContentView, so the window is already accelerated when the layout and its
        // MapView are created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_order_take);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // MapView needs every lifecycle step forwarded: onCreate here, then onResume, onPause and
        // onDestroy below.
        mMap.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera target after a recreation, so request 51 can still find the
            // capture.
            photoFile = (File) savedInstanceState.getSerializable("photo_file");
        }
        // The helpers are built before the presenter, so they exist by the time any presenter
        // callback reaches onOrderInfo or onOrderUpdated.
        initHelpers();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("order_id")) {
            orderId = bundle.getString("order_id");
            initPresenter();
        }
    }

    private void initHelpers() {
        mapHelper = new OrderMapHelper(this, mMap.getMap());
        detailHelper = new OrderDetailHelper(this, orderDetail);
    }

    private void initPresenter() {
        presenter = new OrderTakePresenter(this);
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
        // The detail panel's countdown is restarted each time the screen returns to the front.
        detailHelper.restartCountdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this process; its result is read from this file.
        outState.putSerializable("photo_file", photoFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed here so its window is not left attached to a
        // destroyed activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        mMap.onDestroy();
        mapHelper.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so the handlers can touch views directly. A runner update changes
     * the distance only for this order. Cancel events and type-23 events carry JSON handled by the
     * methods below, and all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.event_type) {
            case Event.WS_TYPE_RUNNER_UPDATE:
                // Each case casts the payload to the type it expects; a payload of another type
                // throws ClassCastException.
                OrderInfoForWS order = (OrderInfoForWS) event.event_data;
                if (order == null || order.id == null) {
                    return;
                }
                if (order.id.equals(orderId)) {
                    detailHelper.showDistance(order);
                }
                break;
            case Event.WS_TYPE_ORDER_CANCEL:
                String cancelJson = (String) event.event_data;
                onOrderCanceled(cancelJson);
                break;
            case 23:
                String transferJson = (String) event.event_data;
                onOrderTransferred(transferJson);
                break;
        }
    }

    /**
     * Finishes only when the parsed push's order_id equals this screen's order; empty JSON, a null
     * parse result, no orderId or another order's id leaves the screen open.
     */
    private void onOrderTransferred(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PushDetail pushMsg = Util.fromJson(json, PushDetail.class);
        if (pushMsg == null) {
            return;
        }
        if(TextUtils.isEmpty(orderId) || !orderId.equals(pushMsg.order_id)){
            return;
        }

        Util.toast(this.getApplicationContext(), "该订单已被转至新骑手，正在退出订单流程!");
        this.finish();
    }

    /**
     * Same checks as onOrderTransferred; only the toast text differs.
     */
    void onOrderCanceled(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PushDetail pushMsg = Util.fromJson(json, PushDetail.class);
        if (pushMsg == null) {
            return;
        }
        if(TextUtils.isEmpty(orderId) || !orderId.equals(pushMsg.order_id)){
            return;
        }

        Util.toast(this.getApplicationContext(), "用户已取消该订单，正在退出订单流程!");
        this.finish();
    }

    @Override
    public void onOrderInfo(OrderInfoForWS order) {
        mapHelper.showOrder(order);
    }

    @Override
    public void onOrderUpdated(OrderInfoForWS order) {
        detailHelper.showOrder(order);
        setupNavigation(order);
    }

    /**
     * The button is rebound on each order update, so a tap always uses the latest order passed to
     * onOrderUpdated.
     */
    private void setupNavigation(OrderInfoForWS order) {
        mBtnNav.setOnClickListener(view -> openNavigation(order, view));
    }

    /**
     * With no start_lat it guides to the end point. Otherwise DEF, CALL_SENDER, ARRIVED and
     * PICK_UP guide to the start point, CALL_RECEIVER, HAS_RECEIE and CONFRIM_CODE guide to the
     * end point, and any other status does nothing. The end point is parsed first, so end_lat and
     * end_lng must hold numbers on every path, or Float.parseFloat throws.
     */
    private void openNavigation(OrderInfoForWS orderInfoForWS, View view) {
        LatLonPoint endLatLng = new LatLonPoint(
                Float.parseFloat(orderInfoForWS.end_lat),
                Float.parseFloat(orderInfoForWS.end_lng));
        if (TextUtils.isEmpty(orderInfoForWS.start_lat)) {
            NaviUtils.startGuide(this.getApplicationContext(),
                    endLatLng.getLatitude() + "", endLatLng.getLongitude() + "");
            return;
        }
        SendStatu status = orderInfoForWS.getSendStatu();
        if (SendStatu.DEF.equals(status) || SendStatu.CALL_SENDER.equals(status) ||
                SendStatu.ARRIVED.equals(status) || SendStatu.PICK_UP.equals(status)) {
            LatLonPoint startLatLng = new LatLonPoint(
                    Float.parseFloat(orderInfoForWS.start_lat),
                    Float.parseFloat(orderInfoForWS.start_lng));
            NaviUtils.startGuide(this.getApplicationContext(),
                    startLatLng.getLatitude() + "", startLatLng.getLongitude() + "");
        } else if (SendStatu.CALL_RECEIVER.equals(status) || SendStatu.HAS_RECEIE.equals(status)
                || SendStatu.CONFRIM_CODE.equals(status)) {
            LatLonPoint endLatLonPoint = new LatLonPoint(
                    Float.parseFloat(orderInfoForWS.end_lat),
                    Float.parseFloat(orderInfoForWS.end_lng));
            NaviUtils.startGuide(this.getApplicationContext(),
                    endLatLonPoint.getLatitude() + "", endLatLonPoint.getLongitude() + "");
        }
    }

    @Override
    public void showToast(String message) {
        Util.toast(this, message);
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void showPhotoPicker() {
        // Each call makes a new timestamp-named file in the app's external pictures directory and
        // replaces photoFile, so request 51 reads only the latest one.
        photoFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis() + ".jpg");
        PhotoDialogFragment photoDialogFragment = new PhotoDialogFragment();
        photoUri = Uri.fromFile(photoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.jalnevik.wwhome.fileprovider", photoFile);
        }
        photoDialogFragment.setUri(photoUri);
        photoDialogFragment.setFilePath(photoFile.getAbsolutePath());
        photoDialogFragment.show(getSupportFragmentManager(), "Photo_Dialog_Fragment");
    }

    @Override
    public void showQrCode(String sn, String phone) {
        // The fragment is added over fl_coninter and placed on the back stack, so Back removes it
        // before leaving the activity.
        QhCodeFragment fragment = QhCodeFragment.newInstance(phone, sn);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_coninter, fragment, "QhCodeFragment");
        transaction.addToBackStack("QhCodeFragment");
        transaction.commit();
    }

    @Override
    public void onDeliveryDone(OrderInfoForWS order) {
        Util.toast(this, "订单配送完毕!");
        finish();
    }

    @Override
    public void showDetailMessage(String message) {
        detailHelper.startCountdown(message);
    }

    /**
     * The detail button is disabled on every call, but at most one dialog exists: a repeat call
     * while one is kept only disables the button again. No dialog is created once the activity is
     * finishing.
     */
    @Override
    public void showLoading() {
        detailHelper.disableButton();
        if (loadingDialog == null && !isFinishing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage("请稍候...");
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        detailHelper.enableButton();
        // The button is re-enabled in every case. The dialog, even one the user cancelled, is
        // dismissed and dropped unless the activity is finishing; onDestroy dismisses it then.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showConfirmDialog(String message) {
        // Nothing is shown once the activity is finishing, since a dialog cannot be attached to a
        // window that is going away.
        if (isFinishing()) return;
        View view = getLayoutInflater().inflate(R.layout.dialog_logout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // builder.show() both creates and shows the dialog; the listeners below capture it so each
        // button can dismiss it.
        AlertDialog dialog = builder.show();
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView confirm = view.findViewById(R.id.tv_ok);
        TextView desc = view.findViewById(R.id.tv_desc);
        cancel.setText("取消");
        confirm.setText("确定");
        desc.setText(message);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the confirm button reaches the presenter, and only after the dialog is
                // closed.
                presenter.confirm();
            }
        });
    }

    /**
     * submitText, refreshOrder and getOrderDetailHelper are public so code holding this activity
     * can reach the presenter and the detail panel.
     */
    public void submitText(String orderNum) {
        presenter.submitText(orderNum);
    }

    public void refreshOrder() {
        presenter.refreshOrder();
    }

    public OrderDetailHelper getOrderDetailHelper() {
        return detailHelper;
    }

    /**
     * Asks the server to send the receive code again (the keypad's resend).
     */
    public void requestConfirmCode() {
        presenter.requestConfirmCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for both request codes, leaving photoFile as it
        // was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Camera result: relies on photoFile from showPhotoPicker, kept across a recreation.
            // The capture is copied to a new file, and the copy is uploaded.
            case 51:
                File writeFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        System.currentTimeMillis() + ".jpg");
                Util.copyFile(photoFile.getAbsolutePath(), writeFile.getAbsolutePath());
                presenter.uploadPhoto(writeFile);
                break;
            // Request 52 carries a Uri in the result intent. Handling stops with no message if
            // that Uri is absent, if no existing file is resolved from it, or if no bitmap is
            // decoded from it.
            case 52:
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri uri = data.getData();
                // This local photoFile shadows the field, so the camera target is left untouched.
                File photoFile = Util.getFileFromMediaUri(this, uri);
                if (photoFile == null || !photoFile.exists()) {
                    return;
                }
                Bitmap srcBitmap = Util.getBitmapFormUri(this, uri);
                if (srcBitmap == null) {
                    return;
                }
                // A degree read from the resolved file is applied to the decoded bitmap before it
                // is saved to a new file and uploaded.
                int degree = Util.getBitmapDegree(photoFile.getAbsolutePath());
                Bitmap photoBitmap = Util.rotateBitmapByDegree(srcBitmap, degree);
                File dstFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        System.currentTimeMillis() + ".jpg");
                Util.saveBitmapFromSDCard(photoBitmap, dstFile.getAbsolutePath());
                presenter.uploadPhoto(dstFile);
                break;
        }
    }

    /**
     * One handler for three ids, wired by OrderTakeActivity_ViewBinding through debounced
     * listeners.
     */
    @OnClick({R.id.iv_back, R.id.iv_refresh, R.id.iv_appeal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_appeal:
                submitAppeal();
                break;
            case R.id.iv_refresh:
                refreshMap();
                break;
        }
    }

    private void submitAppeal() {
        presenter.submitAppeal();
    }

    /**
     * Public; does nothing while mapHelper has not been created.
     */
    public void refreshMap() {
        if (mapHelper != null) {
            mapHelper.refresh();
        }
    }

    /**
     * Returns the activity itself as the Context the OrderTakeView interface asks for.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
