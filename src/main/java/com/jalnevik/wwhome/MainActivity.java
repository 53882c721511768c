/*
 * Home screen of the app: a drawer, a header that shows either a title or a two-tab indicator, and
 * a pager whose only page is a RealTimeFragment. onCreate starts everything in order: it registers
 * the IWXAPI app id and EventBus, starts the update check, fetches the promotion notice, restores
 * the avatar URL, builds the layout, logs into the chat SDK with the stored user id, registers the
 * push and screen receivers, connects WSManager and loads the order-accept limit; onDestroy
 * releases the registrations and the connection. Changing the avatar runs takePhoto or
 * openGallery, then onActivityResult, then uploadHeader, which stores the new URL and posts
 * UPDATE_PORTRAIT. refreshToken either logs out or saves the token and calls getUserInfo, which
 * posts UPDATE_USER_DATA. The static isForeground and screenLockStatusAction fields expose screen
 * state to other classes.
 */
package com.jalnevik.wwhome;

import android.app.ProgressDialog;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jalnevik.common.DisplayUtils;
import cn.jalnevik.common.Event;
import cn.jalnevik.common.GsonUtil;
import cn.jalnevik.common.PermissionUtils;
import cn.jalnevik.common.PhotoUtils;
import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.Cfg;
import cn.jalnevik.common.ui.SimpleViewPagerIndicator;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.app.App;
import com.jalnevik.wwhome.bean.CommonBean;
import com.jalnevik.wwhome.bean.CommonDataBean;
import com.jalnevik.wwhome.bean.MaxAcceptOrderCountBean;
import com.jalnevik.wwhome.bean.SingleMsgBean;
import com.jalnevik.wwhome.bean.UpdateBean;
import com.jalnevik.wwhome.bean.UserInfoApiBean;
import com.jalnevik.wwhome.bean.UserTokenBean;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.fragments.RealTimeFragment;
import com.jalnevik.wwhome.manager.WSManager;
import com.jalnevik.wwhome.view.GreenhandDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import io.reactivex.functions.Consumer;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * home
 */
public class MainActivity extends PermissionActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Views below are injected by ButterKnife.bind in onCreate, so they are null until then; the
     * drawer is opened by the person icon and closed first by Back.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.spi)
    SimpleViewPagerIndicator spi;
    /**
     * Wraps the tab indicator; showTitle and showSpi toggle it against the title so only one of
     * the two is visible at a time.
     */
    @BindView(R.id.spi_container)
    View spi_container;
    /**
     * Tab labels; updateOnGoingOrderTabTitle rewrites the second one with a count, and both are
     * always re-sent to the indicator together.
     */
    private String newOrderTitle = "新订单";
    private String onGoingOrderTitle = "进行中";

    private Handler handler = new Handler();

    /**
     * Counts chat account-creation attempts; the login error handler only creates an account while
     * this is still 0, so a missing user leads to at most one create-and-retry cycle.
     */
    int mLoginCount = 0;

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    private static final int REQUEST_TAKE_PHOTO = 201;
    private static final int REQUEST_PICK_PHOTO = 202;
    /**
     * Target file of the latest camera capture; it is set before the camera starts and read back
     * in onActivityResult for REQUEST_TAKE_PHOTO, which ignores the returned intent.
     */
    private File headerFile;

    /**
     * 拍照换头像
     */
    public void takePhoto() {
        // Names the file from the current time in milliseconds under the app's external pictures
        // folder, so each call gets a new file.
        headerFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        // Wraps the file in a content URI through the app's FileProvider authority so the camera
        // app can write to it; the authority string must match the one the provider is declared
        // with.
        final Uri uri = FileProvider.getUriForFile(this, "com.jalnevik.wwhome.fileprovider", headerFile);
        // Camera permission is asked for at runtime on each call; the capture starts only in the
        // granted branch, otherwise a toast explains why.
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    PhotoUtils.takePicture(MainActivity.this, uri, REQUEST_TAKE_PHOTO, headerFile);
                } else {
                    Util.toast(MainActivity.this, "拍照功能需要相机权限，才能正常工作!");
                }
            }
        });
    }

    /**
     * 从相册选头像
     */
    public void openGallery() {
        // Asks an app handling ACTION_PICK for an image from external media; the result returns to
        // onActivityResult under REQUEST_PICK_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave without uploading anything.
        if (resultCode != RESULT_OK) return;
        File file = null;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            file = headerFile;
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            file = Util.getFileFromMediaUri(this, data.getData());
        }
        // The exists check drops a capture whose file was never written and a URI that mapped to
        // no file.
        if (file != null && file.exists()) {
            uploadHeader(file);
        }
    }

    /**
     * On a successful result with non-empty data, data is taken as the new image URL: it updates
     * the in-memory Const.IMG_URL, is persisted under IMG_URL_KEY so onCreate can restore it after
     * a restart, and UPDATE_PORTRAIT is posted so subscribers can redraw.
     */
    void uploadHeader(File file) {
        Api.uploadHeadImg(file).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Util.toast(getApplicationContext(), "头像上传失败");
            }

            @Override
            public void onSuccess(String s) {
                CommonDataBean bean = Util.fromJson(s, CommonDataBean.class);
                // A null bean means the JSON failed to parse and shows the parse-error text; a
                // false result or empty data shows the server's message instead.
                if (bean == null || !bean.isResult() || TextUtils.isEmpty(bean.data)) {
                    Util.toast(getApplicationContext(), bean == null ? Const.GSON_PARSE_ERR : bean.getMsg());
                    return;
                }
                Const.IMG_URL = bean.data;
                Cfg.set(Const.IMG_URL_KEY, bean.data);
                EventBus.getDefault().post(new Event(Event.UPDATE_PORTRAIT));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the result to PermissionUtils with mPermissionGrant, whose granted callback has an
        // empty body, so granting or refusing here changes no state in this class.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults,
                mPermissionGrant);
    }

    /**
     * Shared callback for every PermissionUtils request made in this class, both here and in
     * initLayout.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // isForeground is static, so other code can check whether this screen is showing without
        // holding a reference to the activity.
        isForeground = false;
    }


    public void showTitle() {
        title.setVisibility(View.VISIBLE);
        spi_container.setVisibility(View.GONE);
    }

    public void showSpi() {
        title.setVisibility(View.GONE);
        spi_container.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming also resets the static screen state to user-present, so the screen receiver
        // starts from the unlocked state each time this screen returns.
        isForeground = true;
        screenLockStatusAction = Intent.ACTION_USER_PRESENT;
    }

    @Override
    void refreshToken() {
        // Three outcomes: an empty token in a successful reply logs out by clearing stored fields,
        // opening LoginActivity and finishing this screen; a non-empty token is saved and followed
        // by getUserInfo; a false result or a parse error only shows a toast.
        Api.refreshToken().execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (e != null) {
                    Util.toastDebug(getApplication(), e.getDisplayMessage());
                } else {
                    Util.toastDebug(getApplication(), Const.API_EXCETION);
                }
            }

            @Override
            public void onSuccess(String s) {
                Log.e("appdebug", "onSuccess");
                UserTokenBean bean = Util.fromJson(s, UserTokenBean.class);
                if (null != bean) {
                    if (bean.isResult() && null != bean.data) {
                        if (TextUtils.isEmpty(bean.data.token)) {
                            //退出登录
                            clearToken();
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            Cfg.set(Const.TOKEN, bean.data.token);
                            //获取用户信息
                            getUserInfo();
                        }
                    } else {
                        Util.toast(getApplication(), bean.getMsg());
                    }
                } else {
                    Util.toastDebug(getApplication(), Const.GSON_PARSE_ERR);
                }

            }
        });
    }

    @Override
    void clearToken() {
        // Blanks every stored profile field; the token is written as null rather than an empty
        // string, and getPromotionNotice's TextUtils.isEmpty check treats both as logged out.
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
    }

    @Override
    void getUserInfo() {
        // Const.USER_DATA is replaced only when the result is true and data is non-null;
        // UPDATE_USER_DATA is posted whenever the reply parses, even with a false result, but not
        // on a parse error or a network error.
        Api.getDetails().execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.e("appdebug", "onError");
            }

            @Override
            public void onSuccess(String s) {
                Log.e("appdebug", "onSuccess：" + s);
                UserInfoApiBean bean = Util.fromJson(s, UserInfoApiBean.class);
                if (null != bean) {
                    if (bean.isResult() && bean.data != null) {
                        //保存信息
                        if (bean.data != null) {
                            Const.USER_DATA = bean.data;
                        }
                    } else {
                        Util.toast(getApplication(), bean.getMsg());
                    }
                } else {
                    Util.toastDebug(getApplication(), Const.GSON_PARSE_ERR);
                    return;
                }

                Event event = new Event();
                event.event_type = Event.UPDATE_USER_DATA;
                event.event_data = null;
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * init every process
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hardware acceleration is set through window flags before super.onCreate and
        // setContentView, so it is in place before the views are created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_main);
        // Binds the @BindView fields and the @OnClick handler; every view access later in onCreate
        // depends on this running first.
        ButterKnife.bind(this);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Const.WX_APP_ID, true);
        api.registerApp(Const.WX_APP_ID);
        // The isRegistered guard prevents EventBus from throwing on a second registration;
        // processEvent is the @Subscribe method that registration requires.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //检查更新
        new Thread(new Runnable() {
            @Override
            public void run() {
                // checkUpdate is started on a separate thread; the remaining startup steps
                // continue in order on the UI thread.
                checkUpdate();
            }
        }).start();
        //查看促销
        getPromotionNotice();
        // Restores the avatar URL that uploadHeader persisted, so readers of Const.IMG_URL see it
        // after a restart.
        Const.IMG_URL = Cfg.getString(Const.IMG_URL_KEY);
        //set tabbar
        initLayout();
        //设置环信id
        loginECIM(Util.formatString(Cfg.getString("user_id")));
        //注册推送消息广播
        registerMessageReceiver();
        //注册锁屏广播
        registerScreenLockReceiver();

        // Opens the shared WSManager connection; onDestroy disconnects it, so the connection lasts
        // as long as this activity.
        connectWS();
        initMaxAcceptCount();
    }

    private void initMaxAcceptCount() {
        // The reply is parsed twice: first as CommonBean for the result flag, then as
        // MaxAcceptOrderCountBean for the number, which is stored on App only when positive; for
        // example 3 is kept, while 0 leaves the existing limit unchanged.
        Api.getMaxAcceptCount().execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String response) {
                Log.e("appdebug", " initMaxAcceptCount onSuccess：" + response);
                CommonBean bean = Util.fromJson(response, CommonBean.class);
                if (bean == null) return;
                if (bean.isResult()) {
                    MaxAcceptOrderCountBean maxAcceptOrderCountBean = GsonUtil.toBean(response, new TypeToken<MaxAcceptOrderCountBean>() {
                    }.getType());
                    if (maxAcceptOrderCountBean.getData() > 0) {
                        App.getInstance().setMaxAcceptOrderCount(maxAcceptOrderCountBean.getData());
                    }
                }

            }
        });
    }

    private void loginECIM(final String user) {
        // The stored user id serves as both user name and password; an empty id, meaning no stored
        // user, skips the login.
        if (TextUtils.isEmpty(user)) return;
        EMClient.getInstance().login(user, user, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("appdebug", "环信登录成功了");
                        // After a successful login, groups and conversations are loaded into the
                        // SDK so chat screens can list them.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        // On USER_NOT_FOUND the account is created with the same id and password
                        // on a new thread, since createAccount blocks, and login is then retried
                        // on the UI thread; any other error code ends here with no retry.
                        if (code == EMError.USER_NOT_FOUND && mLoginCount == 0) {
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        mLoginCount++;
                                        // call method in SDK
                                        Log.e("appdebug", "createAccount 前面 走到了");
                                        EMClient.getInstance().createAccount(user, user);

                                        Log.e("appdebug", "createAccount 后面 走到了");
                                        MainActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                loginECIM(user);
                                            }
                                        });
                                    } catch (final HyphenateException e) {
                                        // A failed creation is only logged, so the user stays
                                        // logged out of chat until the next onCreate.
                                        Log.e("appdebug", "环信注册失败" +
                                                " msg=" + e.getMessage() +
                                                ",描述=" + e.getDescription() +
                                                ",code=" + e.getErrorCode()
                                        );
                                    }
                                }
                            }).start();
                        }
                    }
                }

        );
    }

    /**
     * 获取新手提示
     */
    void getPromotionNotice() {
        // Skips the notice request when no token is stored, which covers both the null written by
        // clearToken and an empty string.
        String token = Cfg.getString(Const.TOKEN);
        if (TextUtils.isEmpty(token)) return;
        Api.getNotice().execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String response) {
                Log.e("appdebug", " 新手 onSuccess：" + response);
                CommonBean bean = Util.fromJson(response, CommonBean.class);
                if (bean == null) return;
                if (bean.isResult()) {
                    // Re-parses the same reply as SingleMsgBean to read the notice fields once the
                    // result flag is true.
                    SingleMsgBean singleMsgBean = Util.fromJson(response, SingleMsgBean.class);
                    showPromotionDialog(singleMsgBean);
                }

            }
        });
    }

    /**
     * Holds the latest promotion dialog; each showPromotionDialog call replaces it with a new
     * instance.
     */
    GreenhandDialog dialog = null;

    private void showPromotionDialog(final SingleMsgBean bean) {
        // Needs both the bean and its data; the dialog shows data.img as the picture and
        // data.notice_name as the amount text.
        if (null == bean || null == bean.data) return;
        dialog = new GreenhandDialog(this);
        dialog.setPic(bean.data.img);
        dialog.setMoney(bean.data.notice_name);
        dialog.setGetListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens WebActivity only when the notice has a URL; with no URL the tap
                // does nothing here.
                if (!TextUtils.isEmpty(bean.data.url)) {
                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    intent.putExtra(WebActivity.KEY_URL, bean.data.url);
                    intent.putExtra(WebActivity.KEY_TITLE, "消息");
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Sends the version string, platform "0" and the app's API name; a download starts only
        // when the reply sets update, gives a non-empty URL and names a version different from the
        // one sent.
        String platform = "0";
        Api.checkUpdate("1.0.27", platform, getResources().getString(R.string.app_name_api)).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                if (e == null) {
                    Util.toastDebug(getApplicationContext(), Const.API_EXCETION);
                } else {
                    Util.toastDebug(getApplicationContext(), e.getDisplayMessage());
                }
            }

            @Override
            public void onSuccess(String s) {
                Log.e("appdebug", "下载的str=" + s);
                UpdateBean bean = Util.fromJson(s, UpdateBean.class);
                if (null == bean) {
                    Util.toastDebug(getApplicationContext(), Const.GSON_PARSE_ERR);
                    return;
                }
                // A false result shows the server message, while a true result without a usable
                // update does nothing.
                if (bean.isResult()) {
                    if (bean.data != null &&
                            bean.data.update &&
                            !TextUtils.isEmpty(bean.data.url) &&
                            !bean.data.version.equals("1.0.27")) {
                        // real update
                        final ProgressDialog pBar = new ProgressDialog(MainActivity.this);
                        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pBar.setTitle("正在更新app");
                        pBar.setMessage("请稍候...");
                        pBar.setCanceledOnTouchOutside(false);
                        //dirpath = /storage/emulated/0/Android/data/com.jalnevik.wwhome/files/com.jalnevik
                        final String dirpath = getExternalFilesDir(null) + "/com.jalnevik";
                        Log.e("appdebug", "传输路径dirpath=" + dirpath);
                        File file = new File(dirpath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        EasyHttp.downLoad(bean.data.url)
                                .savePath(dirpath)
                                .saveName("wwhome.apk")
                                .execute(new DownloadProgressCallBack<String>()

                                {
                                    @Override
                                    public void update(long bytesRead, long contentLength, boolean done) {
                                        // The percentage is computed in long before the int cast,
                                        // so large sizes don't overflow, and an unknown or zero
                                        // length shows 0; for example 5242880 of 10485760 bytes
                                        // gives 50.
                                        int progress = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0;
                                        HttpLog.e(progress + "% ");
                                        pBar.setProgress(progress);
                                        // The progress dialog is dismissed once the done flag
                                        // arrives; onError dismisses it as well.
                                        if (done) {
                                            pBar.dismiss();//下载完成
                                        }
                                    }

                                    @Override
                                    public void onStart() {
                                        pBar.setProgress(0);
                                        pBar.show();
                                    }

                                    @Override
                                    public void onComplete(String path) {
                                        // From Android 8.0 the path goes through permissionsCheck,
                                        // which calls installApp directly, so both branches end in
                                        // the same install intent.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            permissionsCheck(path);
                                        } else {
                                            installApp(path);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        pBar.dismiss();
                                        Util.toast(getApplicationContext(), "下载失败");
                                    }
                                });
                    }
                } else {
                    Util.toast(getApplicationContext(), bean.getMsg());
                }
            }
        });
    }

    /**
     * 安装应用
     *
     * @param path
     */
    private void installApp(String path) {

        Log.e("appdebug", "下载apk路径=" + path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        //FLAG_ACTIVITY_NEW_TASK是将activity添加到新的任务栈中，并不是一定会产生新的任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Above Android 6.0 a FileProvider content URI is used for the APK; older versions pass a
        // plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
//provider authorities
            Uri apkUri = FileProvider.getUriForFile(MainActivity.this, "com.jalnevik.wwhome.fileprovider", new File(path));
//Granting Temporary Permissions to a URI
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        // NEW_TASK is added again because setFlags in the content-URI branch replaced all earlier
        // flags; the read-URI grant set there lets the installer open the FileProvider URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //8.0起安装未知来源应用的许可不能运行时申请，未允许时由安装器请用户允许
    private void permissionsCheck(final String path) {
        installApp(path);
    }


    /**
     * close every process
     */
    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: EventBus, the WebSocket, the local push receiver and the
        // screen receiver are each released, and each unregisterReceiver call expects its matching
        // registration to have run in onCreate.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        WSManager.getInstance().disConnect();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        unregisterReceiver(screenLockReceiver);
    }

    void connectWS() {
        WSManager.getInstance().connect();
    }

    void initLayout() {
        // Camera and location permissions are requested at startup before the tabs and pager are
        // set up.
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_CAMERA, mPermissionGrant);
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_LOCATION, mPermissionGrant);
        // Each tab is 100 dp wide, converted to pixels for the current screen density.
        spi.setTabWidth(DisplayUtils.dp2px(this, 100));
        spi.setTitles(new String[]{newOrderTitle, onGoingOrderTitle});
        spi.setOnTabClickListener(new SimpleViewPagerIndicator.OnTabClickListener() {
            @Override
            public void tabClick(int position) {
                // Tabs don't switch pages; position 0 calls the fragment's new-order handler and 1
                // its in-progress handler, and any other position is ignored.
                if (position == 0) {
                    realTimeFragment.clickNewOrderTab();
                } else if (1 == position) {
                    realTimeFragment.clickOnGoingOderTab();
                }
            }
        });
        // The adapter serves the fragments in frgs, so the pager has exactly one page.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return frgs[position];
            }

            @Override
            public int getCount() {
                return frgs.length;
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void updateOnGoingOrderTabTitle() {
        // Rebuilds the in-progress label with the current order count, for example 2 orders give
        // 进行中（2）, then resends both titles; a null list leaves the label unchanged.
        if (null != App.getInstance().getCurrentOrderList()) {
            onGoingOrderTitle = "进行中（" + App.getInstance().getCurrentOrderList().size() + "）";
            spi.updateTitles(new String[]{newOrderTitle, onGoingOrderTitle});
        }
    }


    /**
     * realTimeFragment is created with the activity and must stay declared before frgs, because
     * the array initializer reads it in field order.
     */
    public RealTimeFragment realTimeFragment = new RealTimeFragment();

    Fragment[] frgs = {
            realTimeFragment,
    };

    long mExitTime = 0;

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so Back never exits while the drawer is showing.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // A second Back within 2000 ms finishes the activity; otherwise a toast shows and the
            // time is recorded, so presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
            // only show the toast again.
            if ((System.currentTimeMillis() - mExitTime) < 2000) {
                finish();
            } else {
                Util.toast(MainActivity.this, "再按一次退出程序！");
                mExitTime = System.currentTimeMillis();
            }
        }
    }

    @OnClick({
            R.id.iv_person,
    })
    public void onClick(View v) {
        // Only the person icon is bound through @OnClick; it opens the start drawer.
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_person:
                drawerLayout.openDrawer(Gravity.START);
                break;
        }

    }

    // ################ 以下是极光逻辑

    public static final String KEY_TITLE = "title";
    /**
     * Extra keys that MessageReceiver reads from push-message broadcasts.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Static screen state shared with the screen receiver; onResume resets it to
     * ACTION_USER_PRESENT.
     */
    public static String screenLockStatusAction = Intent.ACTION_USER_PRESENT;//屏幕状态


    public static boolean isForeground = false;

    private MessageReceiver mMessageReceiver;
    /**
     * The action a local push broadcast must carry for MessageReceiver to handle it.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";


    public void registerMessageReceiver() {
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
        // onDestroy unregisters this same instance.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Builds a text from the message and, when present, the extras, then passes it to
                // setCostomMsg; any exception thrown in onReceive is swallowed.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!TextUtils.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {
    }

    public void registerScreenLockReceiver() {
        IntentFilter filter = new IntentFilter();
        screenLockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The state changes only while it is not ACTION_SCREEN_ON and is either SCREEN_OFF
                // or USER_PRESENT, taking the received action; for example USER_PRESENT followed
                // by a SCREEN_OFF broadcast becomes SCREEN_OFF.
                if (!Intent.ACTION_SCREEN_ON.equals(screenLockStatusAction)) {
                    if (Intent.ACTION_SCREEN_OFF.equals(screenLockStatusAction)) {
                        //屏幕state = close状态
                        screenLockStatusAction = intent.getAction();
                    } else if (Intent.ACTION_USER_PRESENT.equals(screenLockStatusAction)) {
                        //屏幕state = open状态
                        screenLockStatusAction = intent.getAction();
                    }
                }
            }
        };
        // Only screen-off and user-present broadcasts are delivered to this receiver, which
        // onDestroy unregisters.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenLockReceiver, filter);

    }

    private BroadcastReceiver screenLockReceiver;

    private void onGrabOrderSuccess() {

    }

    //======== WS


    private void onReceiveServerWSMessage() {
    }

    private void acceptOrder() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processEvent(Event event) {
    }

}
