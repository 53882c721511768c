/*
 * Hosts a web page in a WebView set up from intent extras and links it to native features. Once
 * the start page has loaded, it pushes the token and city into the page through JavaScript. The
 * page can call back through the "android" interface, which reposts its value as an EventBus
 * event. For order pages it fetches the undone order list, takes the entry at the given position
 * and uses it to drive a bottom bar for calling the customer and starting map navigation; a
 * matching order-cancel event closes the screen. Page file inputs are answered from camera,
 * gallery or video capture: the pending callback is stored when the chooser opens and must be
 * answered once, by onActivityResult or cancelUpload.
 */
package com.jalnevik.wwhome;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.Event;
import cn.jalnevik.common.GsonUtil;
import cn.jalnevik.common.NaviUtils;
import cn.jalnevik.common.PermissionUtils;
import cn.jalnevik.common.PhotoUtils;
import cn.jalnevik.common.Util;

import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.CancelOrderBean;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.bean.OrderUndoneBean;
import com.jalnevik.wwhome.view.PhotoPanel;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {


  /**
   * Intent extra keys that callers use to start this screen; onCreate reads each one once.
   */
  public static String KEY_URL = "key_url";
  public static String KEY_TITLE = "key_title";
  public static String KEY_TOKEN = "key_token";
  public static String KEY_CITY_NAME = "key_city_name";
  public static String KEY_CITY_CODE = "key_city_code";
  public static String KEY_AUTH_MODE = "key_auth_mode";
  public static String KEY_POSITION = "key_position";
  public static String KEY_WEB_TYPE_ORDER_DETAIL = "KEY_WEB_TYPE_ORDER_DETAIL";
  private static final String url = "your_url";
  /**
   * Index into the undone order list returned by checkIngOrder; it defaults to 0 when the extra is
   * absent.
   */
  private int position;

  @BindView(R.id.webView)
  WebView webView;
  @BindView(R.id.rlt_bottom)
  RelativeLayout rlt_bottom;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.pb)
  ProgressBar pb;
  /**
   * These strings are overwritten in onCreate by getStringExtra, which returns null for a missing
   * extra, so they can be null afterwards.
   */
  private String title = "";
  private String mUrl = "";
  private String token = "";
  private String cname = "";
  private String ccode = "";
  private String authMode = "";
  /**
   * Filled by checkIngOrder from the selected order's buyer_tel, and read when the contact button
   * is tapped.
   */
  private String customerPone = "";

  @BindView(R.id.tv_contact_customer)
  TextView tv_contact_customer;
  @BindView(R.id.ll_watch_navigation)
  LinearLayout ll_watch_navigation;
  /**
   * When true, onCreate and onResume both call checkIngOrder, so the first start fetches the order
   * list twice.
   */
  private boolean isOrderDetail = false;
  /**
   * Set only after a successful order fetch; until then doUserCancelOrder ignores every cancel
   * event.
   */
  private OrderInfoForWS currentOrder = null;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Window flags are set before super.onCreate and setContentView so that hardware acceleration
    // applies to the whole content, including the WebView.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);//硬件加速
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aty_web);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Binding must follow setContentView; before it, the @BindView fields are null.
    ButterKnife.bind(this);

    position = getIntent().getIntExtra(KEY_POSITION, 0);
    title = getIntent().getStringExtra(KEY_TITLE);
    mUrl = getIntent().getStringExtra(KEY_URL);
    token = getIntent().getStringExtra(KEY_TOKEN);
    cname = getIntent().getStringExtra(KEY_CITY_NAME);
    ccode = getIntent().getStringExtra(KEY_CITY_CODE);
    authMode = getIntent().getStringExtra(KEY_AUTH_MODE);
    isOrderDetail = getIntent().getBooleanExtra(KEY_WEB_TYPE_ORDER_DETAIL, false);
    if (isOrderDetail) {
      // Passing false only refreshes the order and the bar; navigation starts only from the button
      // listener below, which passes true.
      checkIngOrder(false);
      tv_contact_customer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          callCustomerPhone(customerPone);
        }
      });

      ll_watch_navigation.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          checkIngOrder(true);
        }
      });
    }
    // Appending an empty string turns a null title into the text "null" rather than throwing.
    tvTitle.setText(title + "");
    Log.e("devtag", "mUrl::::::" + mUrl + title + cname + ccode);
    // An initial scale of 25 means the page first renders at 25 percent zoom, before the wide
    // viewport and overview mode fit it to the screen.
    webView.setInitialScale(25);
    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDisplayZoomControls(false); //隐藏缩放按钮
    webSettings.setSupportZoom(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true); //切换屏幕宽后,宽度自适应
    webSettings.setDomStorageEnabled(true);
    //设置默认编码
    webSettings.setDefaultTextEncodingName("UTF-8");
    //支持通过JS打开新窗口
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

    //允许访问文件
    webSettings.setAllowContentAccess(true);
    webSettings.setAllowFileAccess(true);
    // File access is kept for file URLs themselves, but scripts loaded from file URLs may not read
    // other files or other origins.
    webSettings.setAllowFileAccessFromFileURLs(false);
    webSettings.setAllowUniversalAccessFromFileURLs(false);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    // Every load bypasses the HTTP cache, so the page is always fetched from the network.
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Exposes the bridge to page scripts as window.android; only its @JavascriptInterface methods
    // can be called from JavaScript.
    webView.addJavascriptInterface(new AboutJavaScriptinterface(this), "android");
    webSettings.setBuiltInZoomControls(true);
    webView.setWebChromeClient(new MyChromeWebClient() {
      public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        pb.setProgress(progress);
        // The bar hides at 100 and is never shown again, so later navigations in the same WebView
        // show no progress.
        if (progress == 100) {
          pb.setVisibility(View.GONE);
        }
      }
    });
    webView.setWebViewClient(new MyWebViewClient() {

    });
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    try {
      webView.loadUrl(mUrl);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void checkIngOrder(boolean isInvokeNavi) {
    // Only the list is requested here; the entry chosen is fixed by position, so the screen shows
    // the same index even if the list order changes between calls.
    Api.getOrderUndone(0, 500).execute(new SimpleCallBack<String>() {
      @Override
      public void onError(ApiException e) {
        // A failed request hides the whole bottom bar, including the contact and navigation
        // buttons.
        rlt_bottom.setVisibility(View.GONE);
      }

      @Override
      public void onSuccess(String result) {
        Log.e("devtag", "getOrderUndone onSuccess：" + result);
        OrderUndoneBean orderUndoneBean = GsonUtil.toBean(result, new TypeToken<OrderUndoneBean>() {
        }.getType());
        if (orderUndoneBean == null) {
          rlt_bottom.setVisibility(View.GONE);
        } else if (orderUndoneBean.isResult()) {
          // Guards the index: for example, position 2 needs at least three entries. If the list is
          // shorter, nothing changes and the bar keeps its previous visibility.
          if (orderUndoneBean != null && orderUndoneBean.data != null && orderUndoneBean.data.size() > position && orderUndoneBean.data.get(position) != null) {
            currentOrder = orderUndoneBean.data.get(position);
            customerPone = orderUndoneBean.data.get(position).buyer_tel;
            rlt_bottom.setVisibility(View.VISIBLE);
            if (isInvokeNavi) {
              OrderInfoForWS order = orderUndoneBean.data.get(position);
              // An empty status stops here, before any navigation or toast, but the bar has
              // already been shown and the order stored above.
              if (TextUtils.isEmpty(order.order_status)) return;
              // Status "3" navigates to the start coordinates when they are present and otherwise
              // shows a toast; status "4" always targets the end coordinates; any other status
              // hides the navigation button.
              if ("3".equals(order.order_status)) {
                if (!TextUtils.isEmpty(order.start_lat)) {
                  callMapApp(order.start_lat, order.start_lng);
                } else {
                  Util.toast(getApplicationContext(), "请就近购买");
                }
              } else if ("4".equals(order.order_status)) {
                callMapApp(order.end_lat, order.end_lng);
              } else {
                ll_watch_navigation.setVisibility(View.GONE);
              }
            }
          }
        } else {
          rlt_bottom.setVisibility(View.GONE);
        }
      }
    });
  }

  void callCustomerPhone(String phone) {
    // An empty number shows no dialog at all.
    if (TextUtils.isEmpty(phone)) return;
    final Dialog updateDialog = new Dialog(this, R.style.CommonDialog);
    // The dialog cannot be dismissed by touching outside or pressing back, so only its two buttons
    // close it.
    updateDialog.setCanceledOnTouchOutside(false);
    updateDialog.setCancelable(false);
    updateDialog.setContentView(R.layout.dialog_update_version);
    ((TextView) updateDialog.findViewById(R.id.tv_title)).setText("客户电话");
    ((TextView) updateDialog.findViewById(R.id.tv_update_info)).setText(phone);
    ((TextView) updateDialog.findViewById(R.id.tv_cancel)).setText("取消");
    ((TextView) updateDialog.findViewById(R.id.tv_ok)).setText("拨打");
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.tv_cancel://取消
            updateDialog.dismiss();
            break;
          case R.id.tv_ok:
            // The permission request is asynchronous and mPermissionGrant does nothing, so on the
            // first tap the check below usually fails and the dialog stays open; once permission
            // is granted, the user taps again to dial.
            PermissionUtils.requestPermission(WebActivity.this, PermissionUtils.CODE_CALL_PHONE, mPermissionGrant);
            if (ActivityCompat.checkSelfPermission(WebActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
              return;
            }
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            updateDialog.dismiss();
            startActivity(intent);
            break;
        }
      }
    };
    updateDialog.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    updateDialog.findViewById(R.id.tv_ok).setOnClickListener(clickListener);
    updateDialog.show();
  }

  void callMapApp(String lat, String lng) {
    // Both coordinates must be non-empty; otherwise no navigation starts and no message is shown.
    if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) return;
    NaviUtils.startGuide(getApplicationContext(), lat, lng);
  }

  void invokeJs() {
    // Called from onPageFinished; evaluateJavascript must run on the UI thread that owns the
    // WebView.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!TextUtils.isEmpty(token)) {
          // The debug toast shows the raw token, not the quoted form that is actually sent.
          Util.toastDebug(WebActivity.this, "calljs  javascript:setToken(" + token + ")");
          // values are passed as quoted JS string literals
          webView.evaluateJavascript("javascript:setToken(" + JSONObject.quote(token) + ")",
              new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                  Log.e("devtag", "onReceiveValue setToken:" + value);
                }
              });
        }

        // setCity is called only when both name and code are present; if either is missing, the
        // page receives neither.
        if (!TextUtils.isEmpty(cname) && !TextUtils.isEmpty(ccode)) {
          webView.evaluateJavascript("javascript:setCity(" + JSONObject.quote(cname) + "," + JSONObject.quote(ccode) + ")",
              new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                  Log.e("devtag", "onReceiveValue setCity:" + value);
                }
              });
        }
      }
    });
  }

  /**
   * Builds four random decimal digits as text, so leading zeros are kept; for example, draws 0, 7,
   * 3, 1 give "0731".
   */
  public static String getNonce() {
    Random rand = new Random();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < 4; i++) {
      sb.append(rand.nextInt(10));
    }
    return sb.toString();
  }

  /**
   * EventBus delivers this on the main thread, so it can finish the activity directly; it receives
   * events only while registered, from onCreate to onDestroy.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void processEvent(Event event) {
    if (event == null) {
      return;
    }
    switch (event.event_type) {
      case Event.WS_TYPE_ORDER_CANCEL:
        // The cast assumes that events of this type carry a String payload; any other payload type
        // throws ClassCastException.
        doUserCancelOrder((String) event.event_data);
        break;
    }
  }

  void doUserCancelOrder(String event_data) {
    if (TextUtils.isEmpty(event_data)) return;
    CancelOrderBean data = Util.fromJson(event_data, CancelOrderBean.class);
    if (data == null) return;
    if (data.data == null) return;
    // The screen closes only when the cancelled id equals the id of the order shown here; cancels
    // for other orders are ignored.
    if (currentOrder != null && data.data.equals(currentOrder.id)) {
      Util.toast(getApplicationContext(), "用户已取消该订单，正在退出订单流程!");
      finish();
    }
  }

  @OnClick({R.id.iv_back})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
    }
  }

  public class MyChromeWebClient extends WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
      mUploadMessage = uploadMsg;
      if (videoFlag == true) {
        recordVideo();
      } else {
        // This variant and the next go straight to the camera, while the three-argument one offers
        // the camera-or-gallery panel.
        takePhoto();
      }
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
      mUploadMessage = uploadMsg;
      if (videoFlag == true) {
        recordVideo();
      } else {
        takePhoto();
      }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
        String capture) {
      mUploadMessage = uploadMsg;
      if (videoFlag == true) {
        recordVideo();
      } else {
        showPhotoDialog();
      }
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
        ValueCallback<Uri[]> filePathCallback,
        FileChooserParams fileChooserParams) {
      mUploadCallbackAboveL = filePathCallback;
      if (videoFlag == true) {
        recordVideo();
      } else {
        showPhotoDialog();
      }
      // Returning true takes over the chooser, so the callback must later be answered exactly
      // once; otherwise the page's file input stays blocked.
      return true;
    }
  }

  private class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (TextUtils.isEmpty(url)) {
        return true;
      }
      // Any URL starting with "tel" is handed to the system dialer as a view intent, which needs
      // no call permission; returning false lets the WebView load every other URL itself.
      if (url.trim().startsWith("tel")) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        return true;
      }
      return false;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // The JavaScript values are pushed only when the start URL finishes, compared without regard
      // to case; later pages or a redirected URL do not trigger invokeJs.
      if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(mUrl)) {
        invokeJs();
      }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Cancelling on any SSL error stops that load, and the page is not shown.
      handler.cancel();
    }

  }

  public class AboutJavaScriptinterface {

    Context mContext;

    public AboutJavaScriptinterface(Context c) {
      mContext = c;
    }

    @JavascriptInterface
    public void setgoodsphoto(final String url) {

      // Bridge methods run on a WebView background thread, so the event is posted from the UI
      // thread.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Util.toastDebug(WebActivity.this, "js requestShareMode " + url);
          Event event = new Event();
          // This activity's own processEvent handles only order-cancel events, so this event
          // reaches other subscribers.
          event.event_type = Event.UPDATE_ORDER_STATUS_GOT;
          event.event_data = url;
          EventBus.getDefault().post(event);
        }
      });
    }
  }

  /**
   * Grant results are ignored; callCustomerPhone checks the permission itself each time its button
   * is tapped.
   */
  private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
    @Override
    public void onPermissionGranted(int requestCode) {
    }
  };

/*****************添加拍照功能*********************************************/

  private ValueCallback<Uri> mUploadMessage;
  /**
   * At most one of these is pending at a time: the array callback comes from onShowFileChooser,
   * and the single-Uri one from the openFileChooser overloads. Each is set to null after it is
   * answered.
   */
  private ValueCallback<Uri[]> mUploadCallbackAboveL;
  /**
   * Request codes tell onActivityResult which capture flow returned.
   */
  private static final int PHOTO_REQUEST = 100;
  private static final int PHOTO_REQUEST_PICK = 101;
  private static final int VIDEO_REQUEST = 120;
  /**
   * Output file for the camera; each takePhoto call names it after the current milliseconds, as
   * millis.jpg, under the app's pictures directory.
   */
  private File fileUri = null;
  /**
   * File actually returned to the page; it is created fresh for each result, separate from the
   * camera file.
   */
  private File uploadFileUri = null;
  private Uri imageUri;
  /**
   * Chooses video capture instead of photos in every chooser entry point.
   */
  private boolean videoFlag = false;

  void showPhotoDialog() {
    PhotoPanel photoPanel = new PhotoPanel(this);
    photoPanel.setCancelable(false);
    photoPanel.setCancel(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel must answer the pending callback, or the page's file input could not be used
        // again.
        cancelUpload();
        photoPanel.dismiss();
      }
    }).setPhoto(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WebActivity.this.takePhoto();
        photoPanel.dismiss();
      }
    }).setPick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WebActivity.this.choosePhoto();
        photoPanel.dismiss();
      }
    }).show();
  }

  void choosePhoto() {
    Intent pickIntent = new Intent(Intent.ACTION_PICK);
    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    // The gallery result arrives in onActivityResult under PHOTO_REQUEST_PICK.
    startActivityForResult(pickIntent, PHOTO_REQUEST_PICK);
  }

  private void takePhoto() {
    fileUri = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
        System.currentTimeMillis() + ".jpg");
    imageUri = Uri.fromFile(fileUri);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      imageUri = FileProvider.getUriForFile(WebActivity.this, "com.jalnevik.wwhome.fileprovider", fileUri);
    }
    RxPermissions rxPermission = new RxPermissions(WebActivity.this);
    // The camera permission is requested asynchronously; a denial answers the page with no file,
    // so its input is freed.
    rxPermission.request(Manifest.permission.CAMERA)
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
              PhotoUtils.takePicture(WebActivity.this, imageUri, PHOTO_REQUEST, fileUri);
            } else {
              Toast.makeText(WebActivity.this, "拍照功能需要相机权限，才能正常工作!", Toast.LENGTH_SHORT).show();
              cancelUpload();
            }
          }
        });
  }

  private void recordVideo() {
    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    // A quality of 1 requests high quality, and the duration limit is in seconds, so recording
    // stops after 10 seconds.
    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
    startActivityForResult(intent, VIDEO_REQUEST);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back first steps through the WebView history, and leaves the activity only when there is no
    // earlier page.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == PHOTO_REQUEST) {
      // Results with nothing pending are dropped, so a stray result cannot call a callback that
      // was already answered.
      if (null == mUploadMessage && null == mUploadCallbackAboveL) {
        return;
      }
      if (RESULT_OK != resultCode) {
        cancelUpload();
        return;
      }
      Uri result = null;
      if (intent != null && resultCode == RESULT_OK) {
        result = intent.getData();
      }
      if (mUploadCallbackAboveL != null) {
        // For the array callback, the capture path and a new upload path are passed to
        // Util.getBitmapFromSDCard before the result is built in onActivityResultAboveL.
        uploadFileUri = new File(getExternalFilesDir(
            Environment.DIRECTORY_PICTURES),
            System.currentTimeMillis() + ".jpg");
        Util.getBitmapFromSDCard(fileUri.getAbsolutePath(), uploadFileUri.getAbsolutePath());
        onActivityResultAboveL(requestCode, resultCode, intent);
      } else if (mUploadMessage != null) {
        // The single-Uri callback gets the intent data, which may be null when the camera returns
        // no intent.
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
      }
    } else if (requestCode == PHOTO_REQUEST_PICK) {
      if (intent == null) {
        if (RESULT_OK != resultCode) {
          cancelUpload();
          return;
        }
      } else {
        if (RESULT_OK != resultCode) {
          cancelUpload();
          return;
        }
        if (intent == null || intent.getData() == null) {
          cancelUpload();
          return;
        }
        Uri uri = intent.getData();
        File file = Util.getFileFromMediaUri(this, uri);
        if (file == null || !file.exists()) {
          cancelUpload();
          return;
        }
        Bitmap bitmap = Util.getBitmapFormUri(this, uri);
        if (bitmap == null) {
          cancelUpload();
          return;
        }
        int digree = 0;

        // The rotation angle is read from the picked file's path, and the bitmap is rotated by it
        // before being saved under a new name. The page therefore receives a copy of the image,
        // rotated by that angle, rather than the gallery's content Uri.
        digree = Util.getBitmapDegree(file.getAbsolutePath());
        uploadFileUri = new File(getExternalFilesDir(
            Environment.DIRECTORY_PICTURES),
            System.currentTimeMillis() + ".jpg");
        Bitmap bitmap_digree = Util.rotateBitmapByDegree(bitmap, digree);
        Util.saveBitmapFromSDCard(bitmap_digree, uploadFileUri.getAbsolutePath());
        // Both callback kinds receive the saved copy; the single-Uri one takes its only element.
        Uri[] results = new Uri[]{Uri.fromFile(uploadFileUri)};
        if (mUploadCallbackAboveL != null) {
          mUploadCallbackAboveL.onReceiveValue(results);
          mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
          mUploadMessage.onReceiveValue(results[0]);
          mUploadMessage = null;
        }
      }
    } else if (requestCode == VIDEO_REQUEST) {
      if (null == mUploadMessage && null == mUploadCallbackAboveL) {
        return;
      }
      // A cancelled or empty capture yields null here; the branches below then answer with an
      // empty array or Uri.EMPTY instead.
      Uri result = intent == null || resultCode != RESULT_OK ? null
          : intent.getData();
      if (mUploadCallbackAboveL != null) {
        if (resultCode == RESULT_OK) {
          mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
          mUploadCallbackAboveL = null;
        } else {
          mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
          mUploadCallbackAboveL = null;
        }
      } else if (mUploadMessage != null) {
        if (resultCode == RESULT_OK) {
          mUploadMessage.onReceiveValue(result);
          mUploadMessage = null;
        } else {
          mUploadMessage.onReceiveValue(Uri.EMPTY);
          mUploadMessage = null;
        }
      }
    }
  }


  /**
   * Answers the page's pending file input with no file, so that it can be used again.
   */
  private void cancelUpload() {
    // Only one callback is answered; the array one takes priority when both are set.
    if (mUploadCallbackAboveL != null) {
      mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
      mUploadCallbackAboveL = null;
    } else if (mUploadMessage != null) {
      mUploadMessage.onReceiveValue(Uri.EMPTY);
      mUploadMessage = null;
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
    if (requestCode != PHOTO_REQUEST || mUploadCallbackAboveL == null) {
      return;
    }
    Uri[] results = null;
    if (resultCode == RESULT_OK) {
      // A null intent means the answer is the uploadFileUri prepared by onActivityResult.
      if (intent == null) {
        results = new Uri[]{Uri.fromFile(uploadFileUri)};
      } else {
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }
        // A data string overrides any clip data results. If the intent has neither, results stays
        // null and the page receives null.
        if (dataString != null) {
          results = new Uri[]{Uri.parse(dataString)};
        }
      }
    }
    mUploadCallbackAboveL.onReceiveValue(results);
    mUploadCallbackAboveL = null;
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (null != webView) {
      // The clients are detached before destroy so late WebView callbacks cannot reach this
      // finished activity. Loading a blank page stops the current content first.
      webView.setWebViewClient(null);
      webView.setWebChromeClient(null);
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      webView.clearHistory();
      webView.destroy();
      webView = null;
    }
    // This matches the guarded registration in onCreate, so the activity receives no events after
    // it is destroyed.
    if (EventBus.getDefault().isRegistered(WebActivity.this)) {
      EventBus.getDefault().unregister(WebActivity.this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes the order on each return to the screen, so the bar and the customer number follow
    // status changes.
    if (isOrderDetail) checkIngOrder(false);
  }
}
