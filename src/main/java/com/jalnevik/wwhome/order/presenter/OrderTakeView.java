package com.jalnevik.wwhome.order.presenter;

import android.content.Context;

import com.jalnevik.wwhome.bean.OrderInfoForWS;

/**
 * The order-taking screen as its presenter sees it.
 */
public interface OrderTakeView {
    Context getContext();

    String getOrderId();

    /** The order as loaded, for the map. */
    void onOrderInfo(OrderInfoForWS order);

    /** The order as loaded, for the detail panel and the navigation button. */
    void onOrderUpdated(OrderInfoForWS order);

    /** The order's deadline, "yyyy-MM-dd HH:mm:ss". */
    void showDetailMessage(String message);

    void showToast(String message);

    void showLoading();

    void hideLoading();

    /** Asks the runner; a yes calls the presenter's confirm. */
    void showConfirmDialog(String message);

    void showPhotoPicker();

    /** The receive-code keypad; phone is where the code went. */
    void showQrCode(String sn, String phone);

    void onDeliveryDone(OrderInfoForWS order);
}
