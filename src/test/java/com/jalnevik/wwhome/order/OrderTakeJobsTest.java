/*
 * Drives OrderTakeActivity under Robolectric against the stub server, with the seeded runner's
 * token and position set in setUp. Most tests first accept an order through the Api and then open
 * the screen for it, waiting until the status shows and the action button is enabled. The tests
 * then tap that button, answer dialogs and fragments, and check the button's label, started
 * intents, toasts and the server's own record of the order. Every activity built is kept in a list
 * so tearDown can take it down after the test.
 */
package com.jalnevik.wwhome.order;

import static com.jalnevik.wwhome.TestSupport.call;
import static com.jalnevik.wwhome.TestSupport.push;
import static com.jalnevik.wwhome.TestSupport.text;
import static com.jalnevik.wwhome.TestSupport.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.jalnevik.common.ui.Cfg;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.jalnevik.push.BasePushReceiver;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.TestSupport;
import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.order.activity.OrderTakeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The jobs of OrderTakeActivity (issue 10), each on an order the seeded runner has accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTakeJobsTest {
    /**
     * Used to build the screen's intents and, through its shadow, to read the activities the app
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * One controller per start() call, in start order; tearDown walks it, and the recreate test
     * takes its last entry.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Must run before the token is set, because the token is read from the freshly seeded
        // runner.
        server = TestSupport.server();
        // The app's requests carry this token, so every accept, step and appeal counts as runner
        // 13800000001's.
        Cfg.set(Const.TOKEN, server.runner("13800000001").token);
        // The runner's position: the distances checked in showsTheTakenOrder are measured from
        // here, and accept() sends the same coordinates as strings.
        Const.LAT = 30.274150;
        Const.LNG = 120.155150;
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys each screen in the order it was started, including screens
        // the test already finished.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void showsTheTakenOrder() {
        // Accepting must come first: open() waits for an enabled action button.
        accept("1001");
        OrderTakeActivity a = open("1001");
        assertEquals("进行中", text(a, R.id.tv_status));
        assertEquals("杭州市下城区武林广场【1号楼】", text(a, R.id.tv_get_address));
        assertEquals("王女士 13700000001", text(a, R.id.tv_sender) + " " + text(a, R.id.tv_sender_phone));
        assertEquals("杭州市上城区湖滨银泰【B座3楼】", text(a, R.id.tv_receive_address));
        assertEquals("赵先生 13700000002", text(a, R.id.tv_receiver) + " " + text(a, R.id.tv_receiver_phone));
        assertEquals("备注：易碎物品，轻拿轻放", text(a, R.id.tv_remark));
        assertEquals("距我363米", text(a, R.id.tv_get_distance)); // from the runner's position
        assertEquals("距我821米", text(a, R.id.tv_receive_distance));
        List<String> titles = new ArrayList<>();
        // The titles come out in marker order: the runner, then the pick-up point, then the
        // destination.
        for (Marker m : ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            titles.add(m.getTitle());
        }
        assertEquals("[我的位置, 杭州市下城区武林广场, 杭州市上城区湖滨银泰]", titles.toString());
        // the deadline, from a second call, is an hour after accepting
        TestSupport.await(TestSupport::answered);
        // One tick of 1.1 seconds lets the once-a-second countdown draw at least once.
        tick();
        assertEquals("剩余时间", text(a, R.id.label_time));
        // An hour minus the few seconds the test has taken: for example, 00:59:57 passes, while
        // anything below 00:59:50 fails.
        assertTrue(text(a, R.id.tv_time), text(a, R.id.tv_time).matches("00:59:5\\d"));
        // a passed deadline counts as overdue
        a.showDetailMessage("2000-01-01 00:00:00");
        tick();
        assertEquals("已超时", text(a, R.id.label_time));

        // an order that does not exist: the server's refusal is shown, the panel stays empty
        OrderTakeActivity unknown = start("9999");
        TestSupport.awaitToast("订单不存在");
        assertEquals("", text(unknown, R.id.tv_status));
    }

    @Test
    public void deliversStepByStep() throws Exception {
        accept("1001");
        OrderTakeActivity a = open("1001");
        ShadowActivity sa = shadowOf(a);
        // The first tap sends a request; cancelling its loading dialog must not stop the step from
        // advancing.
        a.findViewById(R.id.btn_opt).performClick();
        ShadowDialog.getLatestDialog().cancel(); // the runner backs out of the loading dialog
        await(a, "联系发货人");
        a.findViewById(R.id.btn_opt).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the next request shows one again
        await(a, "我已到达");
        // The tap on "联系发货人" dialled the sender; that call is the next activity started.
        assertEquals("tel:13700000001", sa.getNextStartedActivity().getData().toString());
        a.findViewById(R.id.btn_opt).performClick();
        // tv_ok confirms the arrival dialog; only then does the step move on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await(a, "拍照取货");

        Intent camera = shoot(a);
        // Hands the camera's own intent back with RESULT_OK and no data, so the screen has to find
        // the picture through the output URI it chose.
        sa.receiveResult(camera, Activity.RESULT_OK, null);
        await(a, "联系收货人");
        assertEquals(5, uploadedPhotoSize()); // the photo taken reached the server

        // Tapping "联系收货人" dials the receiver, checked next, and moves the button on to "我已送达".
        step(a, "我已送达");
        assertEquals("tel:13700000002", sa.getNextStartedActivity().getData().toString());
        a.findViewById(R.id.btn_opt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        await(a, "收货码");

        a.findViewById(R.id.btn_opt).performClick();
        // The code is read from the server, and it exists only once the screen has asked for it,
        // so both are waited for together.
        TestSupport.await(() -> a.getSupportFragmentManager().findFragmentByTag("QhCodeFragment") != null
                && server.receiveCode("1001") != null);
        View pad = a.getSupportFragmentManager().findFragmentByTag("QhCodeFragment").getView();
        assertEquals("13700000002", ((TextView) pad.findViewById(R.id.tv_phone)).getText().toString());
        String code = server.receiveCode("1001");
        // Adding one with wrap-around always gives a different four-digit code: "0420" becomes
        // "0421" and "9999" becomes "0000".
        typeCode(pad, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        TestSupport.awaitToast("收货码错误");
        assertFalse(a.isFinishing());
        typeCode(pad, code);
        TestSupport.await(a::isFinishing);
        assertEquals("订单配送完毕!", ShadowToast.getTextOfLatestToast());
        // The server must record status 7 for the order and drop it from the runner's unfinished
        // orders.
        assertTrue(call(Api.getOrderDetail("1001")).contains("\"send_status\":7"));
        assertFalse(server.runner("13800000001").undone.contains("1001"));
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsUploaded() throws Exception {
        accept("1001");
        // Saving steps 1 to 3 through the Api puts the order straight at the photo step, skipping
        // the taps of deliversStepByStep.
        for (int seq = 1; seq <= 3; seq++) {
            call(Api.saveStep("1001", seq));
        }
        OrderTakeActivity a = open("1001");
        await(a, "拍照取货");
        shoot(a);
        // recreate() replaces the screen with a new instance built from saved state, after the
        // camera was started but before its result came back.
        ActivityController<?> c = started.get(started.size() - 1).recreate(); // the system needed the memory
        OrderTakeActivity b = (OrderTakeActivity) c.get();
        // The result (request code 51, RESULT_OK, no data) goes to the new instance, which must
        // still know where the picture was written.
        shadowOf(b).callOnActivityResult(51, Activity.RESULT_OK, null);
        await(b, "联系收货人");
        assertEquals(5, uploadedPhotoSize());
    }

    /** Taps "take a photo" in the photo dialog and lets the camera write its picture; the camera's intent. */
    private static Intent shoot(OrderTakeActivity a) throws Exception {
        // At the photo step the action button opens the photo dialog fragment rather than sending
        // a request.
        a.findViewById(R.id.btn_opt).performClick();
        TestSupport.await(() -> a.getSupportFragmentManager().findFragmentByTag("Photo_Dialog_Fragment") != null);
        a.getSupportFragmentManager().findFragmentByTag("Photo_Dialog_Fragment").getView()
                .findViewById(R.id.tv_wx).performClick();
        // The tap on tv_wx must start an image capture for a result; that intent carries the
        // output URI.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Assumes the URI's last segment is the file name inside the app's external Pictures
        // folder.
        File shot = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (FileOutputStream o = new FileOutputStream(shot)) {
            // Five bytes, which is the size that uploadedPhotoSize is later expected to return.
            o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        Thread.sleep(5); // the camera takes its time
        return camera;
    }

    /** The size of the order's first photo on the server. */
    private static int uploadedPhotoSize() throws Exception {
        // Fetches the stored file over plain HTTP from the stub server; its name ties it to order
        // 1001 and photo 1.
        try (InputStream in = new URL("http://127.0.0.1:18080/files/1001_1.jpg").openStream()) {
            return in.readAllBytes().length;
        }
    }

    @Test
    public void navigatesToPickupOrDestinationByStatus() {
        // With a package of this name installed, tapping btn_nav starts an activity whose data URI
        // carries the target's latitude.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        accept("1001");
        accept("1002");
        open("1001").findViewById(R.id.btn_nav).performClick();
        // Before any step is saved, the pick-up point is the target.
        assertTrue(navTarget().contains("lat=30.2761"));
        // After steps 1 to 4, a newly opened screen targets the destination instead.
        for (int seq = 1; seq <= 4; seq++) {
            call(Api.saveStep("1001", seq));
        }
        open("1001").findViewById(R.id.btn_nav).performClick();
        assertTrue(navTarget().contains("lat=30.2681"));
        // buy nearby: no pick-up point, always the destination
        open("1002").findViewById(R.id.btn_nav).performClick();
        assertTrue(navTarget().contains("lat=30.2721"));
    }

    @Test
    public void appealsTheOrder() {
        accept("1001");
        OrderTakeActivity a = open("1001");
        // Clears earlier toasts so that awaitToast cannot match a stale one.
        ShadowToast.reset();
        a.findViewById(R.id.iv_appeal).performClick();
        TestSupport.awaitToast("申诉已提交");
        // The appeal text names the current step, which here is still the default one.
        assertTrue(call(Api.getOrderDetail("1001")).contains("\"appeal\":\"订单申诉，当前步骤：默认\""));
        // another runner's order is refused
        OrderTakeActivity other = open("1003");
        ShadowToast.reset();
        other.findViewById(R.id.iv_appeal).performClick();
        TestSupport.awaitToast("不是您的订单");
    }

    @Test
    public void leavesWhenTheOrderIsCancelledOrTransferred() {
        accept("1001");
        OrderTakeActivity a = open("1001");
        // Neither a cancel for another order nor a transfer with empty data may end this screen.
        push(BasePushReceiver.ACTION_MESSAGE, "200009", "{\"order_id\":\"1003\"}");
        push(BasePushReceiver.ACTION_MESSAGE, "200010", "");
        assertFalse(a.isFinishing());
        push(BasePushReceiver.ACTION_MESSAGE, "200009", "{\"order_id\":\"1001\"}");
        assertTrue(a.isFinishing());
        assertEquals("用户已取消该订单，正在退出订单流程!", ShadowToast.getTextOfLatestToast());
        // A fresh screen for the same order, since the first one has finished.
        OrderTakeActivity b = open("1001");
        push(BasePushReceiver.ACTION_MESSAGE, "200010", "{\"order_id\":\"1001\"}");
        assertTrue(b.isFinishing());
        assertEquals("该订单已被转至新骑手，正在退出订单流程!", ShadowToast.getTextOfLatestToast());
    }

    private void accept(String orderId) {
        // Sent before every accept; acceptOrder's answer must report a result of true.
        call(Api.noticeWorkType(1));
        assertTrue(call(Api.acceptOrder(orderId, "", "30.274150", "120.155150")).contains("\"result\":true"));
    }

    private OrderTakeActivity start(String orderId) {
        Intent intent = new Intent(app, OrderTakeActivity.class).putExtra("order_id", orderId);
        // setup() takes the screen through create, start and resume; the controller is kept for
        // tearDown.
        ActivityController<OrderTakeActivity> c = Robolectric.buildActivity(OrderTakeActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    private OrderTakeActivity open(String orderId) {
        OrderTakeActivity a = start(orderId);
        // A status text and an enabled button together mean that the order's details have loaded.
        TestSupport.await(() -> text(a, R.id.tv_status).length() > 0 && a.findViewById(R.id.btn_opt).isEnabled());
        return a;
    }

    /** Taps the action button for the step that is due, until the next one is. */
    private static void step(OrderTakeActivity a, String next) {
        a.findViewById(R.id.btn_opt).performClick();
        await(a, next);
    }

    private static void await(OrderTakeActivity a, String button) {
        // Label and enabled state are checked together, so the caller's next tap lands on a usable
        // button.
        TestSupport.await(() -> button.equals(text(a, R.id.btn_opt)) && a.findViewById(R.id.btn_opt).isEnabled());
    }

    private String navTarget() {
        // The application's queue of started activities; each call consumes one intent.
        return shadowOf(app).getNextStartedActivity().getData().toString();
    }

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
