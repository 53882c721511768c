/*
 * Shows an invitation page in a WebView and lets the user share an invite through a share dialog.
 * onCreateView binds the views, then initWebView configures the WebView, registers a JavaScript
 * bridge named android and a client, and loads inviteUrl. When that exact URL finishes loading,
 * the client calls syncJsState, which pushes the saved token and the current city into the page
 * functions setToken and setCity. Two text buttons and the page's requestShareMode all reach
 * showShareDialog, and picking a target fetches content from Api.getWXShareContent and hands it to
 * WXManager. The host activity stored in onAttach is shared by the bridge and the script sync.
 */
package com.jalnevik.wwhome.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.Cfg;

import com.jalnevik.wwhome.MainActivity;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.WebActivity;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.bean.ShareContentBean;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.util.LogUtil;
import com.jalnevik.wwhome.wxapi.WXManager;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class InvitationFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.tv_invite_wwhome)
    TextView tv_invite_wwhome;
    @BindView(R.id.tv_invite_wwUser)
    TextView tv_invite_wwUser;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;


    @BindView(R.id.webView)
    WebView webView;
    private MainActivity activity;
    /**
     * Built once per fragment instance with WebActivity.getNonce() as the t parameter;
     * onPageFinished compares against this exact string, so it must not change after loading
     * starts.
     */
    String inviteUrl = "https://api.company.example/wwk/Android/qrCode/index.html?t="+ WebActivity.getNonce();

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException unless the host is a MainActivity; the stored
        // reference is read later by syncJsState and the bridge, which both return early while it
        // is null.
        this.activity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied; the views
        // must be bound before initWebView touches webView.
        View v = inflater.inflate(R.layout.main_frg_invation, null);
        ButterKnife.bind(this, v);
        initWebView();

        return v;
    }

    void initWebView() {
        // Starts at 25 percent zoom; together with wide viewport and overview mode, the page is
        // fitted to the screen width.
        webView.setInitialScale(25);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//JS支持
        settings.setDisplayZoomControls(false);// 不需要缩放 按钮
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);// 开启DOM
        settings.setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        settings.setAllowFileAccess(true);    // 是否可访问本地文件，默认值 true
// 是否允许通过file url加载的Javascript读取本地文件，默认值 false
        settings.setAllowFileAccessFromFileURLs(true);
// 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，默认值 false
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setLoadWithOverviewMode(true);
        // Always fetches from the network, never from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Registered before loadUrl so the page's scripts can already reach window.android.
        webView.addJavascriptInterface(new AboutJavaScriptinterface(activity), "android");
        // The client must be set before loading so its onPageFinished sees the first page.
        webView.setWebViewClient(new InvitationWebViewClient());
        // Mixed content mode exists only from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A failed load is only printed; the fragment still returns its view.
        try {
            webView.loadUrl(inviteUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 页面加载完成后把 token 和城市信息传给网页
    void syncJsState() {
        // Without a host activity there is no thread to post to, so the sync is skipped.
        if (activity == null)
            return;
        // WebView calls must run on the UI thread, so both script calls are posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The token is read from Cfg; if it is empty, setToken is not called and only an
                // error is logged, while the city step below still runs.
                if (!TextUtils.isEmpty(Cfg.getString(Const.TOKEN))) {
                    LogUtil.d("calljs  " + "javascript:setToken(...)");
                    webView.evaluateJavascript("javascript:setToken('" + Cfg.getString(Const.TOKEN) + "')", new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String s) {
                            //此处为 js 返回的结果
                            logResult(s);
                        }

                        void logResult(String s) {
                            LogUtil.d("onReceiveValue setToken:" + s);
                        }
                    });
                } else {
                    LogUtil.e("calljs " + " token 获取为空！");
                }
                // The city is sent only when both Const.CURRENT_CITY and Const.CITY_CODE are
                // non-empty; if either is empty, setCity is skipped and both values are logged.
                if (!TextUtils.isEmpty(Const.CURRENT_CITY) && !TextUtils.isEmpty(Const.CITY_CODE)) {
                    LogUtil.d("calljs  " + "javascript:setCity(" + Const.CURRENT_CITY + "," + Const.CITY_CODE + ")");
                    webView.evaluateJavascript("javascript:setCity('" + Const.CURRENT_CITY + "','" + Const.CITY_CODE + "')", new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String s) {
                            logResult(s);
                        }

                        void logResult(String s) {
                            LogUtil.d("onReceiveValue setCity:" + s);
                        }
                    });
                } else {
                    LogUtil.e("calljs " + " 设置城市信息失败:" + "CURRENT_CITY=" + Const.CURRENT_CITY + "|CITY_CODE=" + Const.CITY_CODE);
                }

            }
        });
    }

    @Override
    @OnClick({R.id.tv_invite_wwhome, R.id.tv_invite_wwUser})
    public void onClick(View v) {
        // tv_invite_wwhome maps to share type "1" and tv_invite_wwUser to "0"; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_invite_wwhome:
                this.showShareDialog("1");
                break;
            case R.id.tv_invite_wwUser:
               this.showShareDialog("0");

                break;
        }
    }

    public void showShareDialog(String shareType) {
        // A new dialog is made on each call; both target buttons send the same shareType, with
        // scene 0 from setWXShare and 1 from setWXCircleShare.
        com.jalnevik.wwhome.view.ShareDialog dialog = new com.jalnevik.wwhome.view.ShareDialog(getActivity());
        dialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }).setWXShare(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestShareContent(shareType, 0, dialog);

            }
        }).setWXCircleShare(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestShareContent(shareType, 1, dialog);
            }
        }).show();

    }

    private void requestShareContent(String shareType, int shareScene, com.jalnevik.wwhome.view.ShareDialog dialog) {
        // Asynchronous request; the dialog is closed on both error and success, so a failed fetch
        // ends with no share and no message.
        Api.getWXShareContent(shareType).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException apiException) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                dialog.dismiss();
                // Parsed as ShareContentBean; a null result or null data stops here without
                // feedback.
                ShareContentBean result = Util.fromJson(s, ShareContentBean.class);
                if (result == null || result.data == null) {
                    return;
                }
                // Shares result.data's url, title and content with R.mipmap.app_logo as the image,
                // in the scene picked in the dialog.
                WXManager.
                        getInstance(getActivity()).shareWebpage(shareScene, result.data.url, result.data.title, result.data.content, R.mipmap.app_logo);

            }

        });

    }

    public class AboutJavaScriptinterface {
        Context context;

        public AboutJavaScriptinterface(Context context) {
            this.context = context;
        }

        /**
         * Page scripts call this on a WebView background thread, so the dialog is opened through
         * runOnUiThread; shareType from the page goes to showShareDialog unchanged.
         */
        @JavascriptInterface
        public void requestShareMode(final String shareType) {
            Log.e("devuser", "js setNotify ");
            if (activity == null)
                return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.toastDebug(activity, "js requestShareMode " + shareType);
                    showShareDialog(shareType);

                }
            });
        }

    }

    /**
     * Sends tel links to the system and starts the script sync once the invite page has finished.
     */
    class InvitationWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL returns true, which cancels that navigation.
            if (TextUtils.isEmpty(url))
                return true;
            // Any URL whose trimmed text begins with tel, e.g. tel:123, opens in an ACTION_VIEW
            // activity, and the WebView stays on its page.
            if (url.trim().startsWith("tel")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // False lets the WebView load every other URL itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The sync runs only when the finished URL equals inviteUrl ignoring case, so a
            // redirect to another address or a later page in the same view skips it.
            if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(inviteUrl)) {
                syncJsState();
            }


        }
    }

}
