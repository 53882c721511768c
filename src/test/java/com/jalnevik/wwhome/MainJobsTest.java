/*
 * Runs the home screen's jobs end to end under Robolectric. Each test runs as a seeded runner,
 * logs in, and opens MainActivity against StubServer, a shadowed GPS fix and the chat SDK. open
 * waits until the start-up work is done (user data, position, chat login, socket, answered
 * requests), then pulls the list and waits for the expected number of nearby orders. Tests then
 * drive the screen, the order dialog, the lock-screen alert, the detail page and the personal
 * centre. Each test checks the screen, the server's state, the spoken text or the intents started.
 * Every launched controller is recorded and destroyed afterwards.
 */
package com.jalnevik.wwhome;

import static com.jalnevik.wwhome.TestSupport.call;
import static com.jalnevik.wwhome.TestSupport.click;
import static com.jalnevik.wwhome.TestSupport.fix;
import static com.jalnevik.wwhome.TestSupport.started;
import static com.jalnevik.wwhome.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalnevik.common.Util;
import cn.jalnevik.common.ui.SimpleViewPagerIndicator;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.nearby.NearbySearch;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.app.App;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.manager.WSManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.java_websocket.WebSocket;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home screen's jobs, from the launcher, logged in as the seeded runner, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSupport.CityGeocoder.class, MainJobsTest.ReusingBitmapFactory.class})
public class MainJobsTest {
    // The seeded runner and the fix the shadowed GPS reports; the seeded orders lie a few hundred
    // metres from it.
    static final String RUNNER = "13800000001";
    static final double LAT = 30.274150, LNG = 120.155150;

    /** A device's BitmapFactory decodes into the bitmap given as inBitmap (Fresco's decoder relies on it). */
    @Implements(BitmapFactory.class)
    public static class ReusingBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
            // When decoding succeeds and the caller supplied inBitmap, the caller's bitmap is
            // returned instead of a new one; in every other case the plain shadow result is
            // returned.
            Bitmap decoded = ShadowBitmapFactory.decodeStream(is, outPadding, opts);
            return opts != null && opts.inBitmap != null && decoded != null ? opts.inBitmap : decoded;
        }
    }

    StubServer server;
    App app;
    MainActivity main;
    // Every controller launched by a test, destroyed in tearDown.
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        app = (App) RuntimeEnvironment.getApplication();
        // The position starts at zero so that open can wait for a real fix (Const.LAT != 0).
        Const.USER_DATA = null;
        Const.LAT = Const.LNG = 0;
        // A different city code, so the location test can see it change to 330100.
        Const.CITY_CODE = "420100";
        // Logs out of chat so that chatLoggedIn reflects only this test's login.
        EMClient.getInstance().logout(false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known GPS fix is what the app finds at start.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT, LNG));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Logs in on the login screen; the intent it opens the home screen with. */
    Intent login(String phone) {
        LoginActivity login = launch(LoginActivity.class, null);
        TestSupport.type(login, R.id.et_phone, phone);
        TestSupport.type(login, R.id.et_pwd, "123456");
        click(login.findViewById(R.id.btn_login));
        // Waits for the login screen to finish, which happens once the server has accepted the
        // login.
        TestSupport.await(login::isFinishing);
        return started(MainActivity.class);
    }

    /** The home screen once its start is over and the pulled list shows so many orders near the position. */
    void open(Intent intent, int nearby) {
        main = launch(MainActivity.class, intent);
        // the device's speech engine is ready
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // TestSupport.answered waits for the HTTP requests sent so far, so the list count is read
        // only after start-up has settled.
        TestSupport.await(() -> Const.USER_DATA != null && Const.LAT != 0 && chatLoggedIn()
                && WSManager.getInstance().isConnected() && TestSupport.answered());
        ((SmartRefreshLayout) view(R.id.smart_layout)).autoRefresh();
        // With no order taken, three seeded orders are nearby; each order taken beforehand leaves
        // one fewer.
        TestSupport.await(() -> TestSupport.answered() && list().getAdapter().getCount() == nearby);
    }

    void start(String phone) {
        open(login(phone), 3);
    }

    static boolean chatLoggedIn() {
        try {
            // Joining a group that does not exist fails in any case; only the USER_NOT_LOGIN error
            // code means the client is not logged in.
            EMClient.getInstance().groupManager().joinGroup("none");
        } catch (HyphenateException e) {
            return e.getErrorCode() != EMError.USER_NOT_LOGIN;
        }
        return true;
    }

    /** The runner has taken the order in an earlier session, from far away. */
    void take(String id, String chatId) throws InterruptedException {
        // The runner is marked working only for the accept call and then reset, so the home screen
        // starts not working.
        server.runner(RUNNER).working = true;
        // The order is accepted from a point far from the GPS fix.
        assertTrue(call(Api.acceptOrder(id, chatId, "30.0", "120.0")).contains("\"result\":true"));
        server.runner(RUNNER).working = false;
        // The short pause gives the next order taken a later time, so the newest-first order is
        // predictable.
        Thread.sleep(5); // orders are listed newest first
    }

    View view(int id) {
        return main.findViewById(id);
    }

    static Dialog dialogWith(int id) {
        Dialog[] found = {null};
        TestSupport.await(() -> {
            // Scans every shown dialog that is still showing; if several contain the view, the
            // last one found is used.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    ListView list() {
        return (ListView) view(R.id.lv);
    }

    void ongoingTab() {
        // The ongoing tab is the indicator's second child.
        click(((SimpleViewPagerIndicator) view(R.id.spi)).getChildAt(1));
    }

    /** Sets a field of the stub server's seed for this test (reset() reads the seed file again). */
    void seed(String name, Object value) throws Exception {
        // The seed is a private object; the change lasts only until the server reads its seed file
        // again.
        Field f = StubServer.class.getDeclaredField("seed");
        f.setAccessible(true);
        Object seed = f.get(server);
        f = seed.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(seed, value);
    }

    File picture() throws Exception {
        // Uses the app's own icon as a real PNG picture.
        File f = new File(app.getCacheDir(), "picture.png");
        Files.copy(Paths.get("src/main/res/mipmap/icon_runner.png"), f.toPath());
        return f;
    }

    @Test
    public void startAndStopWork() {
        start(RUNNER);
        click(view(R.id.tv_start_work));
        // Starting work tells the server and announces it by voice; the tab bar then replaces the
        // title and the button reads 收工.
        TestSupport.await(() -> server.runner(RUNNER).working && "开始接单了".equals(spoken()));
        assertEquals(View.VISIBLE, view(R.id.spi_container).getVisibility());
        assertEquals(View.GONE, view(R.id.title).getVisibility());
        assertEquals("收工", text(main, R.id.tv_start_work));

        click(view(R.id.tv_start_work));
        // Stopping reverses all of it.
        TestSupport.await(() -> !server.runner(RUNNER).working && "停止接单了".equals(spoken()));
        assertEquals(View.VISIBLE, view(R.id.title).getVisibility());
        assertEquals("开工", text(main, R.id.tv_start_work));
    }

    @Test
    public void newOrdersNearMe() {
        start(RUNNER);
        View row = list().getAdapter().getView(0, null, list());
        assertEquals("杭州市下城区武林广场【1号楼】", text(row, R.id.tv_get_address));
        // The distance is computed as the app does it, with coordinates parsed as floats, so the
        // texts match exactly.
        int metres = (int) AMapUtils.calculateLineDistance(new LatLng(LAT, LNG),
                new LatLng(Float.parseFloat("30.276150"), Float.parseFloat("120.158150")));
        assertEquals(Util.getDis(metres), text(row, R.id.tv_get_distance));

        for (String id : new String[]{"1001", "1002", "1003"}) {
            // Once all three nearby orders are cancelled, the next pull empties the list and shows
            // the "no new orders" text.
            server.cancelOrder(id);
        }
        ((SmartRefreshLayout) view(R.id.smart_layout)).autoRefresh();
        TestSupport.await(() -> list().getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, view(R.id.tv_ing_order).getVisibility());
        assertEquals("当前无新订单", text(main, R.id.tv_ing_order));
    }

    @Test
    public void pushedOrderShowsTakeOrderDialogOrLockScreenAlert() {
        start(RUNNER);
        click(view(R.id.tv_start_work));
        TestSupport.await(() -> server.runner(RUNNER).working);
        // A placed order reaches the working runner over the socket and opens the take-order
        // dialog.
        server.placeOrder();
        Dialog d = dialogWith(R.id.tv_takeOrder);
        // Lets the dialog's layout pass run, so its window has a measured width.
        shadowOf(Looper.getMainLooper()).idle();
        // the whole order and its button fit a 300 dp window
        assertTrue(d.getWindow().getDecorView().getWidth() >= 300 * app.getResources().getDisplayMetrics().density);
        assertEquals("杭州市下城区延安路", text(d, R.id.tv_get_address));
        assertTrue(text(d, R.id.tv_get_distance).startsWith("距我"));
        // The order is also read aloud, starting with its distance.
        assertTrue(spoken().startsWith("接到订单距您"));

        // With the screen locked, a pushed order opens the lock-screen alert instead of the
        // dialog.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        server.placeOrder();
        Intent locked = started(ScreenLockedRemindActivity.class);
        ScreenLockedRemindActivity alert = launch(ScreenLockedRemindActivity.class, locked);
        assertEquals("杭州市下城区延安路", text(alert, R.id.screen_locked_tv_get_address));
        assertTrue(text(alert, R.id.screen_locked_tv_receive_distance).startsWith("距我"));

        server.placeOrder(); // the next order, to another address, reaches the alert on screen
        Intent next = started(ScreenLockedRemindActivity.class);
        ((OrderInfoForWS) next.getSerializableExtra("orderinfo")).end_address = "杭州市西湖区文三路";
        opened.get(opened.size() - 1).newIntent(next);
        assertTrue(text(alert, R.id.screen_locked_tv_receive_address).startsWith("杭州市西湖区文三路"));
        // taking it leaves unlocking to the system: the keyguard is not switched off
        click(alert.findViewById(R.id.screen_locked_tv_takeOrder));
        assertTrue(alert.isFinishing());
        KeyguardManager.KeyguardLock lock = app.getSystemService(KeyguardManager.class).newKeyguardLock("check");
        assertTrue(((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(lock)).isEnabled());
    }

    @Test
    public void acceptOrderOpensItsDetailPage() {
        start(RUNNER);
        click(view(R.id.tv_start_work));
        TestSupport.await(() -> server.runner(RUNNER).working);
        // With no position, taking an order is refused with 数据不完整！.
        Const.LAT = 0; // no position yet: refused
        list().performItemClick(null, 0, 0);
        click(dialogWith(R.id.tv_takeOrder).findViewById(R.id.tv_takeOrder));
        assertEquals("数据不完整！", ShadowToast.getTextOfLatestToast());
        Const.LAT = LAT;
        list().performItemClick(null, 0, 0);
        click(dialogWith(R.id.tv_takeOrder).findViewById(R.id.tv_takeOrder));
        Intent detail = started(WebActivity.class);
        assertEquals("接单成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.getBooleanExtra(WebActivity.KEY_WEB_TYPE_ORDER_DETAIL, false)
                && detail.getStringExtra(WebActivity.KEY_URL).contains("order_id=1001"));
        assertTrue(detail.getStringExtra(WebActivity.KEY_URL).startsWith("https://")); // the page gets the token
        // The accepted order becomes the runner's only undone order on the server. The app's
        // current list holds it with a chat id, and the new-order tab keeps its three rows.
        assertEquals(Collections.singletonList("1001"), server.runner(RUNNER).undone);
        TestSupport.await(() -> app.getCurrentOrderList().size() == 1);
        assertEquals(3, list().getAdapter().getCount()); // the new-order tab still lists the nearby orders
        assertTrue(app.getCurrentOrderList().get(0).chat_id.length() > 0);
    }

    @Test
    public void ongoingTabCountsOrdersAndTappingOneJoinsItsChat() throws Exception {
        EMClient chat = EMClient.getInstance();
        // The customer's account creates the order's chat group and logs out again before the
        // runner logs in.
        chat.createAccount("20001", "pw");
        chat.login("20001", "pw", new EMCallBack() { // the customer's side opens the order's chat group
            public void onSuccess() {}
            public void onError(int code, String error) {}
            public void onProgress(int progress, String status) {}
        });
        EMGroup group = chat.groupManager().createGroup("订单会话中", "", new String[0], "", new EMGroupOptions());
        chat.logout(false);
        Intent home = login(RUNNER);
        take("1001", group.getGroupId());
        open(home, 2);
        ongoingTab();
        TextView tab = (TextView) ((SimpleViewPagerIndicator) view(R.id.spi)).getChildAt(1);
        // The ongoing tab's label carries the count of orders in progress.
        TestSupport.await(() -> "进行中（1）".equals(tab.getText().toString()));
        list().performItemClick(null, 0, 0);
        assertTrue(started(WebActivity.class).getStringExtra(WebActivity.KEY_URL).contains("order_id=1001"));
        // Tapping the order opens its detail page and makes runner 10001 a member of the order's
        // group.
        TestSupport.await(() -> group.getMembers().contains("10001"));
    }

    @Test
    public void detailPageCallsTheCustomerAndNavigates() throws Exception {
        Intent home = login(RUNNER);
        take("1001", "c1");
        take("1003", "c3");
        open(home, 1);
        ongoingTab();
        TestSupport.await(() -> list().getAdapter().getCount() == 2);
        // Rows are newest first, so index 1 is 1001, the order taken earlier.
        list().performItemClick(null, 1, 1); // the older one, 1001
        WebActivity web = launch(WebActivity.class, started(WebActivity.class));
        TestSupport.await(() -> web.findViewById(R.id.rlt_bottom).getVisibility() == View.VISIBLE);
        click(web.findViewById(R.id.tv_contact_customer));
        Dialog call = dialogWith(R.id.tv_update_info);
        assertEquals("13700000001", text(call, R.id.tv_update_info));
        click(call.findViewById(R.id.tv_ok));
        // Confirming the call dialog places a call to the customer's number shown in it.
        assertEquals("tel:13700000001", started(i -> Intent.ACTION_CALL.equals(i.getAction())).getDataString());

        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        // With the map app installed, navigation opens its amapuri link to the order's destination
        // coordinates.
        shadowOf(app.getPackageManager()).installPackage(map);
        click(web.findViewById(R.id.ll_watch_navigation));
        Intent navi = started(i -> i.getData() != null && "amapuri".equals(i.getData().getScheme()));
        assertTrue(navi.getDataString().contains("lat=30.276150&lon=120.158150"));
    }

    @Test
    public void customerCancelRefreshesListAndClosesDetailPage() throws Exception {
        Intent home = login(RUNNER);
        take("1001", "c1");
        open(home, 2);
        ongoingTab();
        TestSupport.await(() -> list().getAdapter().getCount() == 1);
        list().performItemClick(null, 0, 0);
        WebActivity web = launch(WebActivity.class, started(WebActivity.class));
        TestSupport.await(() -> web.findViewById(R.id.rlt_bottom).getVisibility() == View.VISIBLE);
        server.cancelOrder("1001");
        // A cancel from the customer closes the detail page, empties the ongoing list and shows
        // both notices.
        TestSupport.await(() -> web.isFinishing() && list().getAdapter().getCount() == 0);
        assertTrue(ShadowToast.showedToast("用户已取消订单!"));
        assertTrue(ShadowToast.showedToast("用户已取消该订单，正在退出订单流程!"));
    }

    @Test
    public void customerAskingWhereTheRunnerIsGetsThePosition() throws Exception {
        Intent home = login(RUNNER);
        take("1001", "c1");
        open(home, 2);
        TestSupport.await(() -> app.getCurrentOrderList().size() == 1);
        TestSupport.await(() -> { // the customer's app asks until the position comes
            // The customer's query is repeated until the runner's reply has stored the GPS fix on
            // the server.
            server.queryRunnerPos("1001");
            return server.runner(RUNNER).lat == LAT && server.runner(RUNNER).lng == LNG;
        });
    }

    @Test
    public void locationIsShownStoredUploadedAndSentWhileWorking() throws Exception {
        NearbySearch nearby = NearbySearch.getInstance(app);
        nearby.setUserID("10001");
        // Clears what an earlier test in the process left for this user.
        nearby.clearUserInfoAsyn(); // what an earlier test left
        Intent home = login(RUNNER);
        take("1001", "c1");
        open(home, 2);
        // The start-up fix has been turned into a city code, a city name and a street address.
        assertEquals("330100", Const.CITY_CODE);
        assertEquals("杭州市", Const.CURRENT_CITY);
        assertEquals("武林广场", text(main, R.id.tv_address));
        // While not working, the runner's position is not uploaded for nearby search.
        assertNull(nearby.getUploadInfo("10001")); // customers see no runner who is not working

        click(view(R.id.tv_start_work));
        TestSupport.await(() -> server.runner(RUNNER).working && server.runner(RUNNER).lat == LAT);
        // While working, each new fix goes to the server and to nearby search.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix(LAT + 0.001, LNG));
        TestSupport.await(() -> server.runner(RUNNER).lat == LAT + 0.001);
        assertEquals(LAT + 0.001, nearby.getUploadInfo("10001").getPoint().getLatitude(), 1e-9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Stopping work removes the runner from nearby search.
        click(view(R.id.tv_start_work)); // stops work
        TestSupport.await(() -> !server.runner(RUNNER).working);
        assertNull(nearby.getUploadInfo("10001"));

        // With the home screen destroyed, a later fix must not change the stored position.
        opened.remove(opened.size() - 1).pause().stop().destroy(); // the home screen is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the client's interval
        Location later = fix(LAT + 0.002, LNG);
        // The fix gets the current time, so it is as fresh as a real one.
        later.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(later);
        Thread.sleep(1000); // time to look up its address
        shadowOf(Looper.getMainLooper()).idle();
        // The stored latitude is still the last fix taken while the home screen was alive.
        assertEquals(LAT + 0.001, Const.LAT, 1e-9);
    }

    @Test
    public void socketOpensOnceAndReconnectsWhenTheServerClosesIt() throws Exception {
        start(RUNNER);
        Field f = StubServer.class.getDeclaredField("ws");
        f.setAccessible(true);
        // A live view of the connections the server holds open.
        Collection<WebSocket> sockets = ((WebSocketServer) f.get(server)).connections(); // the server's open ones
        WSManager.getInstance().disConnect();
        Set<WebSocket> before = new HashSet<>(sockets);
        WSManager ws = WSManager.getInstance();
        ws.connect();
        // A second connect while the first is still opening must not open another socket.
        ws.connect(); // again while the first is opening
        TestSupport.await(ws::isConnected);
        Thread.sleep(200);
        Set<WebSocket> fresh = new HashSet<>(sockets);
        fresh.removeAll(before);
        // After a short wait, exactly one new connection has appeared on the server.
        assertEquals(1, fresh.size());

        WebSocket first = fresh.iterator().next();
        // When the server closes the socket, the client reconnects with a new connection.
        first.close(1001); // the server goes away
        TestSupport.await(() -> ws.isConnected() && !sockets.contains(first)
                && sockets.stream().anyMatch(c -> !before.contains(c)));
    }

    @Test
    public void webPageFollowsLinksAndAnswersEveryFileInput() {
        WebActivity web = launch(WebActivity.class, new Intent(app, WebActivity.class)
                .putExtra(WebActivity.KEY_TITLE, "消息").putExtra(WebActivity.KEY_URL, "http://127.0.0.1:18080/msg/1"));
        WebView page = web.webView;
        // Links open inside the WebView, and pages may mix http and https content.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://api.service.example/next.html"));
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());

        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        // Each of the three ways a file choice can end answers the page's callback exactly once:
        // cancelling the panel, a picked picture that can't be read, and a refused camera.
        chrome.onShowFileChooser(page, answers::add, null); // the photo panel is cancelled
        click(dialogWith(R.id.tv_cancel).findViewById(R.id.tv_cancel));
        assertEquals(1, answers.size());

        chrome.onShowFileChooser(page, answers::add, null); // the picked picture can't be read
        click(dialogWith(R.id.tv_wx_circle).findViewById(R.id.tv_wx_circle));
        Intent pick = started(i -> Intent.ACTION_PICK.equals(i.getAction()));
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        assertEquals(2, answers.size());

        chrome.onShowFileChooser(page, answers::add, null); // the camera is refused
        click(dialogWith(R.id.tv_wx).findViewById(R.id.tv_wx));
        ((RxPermissions.PermissionsFragment) web.getFragmentManager().findFragmentByTag("RxPermissions"))
                .onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(3, answers.size());
    }

    @Test
    public void goodsPhotoFromDetailPageGoesToTheOrderChat() throws Exception {
        Intent home = login(RUNNER);
        take("1003", "c3");
        open(home, 2);
        click(view(R.id.tv_start_work));
        TestSupport.await(() -> server.runner(RUNNER).working);
        // Tapping the first row takes 1001 now, in addition to 1003 taken earlier.
        list().performItemClick(null, 0, 0); // 1001, taken now and listed first
        click(dialogWith(R.id.tv_takeOrder).findViewById(R.id.tv_takeOrder));
        WebActivity web = launch(WebActivity.class, started(WebActivity.class));
        TestSupport.await(() -> app.getCurrentOrderList().size() == 2);
        WebActivity.AboutJavaScriptinterface js = (WebActivity.AboutJavaScriptinterface)
                shadowOf(web.webView).getJavascriptInterface("android");
        // The page hands the app a picture of the goods through the JavaScript bridge.
        js.setgoodsphoto(Uri.fromFile(picture()).toString());
        String chat = app.getCurrentOrderList().get(0).chat_id;
        TestSupport.await(() -> EMClient.getInstance().chatManager().getConversation(chat)
                .getAllMessages().size() == 1);
        assertTrue(server.runner(RUNNER).undone.contains("1001") && !"c3".equals(chat));
    }

    @Test
    public void personalCentreShowsMoneyChangesAvatarCallsServiceAndCancelsAgreement() throws Exception {
        start(RUNNER);
        click(view(R.id.tv_personal_center));
        // The balance and commission come from the server's figures for the runner.
        TestSupport.await(() -> "128.50".equals(text(main, R.id.tv_balance)));
        assertEquals("（佣金收益：36.00）", text(main, R.id.tv_earnings));

        click(view(R.id.iv_header));
        click(dialogWith(R.id.tv_photos).findViewById(R.id.tv_photos));
        Intent pick = started(i -> Intent.ACTION_PICK.equals(i.getAction()));
        // A picked picture becomes the avatar; its uploaded address is what the server stores as
        // head_img.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        TestSupport.await(() -> ((ImageView) view(R.id.iv_header)).getDrawable() instanceof RoundedBitmapDrawable);
        assertEquals(server.runner(RUNNER).head_img, Const.IMG_URL);
        // With the avatar address cleared, as after a restart, a new home screen still shows the
        // avatar.
        Const.IMG_URL = null; // the app starts again, still logged in
        main = launch(MainActivity.class, null);
        click(view(R.id.tv_personal_center));
        TestSupport.await(() -> ((ImageView) view(R.id.iv_header)).getDrawable() instanceof RoundedBitmapDrawable);

        click(view(R.id.ll_service));
        Dialog call = dialogWith(R.id.tv_update_info);
        assertEquals("0371-55500100", text(call, R.id.tv_update_info));
        click(call.findViewById(R.id.tv_ok));
        // The service number is shown with its dash, and the dash is removed before dialling.
        assertEquals("tel:037155500100", started(i -> Intent.ACTION_CALL.equals(i.getAction())).getDataString());

        click(view(R.id.ll_remove_contract));
        Dialog cancel = dialogWith(R.id.et_cancel_agree);
        ((EditText) cancel.findViewById(R.id.et_cancel_agree)).setText("回老家");
        click(cancel.findViewById(R.id.tv_confirm));
        TestSupport.awaitToast("解约成功！");
        // A cancel request with a reason changes the runner's state on the server to 已解约.
        assertEquals("已解约", server.runner(RUNNER).user_state);
    }

    @Test
    public void newcomerNoticeOpensMessagePageAndMaxAcceptCountIsKept() throws Exception {
        start(RUNNER);
        Dialog notice = dialogWith(R.id.tv_get);
        // The newcomer notice shows the reward; tapping it opens the message page from its link.
        assertEquals("新手奖励20", text(notice, R.id.tv_money));
        click(notice.findViewById(R.id.tv_get));
        Intent page = started(WebActivity.class);
        assertEquals("消息", page.getStringExtra(WebActivity.KEY_TITLE));
        assertEquals("http://127.0.0.1:18080/msg/1", page.getStringExtra(WebActivity.KEY_URL));
        // The maximum number of orders the runner may hold is read from the server and kept in
        // App.
        TestSupport.await(() -> app.getMaxAcceptOrderCount() == 3);
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A newer version in the seed makes start-up download the package.
        seed("version", "1.0.28"); // installing from this source is not allowed yet: the installer asks
        start(RUNNER);
        Intent install = started(i -> "application/vnd.android.package-archive".equals(i.getType()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The regex keeps only the scheme and authority, checking that the package goes out
        // through the app's FileProvider.
        assertEquals("content://com.jalnevik.wwhome.fileprovider", install.getDataString().replaceFirst("(//[^/]+)/.*", "$1"));
        File apk = new File(app.getExternalFilesDir(null), "com.jalnevik/wwhome.apk");
        assertEquals("stub update package\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // The download shows a progress dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
    }

    @Test
    public void chatAccountIsCreatedOnceAndLoggedIn() {
        start(RUNNER);
        try {
            // Creating the account again must fail with USER_ALREADY_EXIST, which shows that the
            // app created it at start.
            EMClient.getInstance().createAccount("10001", "10001");
            throw new AssertionError("no account made");
        } catch (HyphenateException e) {
            assertEquals(EMError.USER_ALREADY_EXIST, e.getErrorCode());
        }
    }

    @Test
    public void invitationIsSharedToWeChatWhichIsNotInstalled() {
        start(RUNNER);
        click(view(R.id.tv_invite_wwUser));
        Dialog share = dialogWith(R.id.tv_wx);
        click(share.findViewById(R.id.tv_wx));
        // With WeChat absent, the SDK logs a failed sendReq and the share dialog is still closed.
        TestSupport.await(() -> !share.isShowing() && ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed")));
    }

    @Test
    public void runnerUnderReviewIsRefusedAndEmptyAnswersDoNothing() throws Exception {
        // A seeded runner who is still under review.
        start("13800000002");
        // a runner under review can't start work, and is shown the way to complete the profile
        click(view(R.id.tv_start_work));
        // Starting work is refused, the server is not told, and the prompt to complete the profile
        // is shown.
        assertEquals("您还未通过审核!", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.runner("13800000002").working);
        assertEquals(View.VISIBLE, view(R.id.ll_goto_verify).getVisibility());
        click(view(R.id.ll_goto_verify));
        assertEquals("完善资料", started(WebActivity.class).getStringExtra(WebActivity.KEY_TITLE));
        // the same version downloads nothing
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));
        // an empty reason does not cancel the agreement
        click(view(R.id.ll_remove_contract));
        // Confirming with an empty reason leaves the runner's state at 审核中.
        click(dialogWith(R.id.et_cancel_agree).findViewById(R.id.tv_confirm));
        assertEquals("审核中", server.runner("13800000002").user_state);
    }
}
