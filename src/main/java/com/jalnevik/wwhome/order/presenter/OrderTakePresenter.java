/*
 * Walks one taken order through its delivery steps on the server. refreshOrder loads the order
 * into the shared order field, and performNextStep switches on that order's SendStatu. Steps that
 * need the runner first (confirm dialog, photo, receive code) go through the view and come back
 * through confirm, uploadPhoto or submitText. Each step done calls saveNextStep, which stores
 * status + 1 and then reloads the order, so the next performNextStep sees the new step. Every
 * request uses the inner Callback, which parses the JSON answer and turns errors and refusals into
 * toasts.
 */
package com.jalnevik.wwhome.order.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import cn.jalnevik.common.Util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.CommonBean;
import com.jalnevik.wwhome.bean.OrderDetailBean;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.order.bean.AppealMsgBean;
import com.jalnevik.wwhome.order.bean.OrderPhotoUploadBean;
import com.jalnevik.wwhome.order.bean.OrderTimeInfo;
import com.jalnevik.wwhome.order.bean.SaveStepInfo;
import com.jalnevik.wwhome.order.bean.SendStatu;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;

/**
 * Walks one taken order through its delivery steps (SendStatu) on the server: the order's status
 * is the step due next, and each step done moves it on by one.
 */
public class OrderTakePresenter {
    /**
     * The screen; also the source of the order id and the Context used to start the dialer.
     */
    private final OrderTakeView view;
    /**
     * Set only by refreshOrder; stays null until the first detail answer, so the step methods do
     * nothing before then.
     */
    private OrderInfoForWS order;

    public OrderTakePresenter(OrderTakeView view) {
        this.view = view;
    }

    public void start() {
        // The detail request and the deadline request are sent together; their answers may arrive
        // in either order.
        refreshOrder();
        // Passed false, so the deadline request puts up no busy indicator.
        Api.getOrderTime(view.getOrderId()).execute(new Callback<OrderTimeInfo>(OrderTimeInfo.class, false) {
            @Override
            void onResult(OrderTimeInfo bean) {
                view.showDetailMessage(bean.data);
            }
        });
    }

    public void refreshOrder() {
        Api.getOrderDetail(view.getOrderId()).execute(new Callback<OrderDetailBean>(OrderDetailBean.class, true) {
            @Override
            void onResult(OrderDetailBean bean) {
                // An accepted answer without data is treated like an unreadable one.
                if (bean.data == null) {
                    view.showToast(Const.GSON_PARSE_ERR);
                    return;
                }
                order = bean.data;
                // Both callbacks get the same object: one for the map, one for the detail panel.
                view.onOrderInfo(order);
                view.onOrderUpdated(order);
            }
        });
    }

    /**
     * The action button: does the step that is due.
     */
    public void performNextStep() {
        // Before the first detail has loaded, the button does nothing.
        if (order == null) {
            return;
        }
        switch (order.getSendStatu()) {
            case CALL_SENDER:
                callSender(true);
                break;
            case ARRIVED:
                // Nothing is saved here; the step moves on only when the runner's yes reaches
                // confirm.
                view.showConfirmDialog("确认已到达取货地点？");
                break;
            case PICK_UP:
                // The step moves on after the chosen photo is uploaded, in uploadPhoto.
                view.showPhotoPicker();
                break;
            case CALL_RECEIVER:
                callReceiver(true);
                break;
            case HAS_RECEIE:
                view.showConfirmDialog("确认已送达收货地点？");
                break;
            case CONFRIM_CODE:
                // Sends the code to the customer first; the keypad opens only if the server
                // accepts.
                Api.sendReceiveCode(order.id).execute(new Callback<CommonBean>(CommonBean.class, true) {
                    @Override
                    void onResult(CommonBean bean) {
                        view.showQrCode(order.id, order.seller_tel);
                    }
                });
                break;
            case FINISHED:
                // The last step only reports completion and saves nothing.
                view.onDeliveryDone(order);
                break;
            default:
                // Any other status has no action of its own and just moves on by one.
                saveNextStep();
                break;
        }
    }

    /**
     * The runner said yes to the step's question.
     */
    public void confirm() {
        saveNextStep();
    }

    /**
     * Dials the sender; as the step that is due, also moves the order on.
     */
    public void callSender(boolean isStep) {
        if (order != null) {
            // The number dialled here is the order's buyer_tel.
            dial(order.buyer_tel, isStep);
        }
    }

    public void callReceiver(boolean isStep) {
        if (order != null) {
            dial(order.seller_tel, isStep);
        }
    }

    private void dial(String phone, boolean isStep) {
        // ACTION_DIAL only opens the dialer with the number filled in; the call itself is left to
        // the runner.
        view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        if (isStep) {
            // The step is saved right away, without waiting for the call to happen.
            saveNextStep();
        }
    }

    public void uploadPhoto(File photo) {
        Api.uploadOrderPhoto(view.getOrderId(), photo).execute(new Callback<OrderPhotoUploadBean>(OrderPhotoUploadBean.class, true) {
            @Override
            void onResult(OrderPhotoUploadBean bean) {
                // Only a successful upload moves the order past the pick-up step.
                saveNextStep();
            }
        });
    }

    /**
     * The receive code typed on the keypad.
     */
    public void submitText(String code) {
        // An accepted code ends the delivery on the screen; no step is saved here.
        Api.checkReceiveCode(view.getOrderId(), code).execute(new Callback<CommonBean>(CommonBean.class, true) {
            @Override
            void onResult(CommonBean bean) {
                view.onDeliveryDone(order);
            }
        });
    }

    /**
     * Sends the receive code to the customer again.
     */
    public void requestConfirmCode() {
        // No busy indicator; the only feedback is the toast.
        Api.sendReceiveCode(view.getOrderId()).execute(new Callback<CommonBean>(CommonBean.class, false) {
            @Override
            void onResult(CommonBean bean) {
                view.showToast("收货码已重新发送");
            }
        });
    }

    public void submitAppeal() {
        // Without a loaded order, the appeal is sent with an empty step description.
        String step = order == null ? "" : order.getSendStatu().getMdes();
        Api.appeal(view.getOrderId(), "订单申诉，当前步骤：" + step).execute(new Callback<AppealMsgBean>(AppealMsgBean.class, true) {
            @Override
            void onResult(AppealMsgBean bean) {
                // Shows the server's own message when it sends one, otherwise a default text.
                view.showToast(TextUtils.isEmpty(bean.getMsg()) ? "申诉已提交" : bean.getMsg());
            }
        });
    }

    /**
     * Straight-line distances from the runner (Const.LAT/LNG) to the pick-up and the destination.
     */
    public void showDistance(OrderInfoForWS order, TextView tvGetDistance, TextView tvReceiveDistance) {
        LatLng runner = new LatLng(Const.LAT, Const.LNG);
        // Coordinates arrive as strings and are parsed as floats; the metre count is truncated to
        // int. For example, 2500 m shows as 距我2.5公里 and 999 m as 距我999米.
        int receive = (int) AMapUtils.calculateLineDistance(runner,
                new LatLng(Float.parseFloat(order.end_lat), Float.parseFloat(order.end_lng)));
        tvReceiveDistance.setText("距我" + Util.getDis(receive));
        // An order without a pick-up latitude clears the pick-up distance instead of computing it.
        if (TextUtils.isEmpty(order.start_lat)) {
            tvGetDistance.setText("");
        } else {
            int get = (int) AMapUtils.calculateLineDistance(runner,
                    new LatLng(Float.parseFloat(order.start_lat), Float.parseFloat(order.start_lng)));
            tvGetDistance.setText("距我" + Util.getDis(get));
        }
    }

    private void saveNextStep() {
        // The next status is the current step's numeric type plus one, so a step of type "3" saves
        // 4; getMtype must hold a decimal integer.
        int next = Integer.parseInt(order.getSendStatu().getMtype()) + 1;
        Api.saveStep(order.id, next).execute(new Callback<SaveStepInfo>(SaveStepInfo.class, true) {
            @Override
            void onResult(SaveStepInfo bean) {
                // Reloading is what moves performNextStep on, because it switches on the refreshed
                // order's status.
                refreshOrder();
            }
        });
    }

    /**
     * Parses the answer; a refused one is shown to the runner, an accepted one handed to onResult.
     * With loading, the screen shows it is busy until the answer comes.
     */
    private abstract class Callback<T extends CommonBean> extends SimpleCallBack<String> {
        private final Class<T> type;
        private final boolean loading;

        Callback(Class<T> type, boolean loading) {
            this.type = type;
            this.loading = loading;
            // The indicator goes up when the callback object is built, which happens just before
            // execute sends the request.
            if (loading) {
                view.showLoading();
            }
        }

        @Override
        public void onError(ApiException e) {
            // Both outcomes hide the indicator, so each shown indicator is hidden exactly once.
            if (loading) {
                view.hideLoading();
            }
            // A missing exception falls back to the generic API error text.
            view.showToast(e == null ? Const.API_EXCETION : e.getDisplayMessage());
        }

        @Override
        public void onSuccess(String s) {
            if (loading) {
                view.hideLoading();
            }
            // Util.fromJson returns null for text that is not valid JSON, so an HTML error page
            // ends in the parse-error toast.
            T bean = Util.fromJson(s, type);
            if (bean == null) {
                view.showToast(Const.GSON_PARSE_ERR);
            } else if (!bean.isResult()) {
                view.showToast(bean.getMsg());
            } else {
                onResult(bean);
            }
        }

        /**
         * Runs only on an answer that parsed and carries result true.
         */
        abstract void onResult(T bean);
    }
}
