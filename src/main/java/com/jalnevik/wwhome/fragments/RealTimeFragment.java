/*
 * Runs a courier's main screen: a pull-to-refresh order list with a new-order tab and an
 * in-progress tab, plus a personal-center panel, shown one at a time. AMap location fixes fill the
 * shared Const.LAT, Const.LNG, Const.CITY_CODE and Const.CURRENT_CITY that the order queries,
 * distance labels and accept call read, and while the persisted "START" flag is true they push the
 * runner's position through WSManager. Main-thread EventBus events carry websocket pushes that
 * refresh the list, open an accept dialog or answer position queries. Accepting an order creates a
 * chat group on an io thread, calls the accept API, then opens the detail page.
 */
package com.jalnevik.wwhome.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.Event;
import cn.jalnevik.common.GsonUtil;
import cn.jalnevik.common.PermissionUtils;
import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.Cfg;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.easeui.EaseManager;
import com.hyphenate.exceptions.HyphenateException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalnevik.wwhome.AboutmeActivity;
import com.jalnevik.wwhome.LoginActivity;
import com.jalnevik.wwhome.MainActivity;
import com.jalnevik.wwhome.PersonalOrderListActivity;
import com.jalnevik.wwhome.PhoneInputActivity;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.ScreenLockedRemindActivity;
import com.jalnevik.wwhome.TradeDetailActivity;
import com.jalnevik.wwhome.VerifyActivity;
import com.jalnevik.wwhome.WebActivity;
import com.jalnevik.wwhome.WithdrawalActivity;
import com.jalnevik.wwhome.adapter.RealOrderAdapter;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.app.App;
import com.jalnevik.wwhome.bean.AcceptOrderBean;
import com.jalnevik.wwhome.bean.AgreeCancelBean;
import com.jalnevik.wwhome.bean.CancelOrderBean;
import com.jalnevik.wwhome.bean.CommonBean;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.bean.OrderNearbyBean;
import com.jalnevik.wwhome.bean.OrderUndoneBean;
import com.jalnevik.wwhome.bean.PublishBean;
import com.jalnevik.wwhome.bean.ShareContentBean;
import com.jalnevik.wwhome.bean.UserRealtimeBean;
import com.jalnevik.wwhome.bean.WSQueryRunnerPos;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.manager.VoiceManager;
import com.jalnevik.wwhome.manager.WSManager;
import com.jalnevik.wwhome.my.activity.MyInviteActivity;
import com.jalnevik.wwhome.util.LogUtil;
import com.jalnevik.wwhome.view.ShareDialog;
import com.jalnevik.wwhome.view.TakeOrderDialog;
import com.jalnevik.wwhome.wxapi.WXManager;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeFragment extends Fragment implements AMapLocationListener, View.OnClickListener {

    /**
     * REAL_TIME and PERSONAL_CENTER (0 and 1) are the values of currentPanel; they are a separate
     * numbering from TAB_REAL_TIME and TAB_PERSONAL_CENTER (1 and 2), which go to updateBtnStatus
     * and mCurTab.
     */
    private static final int REAL_TIME = 0;
    private static final int PERSONAL_CENTER = 1;
    private static final String TAG = "RealTimeFragment";

    /**
     * Set by a cast in onAttach, so the host must be a MainActivity; nearly every method
     * dereferences it without a null check.
     */
    private MainActivity activity;
    public static final int TAB_REAL_TIME = 1;
    public static final int TAB_PERSONAL_CENTER = 2;
    /**
     * Set only by clickNewOrderTab and clickOnGoingOderTab; refreshOrderList, item clicks and
     * updateIngOrder branch on it, and any other value makes refreshOrderList query nothing.
     */
    private int currentTab = 0; //0 表示新订单 1表示正在进行中的订单
    /**
     * Index into mCurOrderList of the in-progress order whose detail page was opened last; it
     * stays -1 until a detail is opened, and saveImageFromUrl sends a photo only while it is a
     * valid index.
     */
    private int currentOnGoingPosition = -1;

    @BindView(R.id.tv_real_time)
    TextView tv_real_time;
    @BindView(R.id.tv_personal_center)
    TextView tv_perconal_center;
    @BindView(R.id.rl_personal_center)
    RelativeLayout rl_personal_center;
    @BindView(R.id.tv_address)
    TextView mAddress;
    @BindView(R.id.tv_refresh_address)
    TextView mAddressRefresh;

    @BindView(R.id.lv)
    ListView lv;
    /**
     * One adapter serves both tabs, so the list shows whichever of queryNewOrder or updateIngOrder
     * last called setData.
     */
    RealOrderAdapter adapter;
    @BindView(R.id.tv_start_work)
    TextView mStartWork;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.tv_ing_order)
    TextView tv_ing_order;

    @BindView(R.id.tv_invite_wwUser)
    TextView tv_invite_wwUser;
    @BindView(R.id.tv_invite_wwhome)
    TextView tv_invite_wwhome;
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.ll_goto_verify)
    LinearLayout ll_goto_verify;

    /**
     * The nonce is appended once, when the field is initialised, so the URL is fixed for this
     * fragment instance; MyWebViewClient.onPageFinished compares loaded URLs against this exact
     * string.
     */
    String mUrl = "https://api.service.example/wwk/Android/qrCode/index.html?t=" + WebActivity.getNonce();

    /**
     * Holds the single accept dialog that may be open; showAcceptOrderDialog dismisses any earlier
     * one before building a new one.
     */
    TakeOrderDialog acceptDialog = null;
    /**
     * Last parsed nearby-order response; the item-click handler indexes nearbyBean.data.data by
     * list position, which matches only because queryNewOrder hands that same list to the adapter.
     */
    OrderNearbyBean nearbyBean = null;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * True until the first successful fix, which triggers a list refresh whether or not the runner
     * is working.
     */
    private boolean isFirstLocationed = true;
    /**
     * Raised when a fix arrives while Const.LAT is still 0, so the in-progress list is pushed
     * through updateIngOrder again once coordinates exist.
     */
    private boolean isNeedUpdateIngOrder = false;

    /**
     * mOldAMapLocation is the baseline the next move is measured from and is advanced only when a
     * position push happens; mCurAMapLocation is always the newest successful fix.
     */
    AMapLocation mOldAMapLocation = null;
    AMapLocation mCurAMapLocation = null;

    //0 主界面 1 个人中心
    private int currentPanel = REAL_TIME;

    @Override
    public void onAttach(Activity activity) {
        // The deprecated onAttach(Activity) overload is used; a host that is not a MainActivity
        // throws ClassCastException here.
        this.activity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a re-created
        // fragment from failing; onDestroy unregisters with the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // VoiceManager must be initialised before play() speaks any prompt.
        VoiceManager.getInstance(activity).init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_frg_real_time, null);
        // Binding has to come before any @BindView field is touched below, including the listeners
        // and bindListener.
        ButterKnife.bind(this, view);
        adapter = new RealOrderAdapter(activity);
        lv.setAdapter(adapter);

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reuses refreshOrderList, so it reloads whichever tab currentTab names;
        // each query's callbacks call finishRefresh to stop the header.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshOrderList();
            }
        });

        // Default empty-list text for the new-order tab; clickOnGoingOderTab swaps it for the
        // in-progress wording.
        tv_ing_order.setText("当前无新订单");

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // On the new-order tab the clicked row maps to nearbyBean.data.data at the same
                // index; runners whose user_state is not "审核成功" get no dialog.
                if (currentTab == 0) {
                    if (nearbyBean != null && nearbyBean.data != null && nearbyBean.data.data != null) {
                        final OrderInfoForWS order = nearbyBean.data.data.get(i);
                        if (Const.USER_DATA == null || !"审核成功".equals(Const.USER_DATA.user_state)) {
                            return;
                        }
                        showAcceptOrderDialog(order);
                    }
                } else if (1 == currentTab) {
                    // The same approval check guards the in-progress tab, where rows come from
                    // mCurOrderList instead.
                    if (Const.USER_DATA == null || !"审核成功".equals(Const.USER_DATA.user_state)) {
                        return;
                    }
                    if (mCurOrderList != null && mCurOrderList.get(i) != null) {
                        // Joining the order's chat group runs on its own thread, so the detail
                        // page opens without waiting for it.
                        if (!TextUtils.isEmpty(mCurOrderList.get(i).chat_id)) {
                            joinGroup(mCurOrderList.get(i).chat_id);
                        }
                        // Recorded here and then recomputed by gotoOrderDetail through indexOf, so
                        // a later goods photo goes to this order's chat.
                        currentOnGoingPosition = i;
                        gotoOrderDetail(mCurOrderList.get(i));
                    }

                }
            }
        });

        // bindListener must run first because updateLoginState, called from reqUserData's callback
        // and onResume, uses the personal-center TextViews it looks up; initLocation starts the
        // fixes that queryNewOrder and the accept distances depend on.
        bindListener();
        updateBtnStatus(TAB_REAL_TIME);
        initLocation();
        reqUserData();
        queryOnGoingOrder();
        initWV();
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    void initWV() {
        // The page starts at 25% scale; together with wide viewport and overview mode it is fitted
        // to the screen width.
        webView.setInitialScale(25);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is required both for the injected setToken/setCity calls and for the page to
        // call the "android" bridge object.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setLoadWithOverviewMode(true);
        // No caching, combined with the nonce in mUrl, makes each load fetch a fresh copy of the
        // page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes the bridge to page scripts as the global object "android"; only methods marked
        // @JavascriptInterface are callable from JavaScript.
        webView.addJavascriptInterface(new AboutJavaScriptinterface(activity), "android");

        webView.setWebViewClient(new MyWebViewClient() {
        });
        // setMixedContentMode exists only from Lollipop on, so older devices keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        try {
            // Any exception from loading is printed and swallowed, leaving the WebView blank
            // rather than failing onCreateView.
            webView.loadUrl(mUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the stored token and current city into the loaded page; it hops to the UI thread
     * because evaluateJavascript must run on the WebView's thread, and each call is skipped while
     * its value is empty.
     */
    void invokeJs() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(Cfg.getString(Const.TOKEN))) {
                    Util.toastDebug(activity, "calljs  javascript:setToken(***)");
                    Log.e("devlog", "Cfg.getString(Const.TOKEN) : ***");
                    // JSONObject.quote turns the value into a quoted, escaped JavaScript string,
                    // so a token like ab"c becomes "ab\"c" and cannot break out of the call.
                    webView.evaluateJavascript("javascript:setToken(" + JSONObject.quote(Cfg.getString(Const.TOKEN)) + ")",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    //此处为 js 返回的结果
                                    Log.e("devlog", "onReceiveValue setToken:" + s);
                                }
                            });
                }
                // City is sent only when both name and code are known, which happens after the
                // first location fix; e.g. city "CityA" with code "410100" becomes
                // setCity("CityA","410100").
                if (!TextUtils.isEmpty(Const.CURRENT_CITY) && !TextUtils.isEmpty(Const.CITY_CODE)) {
                    webView.evaluateJavascript("javascript:setCity(" + JSONObject.quote(Const.CURRENT_CITY) + ","
                                    + JSONObject.quote(Const.CITY_CODE) + ")",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    //此处为 js 返回的结果
                                    Log.e("devlog", "onReceiveValue setCity:" + s);
                                }
                            });
                }
            }
        });

    }

    /**
     * Bridge object handed to addJavascriptInterface; its methods are invoked by the WebView on a
     * background thread, not the main thread.
     */
    public class AboutJavaScriptinterface {
        Context mContext;

        public AboutJavaScriptinterface(Context mContext) {
            this.mContext = mContext;
        }


        /**
         * Called from page script with a share mode; the dialog is built on the UI thread because
         * Android views must not be touched from the bridge thread.
         */
        @JavascriptInterface
        public void requestShareMode(final String mode) {
            Log.e("devlog", "js setNotify ");
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.toastDebug(activity, "js requestShareMode " + mode);
                    showShareDialog(mode);
                }
            });
        }
    }

    /**
     * Loads the runner's unfinished orders with arguments 0 and 500; an error, a null parse or an
     * exception clears the list via updateIngOrder(null), while a parsed response with a false
     * result leaves the current list as it was.
     */
    private void queryOnGoingOrder() {
        Api.getOrderUndone(0, 500).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // The spinner is stopped on both paths, so a failed request never leaves the
                // refresh header spinning.
                smartRefreshLayout.finishRefresh();
                updateIngOrder(null);
            }

            @Override
            public void onSuccess(String s) {
                smartRefreshLayout.finishRefresh();
                Log.e("devlog", "getOrderUndone onSuccess：" + s);
                try {
                    OrderUndoneBean bean = GsonUtil.toBean(s, new TypeToken<OrderUndoneBean>() {
                    }.getType());
                    if (bean == null) {
                        updateIngOrder(null);
                        return;
                    }
                    if (bean.isResult() && bean != null && bean.data != null) {
                        updateIngOrder(bean.data);
                    }
                } catch (Exception e) {
                    updateIngOrder(null);
                }
            }
        });
    }

    /**
     * Runs on the main thread, so UI and dialogs can be touched directly from each branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.event_type) {
            case Event.WS_TYPE_PUBLISH: //ws通知订单到来 提示轮询 刷新界面
                // New-order pushes are ignored unless the runner is approved, the persisted
                // "START" flag is on, and the event carries a JSON string.
                if (Const.USER_DATA == null || !"审核成功".equals(Const.USER_DATA.user_state) || !Cfg.getBoolean("START") || event.event_data == null) {
                    return;
                }
                PublishBean bean = Util.fromJson((String) event.event_data, PublishBean.class);
                if (bean == null || bean.data == null || bean.data.orderinfo == null) {
                    return;
                }
                Util.toastDebug(activity, "收到订单了");
                // The list is refreshed before any prompt, so the new order is already there when
                // the dialog closes.
                refreshOrderList();
                if (bean.data.orderinfo.id != null) {
                    //弹框或者跳转
                    KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
                    //锁屏状态
                    if (km.isKeyguardLocked()) {
                        // On a locked screen a dedicated activity is started instead of a dialog;
                        // NEW_TASK lets it start from this context, and the order travels as an
                        // extra, so OrderInfoForWS is Serializable or Parcelable.
                        Intent intent = new Intent(activity, ScreenLockedRemindActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("orderinfo", bean.data.orderinfo);
                        activity.startActivity(intent);
                    } else {//没锁屏
                        // The in-app dialog is shown only while the app reports at least one
                        // activity counted.
                        if (App.getInstance().getActivityCount() > 0) {
                            showAcceptOrderDialog(bean.data.orderinfo);
                        }
                    }
                }
                break;
            // Cancellation pushes only toast and refresh the list when the payload parses; see
            // doUserCancelOrder.
            case Event.WS_TYPE_ORDER_CANCEL: //ws用户取消订单 提示轮询 刷新界面
                doUserCancelOrder((String) event.event_data);
                break;
            // A position query from the server is answered by pushing the current fix for every
            // in-progress order.
            case Event.WS_TYPE_QUERY_RUNNER_POS: //ws查询跑腿员位置
                doQueryRunnerPos((String) event.event_data);
                break;
            case Event.UPDATE_PORTRAIT: //头像变更
                refreshPortrait();
                break;
            // Status change reloads in-progress orders, then treats a String payload as an image
            // URL to forward to the order chat.
            case Event.UPDATE_ORDER_STATUS_GOT:
                queryOnGoingOrder();
                sendGoodsPhoto(event.event_data);
                break;
            // Falls through into default, which only breaks.
            case Event.UPDATE_USER_DATA:
                updateVerifyNotice();
            default:
                break;

        }
    }

    /**
     * Hides the empty-list text up front; each query's callback shows it again if the result turns
     * out empty.
     */
    public void refreshOrderList() {
        tv_ing_order.setVisibility(View.GONE);
        if (currentTab == 0) {
            queryNewOrder();
        } else if (1 == currentTab) {
            queryOnGoingOrder();
        }
    }

    /**
     * EMClient's joinGroup is a blocking network call, so it runs on a new plain thread; a
     * HyphenateException is only printed, leaving the runner outside the group.
     */
    void joinGroup(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().joinGroup(id);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Only a String payload is used, and only while an in-progress list exists; 1 is passed as
     * count.
     */
    void sendGoodsPhoto(Object o) {
        if (o != null && o instanceof String && mCurOrderList != null) {
            saveImageFromUrl((String) o, activity, 1);
        }
    }

    /**
     * Fresco decodes the image and the subscriber receives the Bitmap; CallerThreadExecutor runs
     * the callback on whatever thread delivers the result, and the bitmap is written to a file
     * inside the callback before use.
     */
    private void saveImageFromUrl(final String url, Context context, final int count) {
        //下载图片Bitmap 保存后发送到订单会话
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource
                = imagePipeline.fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // You can use the bitmap in only limited ways
                // No need to do any cleanup.

                //保存图片到本地
                File pic = saveBitmap(bitmap, url);
                // The photo goes to the chat of the order at currentOnGoingPosition, and only when
                // that index lies inside mCurOrderList.
                if (pic != null && mCurOrderList != null && currentOnGoingPosition > -1 && currentOnGoingPosition < mCurOrderList.size()) {
                    EaseManager.getInstance().sendImage(pic.getAbsolutePath(), mCurOrderList.get(currentOnGoingPosition).chat_id);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // No cleanup required here
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Writes the bitmap under the app's external Pictures/photos folder, named by the current
     * millisecond timestamp plus ".jpg"; a null bitmap yields null, and the returned File is
     * whatever Util.saveBitmapFromSDCard gives back.
     */
    private File saveBitmap(Bitmap bitmap, String url) {
        if (bitmap == null) {
            return null;
        }
        //在/storage/emulated/0/Android/data/包名/files/Pictures的photos目录下
        File fileDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photos");
        //目录不存在则创建
        if (!fileDir.exists()) {
            // mkdir creates only the last folder level, which suffices because getExternalFilesDir
            // provides the Pictures folder itself.
            fileDir.mkdir();
        }
        //获取文件名
        String fileName = System.currentTimeMillis() + ".jpg";
        //创建文件
        File file = new File(fileDir.getAbsolutePath(), fileName);
        return Util.saveBitmapFromSDCard(bitmap, file.getAbsolutePath());
    }


    /**
     * Builds the accept prompt for one order; an empty start_lat marks a nearby-purchase order
     * with only a destination, otherwise both pickup and drop-off distances are shown. Coordinates
     * are parsed with Float.parseFloat, so they must be numeric strings.
     */
    private void showAcceptOrderDialog(final OrderInfoForWS order) {
        if (order == null) {
            return;
        }
        if (acceptDialog != null) {
            acceptDialog.dismiss();
            acceptDialog = null;
        }

        if (TextUtils.isEmpty(order.start_lat)) {
            //一口价需要展示 runner 到 收货 的距离
            int start_end = (int) AMapUtils.calculateLineDistance(new LatLng(Const.LAT, Const.LNG), new LatLng(Float.parseFloat(order.end_lat), Float.parseFloat(order.end_lng)));
            // true selects the nearby-purchase phrasing in playOrder, which speaks the destination
            // and distance.
            playOrder(order, start_end, true);
            acceptDialog = new TakeOrderDialog(activity);
            acceptDialog.setType(order.buss_name)
                    .setMoney("" + order.pay_amount)
                    .setRemark(order.remark)
                    .setBussId(order.buss_id)
                    .setGetAddress("就近购买")
                    .setGetDistance("-1")
                    .setReceiveAddress(order.end_address)
                    .setReceiveDistance(Util.getDis(start_end))
                    .setTakeOrderListern(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Util.delayView(view, 1000);
                            // Accepting goes through doAcceptOrder, and the dialog is dismissed
                            // right after the request is started, not after the server answers.
                            doAcceptOrder(order.id, order);
                            acceptDialog.dismiss();
                            acceptDialog = null;
                        }
                    }).show();
        } else {
            //runner 到 取货 和 收货 的距离
            int start_end = (int) AMapUtils.calculateLineDistance(new LatLng(Const.LAT, Const.LNG), new LatLng(Float.parseFloat(order.start_lat), Float.parseFloat(order.start_lng)));
            int end_end = (int) AMapUtils.calculateLineDistance(new LatLng(Const.LAT, Const.LNG), new LatLng(Float.parseFloat(order.end_lat), Float.parseFloat(order.end_lng)));
            playOrder(order, start_end, false);
            acceptDialog = new TakeOrderDialog(activity);
            String startAddress = order.start_address;
            // A non-blank address detail is trimmed and appended in 【】 brackets, e.g. "Road 1"
            // with " Gate 3 " becomes "Road 1【Gate 3】".
            if (order.start_add_detail != null && order.start_add_detail.trim().length() > 0) {
                startAddress += "【" + order.start_add_detail.trim() + "】";
            }
            String endAddress = order.end_address;
            if (order.end_add_detail != null && order.end_add_detail.trim().length() > 0) {
                endAddress += "【" + order.end_add_detail.trim() + "】";
            }
            acceptDialog.setType(order.buss_name)
                    .setMoney("" + order.pay_amount)
                    .setRemark(order.remark)
                    .setBussId(order.buss_id)
                    .setGetAddress(startAddress)
                    .setGetDistance(Util.getDis(start_end))
                    .setReceiveAddress(endAddress)
                    .setReceiveDistance(Util.getDis(end_end))
                    .setTakeOrderListern(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Util.delayView(view, 1000);
                            doAcceptOrder(order.id, order);
                            acceptDialog.dismiss();
                            acceptDialog = null;
                        }
                    }).show();
        }
    }

    /**
     * The payload's fields are not read; a successful parse alone triggers the position push.
     */
    void doQueryRunnerPos(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        WSQueryRunnerPos bean = Util.fromJson(data, WSQueryRunnerPos.class);
        if (bean == null) {
            return;
        }
        //上传位置
        sendWSPos();
    }

    /**
     * Any parsed cancellation with data toasts and reloads the current tab; the cancelled order is
     * not looked up.
     */
    void doUserCancelOrder(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        CancelOrderBean bean = Util.fromJson(data, CancelOrderBean.class);
        if (bean == null || bean.data == null) {
            return;
        } else {
            Util.toast(activity, "用户已取消订单!");
            refreshOrderList();
        }
    }

    /**
     * Counts resumes but is clamped at 2, so resumeCount == 1 holds only on the first resume of
     * this instance.
     */
    private int resumeCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        if (resumeCount > 2) {
            resumeCount = 2;
        }
        // Each resume re-reads account data, redraws the login panel and reloads the current tab.
        reqUserData();
        updateLoginState();
        refreshOrderList();
        long now = System.currentTimeMillis();
        // "START" is persisted in Cfg, so a working state survives restarts; restoring calls
        // doStart(false), which reconnects and re-reports without the voice prompt or the explicit
        // new-order query.
        if (Cfg.getBoolean("START")) {
            if (needRestore(now)) {
                doStart(false);
            } else {
                if (resumeCount == 1) {
                    Cfg.set("START", false);
                }
            }
        }
    }

    /**
     * Returns true for every timestamp, so onResume restores whenever "START" is set.
     */
    private boolean needRestore(long now) {
        return true;
    }

    /**
     * Reports the runner's point to AMap NearbySearch under the stored user_id; the upload is
     * asynchronous and its outcome is not observed here.
     */
    void uploadRunnerInfo(LatLonPoint point) {
        UploadInfo info = new UploadInfo();
        info.setCoordType(NearbySearch.AMAP);
        info.setPoint(point);
        info.setUserID(Util.formatString(Cfg.getString("user_id")));
        NearbySearch.getInstance(activity.getApplicationContext()).uploadNearbyInfoAsyn(info);
    }

    /**
     * The user id is set on the NearbySearch instance first because clearUserInfoAsyn removes the
     * entry for the configured user.
     */
    void clearAmapNearbyRunnerInfo() {
        NearbySearch.getInstance(activity.getApplicationContext()).setUserID(Util.formatString(Cfg.getString("user_id")));
        NearbySearch.getInstance(activity.getApplicationContext()).clearUserInfoAsyn();
    }

    /**
     * Fills the personal-center header from values saved in Cfg; a non-empty token counts as
     * logged in, e.g. an empty BALANCE_EARN is shown as "（佣金收益：0）".
     */
    private void updateLoginState() {
        if (!TextUtils.isEmpty(Cfg.getString(Const.TOKEN))) {
            tvLogin.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            tvName.setText(TextUtils.isEmpty(Cfg.getString("nick_name")) ? "" : Cfg.getString("nick_name"));
            tvPhone.setText(Cfg.getString(Const.PHONE));
            tvBalance.setText(Cfg.getString(Const.BALANCE));
            tvEarnings.setText("（佣金收益：" + (TextUtils.isEmpty(Cfg.getString(Const.BALANCE_EARN)) ? "0" : Cfg.getString(Const.BALANCE_EARN)) + "）");
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
            tvLogin.setText("登录/注册");
            tvBalance.setText("0");
            tvEarnings.setText("（佣金收益：0）");
        }
    }

    /**
     * Tells the server the work state: doStart sends 1 and doStop sends 0; errors are ignored, so
     * the local state changes even if the server never hears of it.
     */
    private void noticeServerWorkType(final int workType) {
        Api.noticeWorkType(workType).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String s) {
                LogUtil.d(TAG, "noticeWorkType = " + workType + " result = " + s);
            }
        });
    }

    /**
     * Public entry from the host; the tv_ing_order null check covers calls made before
     * onCreateView has bound the views.
     */
    public void clickNewOrderTab() {
        queryNewOrder();
        currentTab = 0;
        if (tv_ing_order != null) {
            tv_ing_order.setText("当前无新订单");
        }
    }

    /**
     * Same as clickNewOrderTab for the in-progress tab; updateIngOrder fills the adapter only when
     * currentTab is 1 at the time the response is handled.
     */
    public void clickOnGoingOderTab() {
        queryOnGoingOrder();
        currentTab = 1;
        if (tv_ing_order != null) {
            tv_ing_order.setText("当前无进行中订单");
        }
    }

    /**
     * Without a token nothing is requested and the spinner is just stopped.
     */
    private void queryNewOrder() {
        if (TextUtils.isEmpty(Cfg.getString(Const.TOKEN))) {
            smartRefreshLayout.finishRefresh();
            return;
        }
        // City code and coordinates are sent as strings, e.g. Const.LAT 34.75 becomes "34.75"; a 0
        // coordinate is sent as-is.
        Api.getOrderNearby(0, 500, Const.CITY_CODE, "" + Const.LAT, "" + Const.LNG).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                smartRefreshLayout.finishRefresh();
                adapter.setData(null);
                tv_ing_order.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String s) {
                smartRefreshLayout.finishRefresh();
                Log.e("devlog", "getOrderNearby onSuccess：" + s);
                // nearbyBean is replaced on every response; a null parse returns early and leaves
                // the adapter showing the previous list.
                nearbyBean = Util.fromJson(s, OrderNearbyBean.class);
                if (nearbyBean == null) {
                    return;
                }
                if (nearbyBean.isResult()) {
                    // A true result with a non-empty list fills the adapter; an empty list or a
                    // false result clears it and shows the empty text.
                    if (nearbyBean != null && nearbyBean.data != null && nearbyBean.data.data != null) {
                        if (nearbyBean.data.data.size() > 0) {
                            adapter.setData(nearbyBean.data.data);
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
        });
    }

    /**
     * Parses the response twice: CommonBean for the result flag, then UserRealtimeBean for the
     * money fields, storing "0" for any missing value before redrawing the header.
     */
    void reqUserData() {
        Api.getInfo().execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("devlog", "realtimeData onSuccess：" + s);
                CommonBean commonBean = Util.fromJson(s, CommonBean.class);
                if (commonBean == null) {
                    return;
                }
                if (commonBean.isResult()) {
                    UserRealtimeBean realtimeBean = Util.fromJson(s, UserRealtimeBean.class);
                    if (realtimeBean != null && realtimeBean.data != null) {
                        Cfg.set(Const.BALANCE_EARN, TextUtils.isEmpty(realtimeBean.data.yj) ? "0" : realtimeBean.data.yj);
                        Cfg.set(Const.BALANCE, TextUtils.isEmpty(realtimeBean.data.yue) ? "0" : realtimeBean.data.yue);
                    }
                }
                // Runs even when the result flag is false, so the header always reflects what Cfg
                // holds.
                updateLoginState();
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    public void setHeaderImg(Bitmap bmp) {
    }


    /**
     * isByClick is true from the start button and false when onResume restores; only a click
     * speaks the start prompt and queries new orders straight away.
     */
    void doStart(boolean isByClick) {
        if (currentPanel == REAL_TIME) {
            activity.showSpi();
        }
        noticeServerWorkType(1);
        WSManager.getInstance().connect();
        // "START" must be set before changeUI and sendPointInfo, which both read the state.
        Cfg.set("START", true);
        Cfg.set("START_TIME", System.currentTimeMillis());
        if (isByClick) {
            startVoice();
            queryNewOrder();
        }
        changeUI();
        // Reports the position at once if a fix exists, otherwise starts location so a fix
        // arrives.
        sendPointInfo();
        EventBus.getDefault().post(new Event(Event.COMMON_START_WORK));
    }

    /**
     * Mirrors doStart in reverse: server notice, flag cleared before changeUI reads it,
     * NearbySearch entry removed, then a final position push to in-progress orders.
     */
    void doStop() {
        activity.showTitle();
        noticeServerWorkType(0);
        Cfg.set("START", false);
        clearAmapNearbyRunnerInfo();
        stopVoice();
        changeUI();
        sendPointInfo();
        EventBus.getDefault().post(new Event(Event.COMMON_STOP_WORK));
    }

    void doRefresh() {
        refreshAddress();
    }

    /**
     * setBackground needs API 16, hence the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void changeUI() {
        if (Cfg.getBoolean("START")) {
            rl_share.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
            mStartWork.setText("收工");
            mStartWork.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mStartWork.setTextColor(Color.parseColor("#009c43"));
            mStartWork.setBackground(null);
            Drawable top = getResources().getDrawable(com.jalnevik.wwhome.R.mipmap.listen_order);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
            // the icon would draw with empty bounds.
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            mStartWork.setCompoundDrawables(null, top, null, null);
        } else {
            rl_share.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);
            mStartWork.setText("开工");
            mStartWork.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mStartWork.setTextColor(Color.parseColor("#ffffff"));
            mStartWork.setBackground(activity.getResources().getDrawable(R.drawable.circle_main_color));
            mStartWork.setCompoundDrawables(null, null, null, null);
        }
    }

    void startVoice() {
        play("开始接单了");
    }

    /**
     * byClick chooses the wording only; true is passed for nearby-purchase orders, whose prompt
     * names the destination and distance, the other form names distance, pickup and drop-off.
     */
    void playOrder(OrderInfoForWS info, int distance, boolean byClick) {
        if (byClick) {
            play("接到就近购买订单距目的地" + info.end_address + Util.getDis(distance));
        } else {
            play("接到订单距您" + Util.getDis(distance) + "从" + info.start_address + "到" + info.end_address);
        }
    }

    void stopVoice() {
        play("停止接单了");
    }

    /**
     * With no fix yet there is nothing to send, so location is (re)started instead.
     */
    void sendPointInfo() {
        if (mCurAMapLocation == null) {
            mLocationClient.startLocation();
        } else {
            sendWSPos();
        }
    }

    /**
     * In-progress orders from the last queryOnGoingOrder; null after an error or before the first
     * response, and the list that position pushes and photo sends work over.
     */
    List<OrderInfoForWS> mCurOrderList = null;

    /**
     * Sends one runner_update message per in-progress order, each addressed to that order's
     * create_user, carrying the runner profile, current lat/lng and the order itself; nothing is
     * sent without a fix or without orders.
     */
    private void sendWSPos() {
        if (mCurAMapLocation == null || mCurOrderList == null || mCurOrderList.size() == 0) {
            return;
        }
        for (OrderInfoForWS item : mCurOrderList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", Cfg.getString(Const.TOKEN));
                jsonObject.put("action", "runner_update");
                if (item != null && item.create_user != null) {
                    jsonObject.put("user_id", Util.formatString(item.create_user));
                }
                JSONObject data = new JSONObject();
                if (Const.USER_DATA != null) {
                    String runner_info = new Gson().toJson(Const.USER_DATA);
                    // Const.USER_DATA is serialised with Gson and re-parsed so it nests as a JSON
                    // object rather than a string.
                    data.put("runner_info", new JSONObject(runner_info));
                }
                data.put("runner_lat", mCurAMapLocation.getLatitude());
                data.put("runner_lng", mCurAMapLocation.getLongitude());
                if (item != null) {
                    String orderinfo = GsonUtil.toJson(item, new TypeToken<OrderInfoForWS>() {
                    }.getType());
                    data.put("orderinfo", new JSONObject(orderinfo));
                }
                jsonObject.put("data", data);
            } catch (JSONException e) {
                // A JSONException is only logged, and the partly filled message is still sent
                // below.
                Log.e("devlog", "JSONException" + e.getMessage());
            }
            Log.e("devlog", "sendWSPos 上传data：" + jsonObject.optJSONObject("data"));
            WSManager.getInstance().send(jsonObject.toString());
        }

    }

    /**
     * Tells the order's creator over the websocket that the runner accepted, then opens the detail
     * page; it reads mCurAMapLocation directly, so it expects a location fix to exist.
     */
    private void doAcceptOrderSuccess(OrderInfoForWS orderInfoForWS) {
        if (orderInfoForWS == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", Cfg.getString(Const.TOKEN));
            jsonObject.put("action", "accept_order");
            jsonObject.put("user_id", Util.formatString(orderInfoForWS.create_user));
            JSONObject data = new JSONObject();
            data.put("runner_lat", mCurAMapLocation.getLatitude());
            data.put("runner_lng", mCurAMapLocation.getLongitude());
            String orderinfo = new Gson().toJson(orderInfoForWS);
            data.put("orderinfo", new JSONObject(orderinfo));
            jsonObject.put("data", data);
        } catch (JSONException e) {
            Log.e("devlog", "JSONException" + e.getMessage());
        }
        Log.e("devlog", "订单接收成功 上传data：" + jsonObject.optJSONObject("data"));
        WSManager.getInstance().send(jsonObject.toString());
        gotoOrderDetail(orderInfoForWS);
    }

    /**
     * Opens the task detail web page with the order id, token and city; the position extra is the
     * order's index in mCurOrderList, and 0 when the list is null or indexOf finds no equal order
     * (e.g. -1 becomes 0).
     */
    private void gotoOrderDetail(OrderInfoForWS orderInfoForWS) {
        if (orderInfoForWS == null) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.KEY_TITLE, "任务详情");
        String mUrl = String.format("https://api.service.example/wwk/Android/taskMng/index.html?order_id=%s&t=%s", orderInfoForWS.id, WebActivity.getNonce());
        intent.putExtra(WebActivity.KEY_URL, mUrl);
        intent.putExtra(WebActivity.KEY_TOKEN, Cfg.getString(Const.TOKEN));
        intent.putExtra(WebActivity.KEY_CITY_NAME, Const.CURRENT_CITY);
        intent.putExtra(WebActivity.KEY_CITY_CODE, Const.CITY_CODE);
        intent.putExtra(WebActivity.KEY_WEB_TYPE_ORDER_DETAIL, true);
        currentOnGoingPosition = mCurOrderList == null ? 0 : Math.max(mCurOrderList.indexOf(orderInfoForWS), 0);
        intent.putExtra(WebActivity.KEY_POSITION, currentOnGoingPosition);
        activity.startActivity(intent);
    }

    /**
     * Requests a fresh fix; the address label updates in onLocationChanged.
     */
    void refreshAddress() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * Empty text is skipped so VoiceManager never speaks nothing.
     */
    public void play(String content) {
        if (!TextUtils.isEmpty(content)) {
            VoiceManager.getInstance(activity).speak(content);
        }
    }

    /**
     * Handles both the ButterKnife-bound ids and the personal-center views given this listener in
     * bindListener; ids not listed fall through to an empty default.
     */
    @Override
    @OnClick({R.id.tv_real_time, R.id.tv_personal_center, R.id.tv_refresh_address, R.id.tv_withdrawal, R.id.ll_order, R.id.ll_invite, R.id.ll_exchange, R.id.iv_header, R.id.iv_account_edit, R.id.ll_service, R.id.ll_about, R.id.ll_modify_password, R.id.ll_logout, R.id.tv_start_work, R.id.tv_invite_wwUser, R.id.tv_invite_wwhome, R.id.ll_remove_contract, R.id.ll_goto_verify, R.id.tv_login_notice})
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the profile-completion web page with a fresh nonce, the token and current
            // city.
            case R.id.ll_goto_verify:
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra(WebActivity.KEY_TITLE, "完善资料");
                String mUrl = "https://api.service.example/wwk/views/maleData/index.html?t=" + WebActivity.getNonce();
                intent.putExtra(WebActivity.KEY_URL, mUrl);
                intent.putExtra(WebActivity.KEY_TOKEN, Cfg.getString(Const.TOKEN));
                intent.putExtra(WebActivity.KEY_CITY_NAME, Const.CURRENT_CITY);
                intent.putExtra(WebActivity.KEY_CITY_CODE, Const.CITY_CODE);
                startActivity(intent);
                break;
            // Switching back to the list shows the activity's spinner header only while working,
            // matching what doStart shows.
            case R.id.tv_real_time:
                currentPanel = REAL_TIME;
                if (Cfg.getBoolean("START")) {
                    activity.showSpi();
                }
                updateBtnStatus(TAB_REAL_TIME);
                break;
            case R.id.tv_personal_center:
                currentPanel = PERSONAL_CENTER;
                activity.showTitle();
                updateBtnStatus(TAB_PERSONAL_CENTER);
                break;
            // Refreshes account data and requests a new location fix, which updates the address
            // label.
            case R.id.tv_refresh_address:
                reqUserData();
                doRefresh();
                break;
            case R.id.tv_withdrawal:
                startActivity(new Intent(activity, WithdrawalActivity.class));
                break;
            case R.id.ll_order:
                startActivity(new Intent(activity, PersonalOrderListActivity.class));
                break;
            case R.id.ll_invite:
                startActivity(new Intent(activity, MyInviteActivity.class));
                break;
            case R.id.ll_exchange:
                startActivity(new Intent(activity, TradeDetailActivity.class));
                break;
            case R.id.iv_header:
                showPickPhotoDialog();
                break;
            case R.id.iv_account_edit:
                Intent intent2 = new Intent(activity, WebActivity.class);
                intent2.putExtra(WebActivity.KEY_TITLE, "完善资料");
                String mUrl2 = "https://api.service.example/wwk/views/maleData/index.html?t=" + WebActivity.getNonce();
                intent2.putExtra(WebActivity.KEY_URL, mUrl2);
                intent2.putExtra(WebActivity.KEY_TOKEN, Cfg.getString(Const.TOKEN));
                intent2.putExtra(WebActivity.KEY_CITY_NAME, Const.CURRENT_CITY);
                intent2.putExtra(WebActivity.KEY_CITY_CODE, Const.CITY_CODE);
                startActivity(intent2);
                break;
            case R.id.ll_service:
                callServicePhone();
                break;
            case R.id.ll_about:
                startActivity(new Intent(activity, AboutmeActivity.class));
                break;
            case R.id.ll_modify_password:
                doChangePwd();
                break;
            case R.id.ll_logout:
                showLogoutDailog();
                break;
            // The button is made unclickable for 1000 ms by Util.delayView, then toggles work
            // state; with no user data it does nothing, and unapproved runners only get a toast.
            case R.id.tv_start_work:
                Util.delayView(v, 1000);
                if (Const.USER_DATA == null) {
                    return;
                }
                if (!"审核成功".equals(Const.USER_DATA.user_state)) {
                    Util.toast(activity, "您还未通过审核!");
                    return;
                }
                if (!Cfg.getBoolean("START")) {
                    doStart(true);
                } else {
                    doStop();
                }
                break;
            case R.id.tv_invite_wwhome:
                showShareDialog("1");
                break;
            case R.id.tv_invite_wwUser:
                showShareDialog("0");
                break;
            case R.id.ll_remove_contract:
                showBreakOffDialog();
                break;
            // Login replaces the whole host activity rather than stacking on it.
            case R.id.tv_login_notice:
                startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                break;
            default:
        }
    }

    /**
     * type is forwarded to the share-content API ("0" and "1" come from the two invite buttons);
     * the two share targets map to wxType 0 and 1.
     */
    public void showShareDialog(final String type) {
        final ShareDialog shareDialog = new ShareDialog(getActivity());
        shareDialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        }).setWXShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShareContent(type, 0, shareDialog);
            }
        }).setWXCircleShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShareContent(type, 1, shareDialog);
            }
        }).show();
    }

    /**
     * The dialog closes whether the request fails or succeeds; content is shared only when the
     * response parses with data.
     */
    private void requestShareContent(final String type, final int wxType, final ShareDialog shareDialog) {
        Api.getWXShareContent(type).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                shareDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                shareDialog.dismiss();
                shareDialog.dismiss();
                ShareContentBean shareContent = Util.fromJson(s, ShareContentBean.class);
                if (shareContent != null && shareContent.data != null) {
                    WXManager.getInstance(getActivity()).shareWebpage(wxType, shareContent.data.url, shareContent.data.title, shareContent.data.content, R.mipmap.app_logo);
                }
            }
        });
    }

    /**
     * Personal-center views looked up by hand in bindListener from rl_personal_center rather than
     * bound by ButterKnife.
     */
    TextView tvLogin;
    TextView tvBalance;
    TextView tvEarnings;
    TextView tv_withdrawal;
    TextView tvName;
    TextView tvPhone;
    TextView tvEdit;
    ImageView ivHeader;

    /**
     * Which panel updateBtnStatus last showed, in TAB_ numbering.
     */
    int mCurTab = 0;

    /**
     * Shows one of the two panels and colours the active tab label; a value other than
     * TAB_REAL_TIME or TAB_PERSONAL_CENTER changes nothing.
     */
    private void updateBtnStatus(int tab) {
        mCurTab = tab;
        if (mCurTab == TAB_REAL_TIME) {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            rl_personal_center.setVisibility(View.GONE);
            tv_real_time.setTextColor(Color.parseColor("#009c43"));
            tv_perconal_center.setTextColor(Color.parseColor("#000000"));
        } else if (mCurTab == TAB_PERSONAL_CENTER) {
            rl_personal_center.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);
            tv_real_time.setTextColor(Color.parseColor("#000000"));
            tv_perconal_center.setTextColor(Color.parseColor("#009c43"));
        }
    }

    /**
     * Empty grant callback, so after the user grants the call permission nothing dials until the
     * button is tapped again.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    /**
     * Reuses the update-version dialog layout as a call prompt; it cannot be cancelled by back or
     * outside taps, so only its two buttons close it.
     */
    void callServicePhone() {
        final Dialog confirm = new Dialog(activity, R.style.CommonDialog);
        confirm.setCanceledOnTouchOutside(false);
        confirm.setCancelable(false);
        confirm.setContentView(R.layout.dialog_update_version);
        TextView tv = (TextView) confirm.findViewById(R.id.tv_title);
        tv.setText("客服电话");
        TextView et = (TextView) confirm.findViewById(R.id.tv_update_info);
        et.setText("0371-55500100");
        ((TextView) confirm.findViewById(R.id.tv_cancel)).setText("取消");
        ((TextView) confirm.findViewById(R.id.tv_ok)).setText("拨打");
        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        confirm.dismiss();
                        break;
                    case R.id.tv_ok:
                        // The permission is requested first; while it is not yet granted the
                        // handler returns and the dialog stays open.
                        PermissionUtils.requestPermission(activity, PermissionUtils.CODE_CALL_PHONE, mPermissionGrant);
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // ACTION_CALL dials straight away, which is why CALL_PHONE must be granted
                        // before this point.
                        intent.setData(Uri.parse("tel:037155500100"));
                        confirm.dismiss();
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        };
        confirm.findViewById(R.id.tv_cancel).setOnClickListener(o);
        confirm.findViewById(R.id.tv_ok).setOnClickListener(o);
        confirm.show();
    }


    /**
     * Looks up the personal-center views and routes their clicks to this fragment's onClick, then
     * loads the avatar; must run before updateLoginState touches these fields.
     */
    private void bindListener() {
        tvLogin = (TextView) rl_personal_center.findViewById(R.id.tv_login_notice);
        tvBalance = (TextView) rl_personal_center.findViewById(R.id.tv_balance);
        tvEarnings = (TextView) rl_personal_center.findViewById(R.id.tv_earnings);
        tv_withdrawal = (TextView) rl_personal_center.findViewById(R.id.tv_withdrawal);
        tvName = (TextView) rl_personal_center.findViewById(R.id.tv_account_name);
        tvPhone = (TextView) rl_personal_center.findViewById(R.id.tv_account_number);

        tvEdit = (TextView) rl_personal_center.findViewById(R.id.iv_account_edit);
        ivHeader = (ImageView) rl_personal_center.findViewById(R.id.iv_header);

        tv_withdrawal.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        ivHeader.setOnClickListener(this);
        refreshPortrait();
    }

    //用 Glide 加载圆形头像
    public void refreshPortrait() {
        // Glide loads Const.IMG_URL as a bitmap with the runner icon as placeholder and error
        // image; setResource is overridden to wrap the bitmap in a circular RoundedBitmapDrawable
        // instead of showing it square.
        Glide.with(getActivity()).
                load(Const.IMG_URL).
                asBitmap().
                placeholder(R.mipmap.icon_runner).
                error(R.mipmap.icon_runner).
                into(new BitmapImageViewTarget(ivHeader) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        if (ivHeader != null && circularBitmapDrawable != null) {
                            ivHeader.setImageDrawable(circularBitmapDrawable);
                        }

                    }
                });
    }

    /**
     * Sends the user to SMS verification in the validate-user mode with the stored phone number
     * prefilled.
     */
    void doChangePwd() {
        Intent intent = new Intent(activity, VerifyActivity.class);
        intent.putExtra(PhoneInputActivity.MODE_KEY, PhoneInputActivity.MODE_VALID_USER_SMS);
        intent.putExtra("key_phone", Cfg.getString(Const.PHONE));
        startActivity(intent);
    }

    /**
     * Bottom sheet offering camera or gallery; either choice is carried out by MainActivity, and
     * any tap closes the sheet.
     */
    void showPickPhotoDialog() {
        final Dialog d = new Dialog(activity, R.style.ActionSheetDialogStyle);
        d.setContentView(R.layout.dialog_pick_header);
        d.getWindow().setGravity(Gravity.BOTTOM);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_camara) {
                    ((MainActivity) getActivity()).takePhoto();
                }
                if (v.getId() == R.id.tv_photos) {
                    ((MainActivity) getActivity()).openGallery();
                }
                d.dismiss();
            }
        };
        d.findViewById(R.id.tv_photos).setOnClickListener(o);
        d.findViewById(R.id.tv_camara).setOnClickListener(o);
        d.show();
    }

    /**
     * Custom-view confirmation dialog; confirm starts the logout request and closes at once.
     */
    void showLogoutDailog() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_logout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogOut();
                dialog.dismiss();
            }
        });
    }

    /**
     * Local data is cleared and the chat client logged out only after the server confirms; a
     * failure just toasts, leaving the user logged in.
     */
    void doLogOut() {
        Api.logout().execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("devlog", "logout onSuccess：" + s);
                clearToken();
                EMClient.getInstance().logout(false);
            }

            @Override
            public void onError(ApiException e) {
                Util.toast(activity, Const.API_EXCETION);
            }
        });
    }

    /**
     * Wipes saved account fields and returns to the login screen; the token is set to null while
     * the rest become "", and both count as empty for the TextUtils.isEmpty checks elsewhere.
     */
    void clearToken() {
        Cfg.set("BANK_CARD_NUMBER", "");
        Cfg.set("BANK_CARD_USER_NAME", "");
        Cfg.set(Const.TOKEN, null);
        Cfg.set("user_id", "");
        Cfg.set("nick_name", "");
        Cfg.set(Const.PHONE, "");
        Cfg.set("sex", "");
        Cfg.set(Const.IMG_URL_KEY, "");
        Cfg.set(Const.BALANCE, "");
        Cfg.set(Const.BALANCE_EARN, "");
        startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * The text typed in et_cancel_agree is passed on when confirming; the dialog closes either
     * way.
     */
    void showBreakOffDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_break_off, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        final EditText et = (EditText) view.findViewById(R.id.et_cancel_agree);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCancelAgreement(et);
                dialog.dismiss();
            }
        });
    }

    /**
     * An empty reason sends nothing, and no message is shown.
     */
    void doCancelAgreement(EditText et) {
        if (et == null || TextUtils.isEmpty(et.getText().toString())) {
            return;
        }

        Api.cancelAgreement(et.getText().toString()).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("devlog", "cancelAgreement onSuccess：" + s);
                AgreeCancelBean bean = Util.fromJson(s, AgreeCancelBean.class);
                if (bean == null) {
                    return;
                }
                // Success is toasted only when the response's result and its boolean data are both
                // true; otherwise nothing is shown.
                if (bean.isResult() && bean != null && bean.data) {
                    Util.toast(activity, "解约成功！");
                }
            }

            @Override
            public void onError(ApiException e) {
                Util.toast(activity, Const.API_EXCETION);
            }
        });
    }

    /**
     * Requires an order id and a location fix, with 0 in Const.LAT or Const.LNG read as "no fix
     * yet"; a chat group is created first, then the accept call carries its id and the runner's
     * coordinates.
     */
    void doAcceptOrder(final String orderId, final OrderInfoForWS order) {
        if (TextUtils.isEmpty(orderId) || Const.LAT == 0 || Const.LNG == 0) {
            Util.toast(activity, "数据不完整！");
            return;
        }

        // map runs on an io thread because subscribeOn applies to the upstream, and the result is
        // delivered on the main thread; a missing create_user gives "" so the accept still
        // proceeds without a group.
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                if (order != null && order.create_user != null) {
                    return getGroupId(order.create_user);
                } else {
                    return "";
                }

            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String chatGroup) throws Exception {
                        if (chatGroup == null) {
                            chatGroup = "";
                        }
                        Api.acceptOrder(orderId, chatGroup, "" + Const.LAT, "" + Const.LNG).execute(new SimpleCallBack<String>() {
                            @Override
                            public void onError(ApiException e) {
                                Util.toast(activity, "接单失败！");
                            }

                            @Override
                            public void onSuccess(String s) {
                                if (activity != null) {
                                    Log.e("devlog", "cancelAgreement onSuccess：" + s);
                                    CommonBean bean = Util.fromJson(s, CommonBean.class);
                                    // A parsed response with a false result shows the server
                                    // message and closes any dialog still open.
                                    if (bean != null && !bean.isResult()) {
                                        Util.toast(activity, bean.getMsg());
                                        if (acceptDialog != null) {
                                            acceptDialog.dismiss();
                                            acceptDialog = null;
                                        }
                                        return;
                                    }
                                    AcceptOrderBean acceptOrderBean = Util.fromJson(s, AcceptOrderBean.class);
                                    if (acceptOrderBean == null) {
                                        Util.toast(activity, "接单失败！");
                                        return;
                                    }
                                    // Both the outer result and data.result must be true before
                                    // the in-progress list is reloaded and the creator is
                                    // notified.
                                    if (acceptOrderBean.isResult() && acceptOrderBean != null && acceptOrderBean.data != null && acceptOrderBean.data.result) {
                                        Util.toast(activity, "接单成功！");
                                        queryOnGoingOrder();
                                        doAcceptOrderSuccess(order);
                                    }
                                }
                            }
                        });
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Util.toast(activity, "接单失败！");
                    }
                });
    }

    /**
     * Blocking call, run only from doAcceptOrder's io thread; creates a group of at most 3 with
     * the order creator as member, open to join without confirmation so joinGroup can add the
     * runner later, and returns "" on any failure.
     */
    private String getGroupId(String create_user) {
        try {
            EMGroupOptions groupOptions = new EMGroupOptions();

            groupOptions.maxUsers = 3;
            groupOptions.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
            groupOptions.inviteNeedConfirm = false;

            String[] members = {Util.formatString(create_user)};
            EMGroup group = EMClient.getInstance().groupManager().createGroup("订单会话中", "", members, "", groupOptions);
            return group.getGroupId();
        } catch (HyphenateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Always replaces mCurOrderList and App's shared current-order list and updates the tab title;
     * the adapter is touched only when the in-progress tab is shown, e.g. 3 orders on tab 0 fill
     * the shared list but leave the new-order rows alone.
     */
    void updateIngOrder(List<OrderInfoForWS> data) {

        App.getInstance().getCurrentOrderList().clear();
        mCurOrderList = data;
        if (currentTab != 1) {
            // 新订单页显示附近订单，这里只记下进行中的订单和数量
            if (data != null) {
                App.getInstance().getCurrentOrderList().addAll(data);
            }
            activity.updateOnGoingOrderTabTitle();
            return;
        }
        if (data != null && data.size() > 0) {
            adapter.setData(data);
            App.getInstance().getCurrentOrderList().addAll(data);
            tv_ing_order.setVisibility(View.GONE);
        } else {
            adapter.setData(null);
            tv_ing_order.setVisibility(View.VISIBLE);
        }
        activity.updateOnGoingOrderTabTitle();
    }

    /**
     * tel: links are handed to the system with ACTION_VIEW instead of loading in the page; empty
     * URLs are swallowed and all others load normally in the WebView.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (url.trim().startsWith("tel")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injection happens only when the finished URL equals mUrl ignoring case, so a
            // redirect to another address gets no token or city.
            if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(mUrl)) {
                invokeJs();
            }
        }
    }

    /**
     * Continuous high-accuracy fixes every 3000 ms with address data, which onLocationChanged
     * needs for the city, adcode and POI name; mock locations are refused, and stop before start
     * resets any running request.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setOnceLocationLatest(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(3000);
        mLocationOption.setHttpTimeOut(20000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }

    /**
     * Releases the location client and voice engine and unregisters from EventBus so no events
     * reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        VoiceManager.getInstance(getActivity()).onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only fixes with error code 0 are used; others are logged and change nothing.
        if (location != null) {
            if (location.getErrorCode() == 0) {
                if (mOldAMapLocation == null) {
                    mOldAMapLocation = location;
                }
                mCurAMapLocation = location;
                // Distance from the last pushed position, not from the previous fix; on the very
                // first fix both point at the same location, so it is 0.
                float distance = AMapUtils.calculateLineDistance(new LatLng(mOldAMapLocation.getLatitude(), mOldAMapLocation.getLongitude()),
                        new LatLng(mCurAMapLocation.getLatitude(), mCurAMapLocation.getLongitude()));
                // Moving more than 10 m while working advances the baseline and pushes the
                // position to every in-progress order.
                if (Cfg.getBoolean("START") && distance > 10) {
                    //要自己判断点差距是不是10m 自定义一个方式 否则会上传的太频繁了
                    mOldAMapLocation = mCurAMapLocation;
                    sendWSPos();
                }
                // Checked before Const.LAT is overwritten, so it fires only for the first fix
                // after coordinates were 0.
                if (Const.LAT == 0) {
                    isNeedUpdateIngOrder = true;
                }
                Const.LAT = location.getLatitude();
                Const.LNG = location.getLongitude();
                if (isNeedUpdateIngOrder && mCurOrderList != null) {
                    isNeedUpdateIngOrder = false;
                    updateIngOrder(mCurOrderList);
                }

                //开工时做附近位置上报
                if (Cfg.getBoolean("START")) {
                    uploadRunnerInfo(new LatLonPoint(Const.LAT, Const.LNG));
                }

                String city = location.getCity();
                if (TextUtils.isEmpty(city)) {
                    city = location.getDistrict();
                }
                String adcode = location.getAdCode();
                // The adcode is reduced to a city-level code: "410105" becomes "410100", "4101"
                // becomes "410100", "410" becomes "410000"; shorter codes pass unchanged.
                if (adcode.length() > 4) {
                    adcode = adcode.substring(0, 4) + "00";
                } else if (adcode.length() == 4) {
                    adcode += "00";
                } else if (adcode.length() == 3) {
                    adcode += "000";
                }
                Const.CITY_CODE = adcode;
                Const.CURRENT_CITY = city;
                mAddress.setText(location.getPoiName());
                // The first fix always refreshes the list; later fixes refresh only while working
                // and after a move of more than 10 m.
                if (isFirstLocationed) {
                    isFirstLocationed = false;
                    refreshOrderList();
                } else {
                    if (Cfg.getBoolean("START") && distance > 10) {
                        refreshOrderList();
                    }
                }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }
    }

    /**
     * The verification prompt stays visible unless user data exists with user_state "审核成功".
     */
    void updateVerifyNotice() {
        if (Const.USER_DATA != null && "审核成功".equals(Const.USER_DATA.user_state)) {
            ll_goto_verify.setVisibility(View.GONE);
        } else {
            ll_goto_verify.setVisibility(View.VISIBLE);
        }
    }
}
