/*
 * Robolectric tests that launch each personal-centre screen from its start and drive it against a
 * stub server, checking both the views and the server's stored state. Most tests log in first
 * through the real login screen, because later screens and the direct Api calls use the token that
 * login stores in Cfg. Each test gets a fresh server in setUp. Every activity opened through
 * start() is recorded so that tearDown can shut it down.
 */
package com.jalnevik.wwhome;

import static com.jalnevik.wwhome.TestSupport.awaitToast;
import static com.jalnevik.wwhome.TestSupport.call;
import static com.jalnevik.wwhome.TestSupport.click;
import static com.jalnevik.wwhome.TestSupport.text;
import static com.jalnevik.wwhome.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalnevik.common.ui.Cfg;

import com.jalnevik.wwhome.apis.Api;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.my.activity.MyInviteActivity;
import com.jalnevik.wwhome.my.activity.RechargeActivity;
import com.jalnevik.wwhome.view.PayDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

import stubserver.StubServer;

/** The personal centre's jobs (issue 9), each from its start against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {
    /**
     * Phone number used to log in, and also the key for reading this runner's balance, trades,
     * invites and token through server.runner(RUNNER).
     */
    private static final String RUNNER = "13800000001";
    private StubServer server;
    /**
     * Every controller created by start() is added here so tearDown can pause, stop and destroy
     * it; otherwise activities would stay alive after the test ends.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start and resume before it returns, so its views
     * exist and any requests it sends on opening have already started.
     */
    private <T extends Activity> T start(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Waits until the token stored in Cfg equals the server's token for the runner, so every
     * screen opened after this sends a valid token.
     */
    private void login() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_phone, RUNNER);
        type(a, R.id.et_pwd, "123456");
        click(a.findViewById(R.id.btn_login));
        TestSupport.await(() -> server.runner(RUNNER).token.equals(Cfg.getString(Const.TOKEN)));
    }

    /**
     * Blanks the stored token and then refreshes, so the screen's request is rejected with the
     * session-expired toast; the callers then check that the list keeps its earlier rows.
     */
    private static void refreshAfterLogout(Activity a) {
        Cfg.set(Const.TOKEN, "");
        ((SmartRefreshLayout) a.findViewById(R.id.srl_refreshLayout)).autoRefresh();
        awaitToast("登录已失效，请重新登录");
    }

    /**
     * The stub starts the runner at 128.50. An empty amount and an amount of 200 are refused
     * locally, and 28.5 goes through only after the verify screen returns RESULT_OK. The test then
     * expects 128.5 - 28.5 = 100.00 on screen, on the server and in Cfg.
     */
    @Test
    public void withdrawGoesOutOnlyAfterTheSmsCheck() {
        login();
        WithdrawalActivity a = start(WithdrawalActivity.class);
        View content = a.findViewById(android.R.id.content);
        assertEquals("128.50", text(content, R.id.tv_balance));
        click(a.findViewById(R.id.tv_confirm));
        awaitToast("请输入提现金额");
        type(a, R.id.et_withdraw_money, "200");
        click(a.findViewById(R.id.tv_confirm));
        awaitToast("提现金额不能大于余额");

        type(a, R.id.et_name, "张跑跑");
        type(a, R.id.et_bankcard_num, "6222000011112222");
        type(a, R.id.et_withdraw_money, "28.5");
        click(a.findViewById(R.id.tv_confirm));
        ShadowActivity shadow = shadowOf(a);
        // One-element array so the lambda can hand back the intent it found;
        // getNextStartedActivityForResult removes each entry it returns, so the wait loop skips
        // past any other activities started before the verify screen.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        TestSupport.await(() -> (next[0] = shadow.getNextStartedActivityForResult()) != null
                && CommonVerifyActivity.class.getName().equals(next[0].intent.getComponent().getClassName()));
        ShadowActivity.IntentForResult verify = next[0];
        assertEquals(CommonVerifyActivity.REQUEST_CODE_WITHDRAWAL, verify.requestCode);

        // A cancelled verify result must leave the server balance unchanged; idling the looper
        // first lets any work posted by the result run before the check.
        shadow.receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(128.5, server.runner(RUNNER).balance, 0.001);

        // The SMS code has to be confirmed on the server before RESULT_OK is delivered, because
        // the verify screen itself is never run.
        call(Api.checkCode(RUNNER, server.lastSmsCode(RUNNER))); // what the verify screen sends before RESULT_OK
        shadow.receiveResult(verify.intent, Activity.RESULT_OK, null);
        TestSupport.await(() -> "100.00".equals(text(content, R.id.tv_balance)));
        assertEquals(100.0, server.runner(RUNNER).balance, 0.001);
        assertEquals("100.00", Cfg.getString(Const.BALANCE));
        assertEquals("6222000011112222", Cfg.getString(Const.BANK_CARD_NUMBER));
    }

    /**
     * The stub holds three trades for the runner, and row 1 is the withdrawal of -50.00.
     */
    @Test
    public void tradeDetailListsMoneyMovementsAndShowsNoDataWhenEmpty() {
        login();
        TradeDetailActivity a = start(TradeDetailActivity.class);
        ListView lv = a.findViewById(R.id.lv_detail);
        TestSupport.await(() -> lv.getAdapter().getCount() == 3);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("提现", text(row, R.id.tv_title));
        assertEquals("-50.00", text(row, R.id.tv_money));
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_data).getVisibility());

        refreshAfterLogout(a);
        assertEquals(3, lv.getAdapter().getCount());

        // Emptying the trades and restoring the real token makes the next refresh succeed with
        // zero rows, which must show the no-data view.
        server.runner(RUNNER).trades.clear();
        Cfg.set(Const.TOKEN, server.runner(RUNNER).token);
        ((SmartRefreshLayout) a.findViewById(R.id.srl_refreshLayout)).autoRefresh();
        TestSupport.await(() -> a.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void myOrdersListsTheRunnersOrders() {
        login();
        // Sets the work type and then accepts order 1001 at the given coordinates, so the runner
        // has exactly one order in progress when the list opens.
        call(Api.noticeWorkType(1));
        call(Api.acceptOrder("1001", "", "30.274150", "120.155150"));
        PersonalOrderListActivity a = start(PersonalOrderListActivity.class);
        ListView lv = a.findViewById(R.id.lv);
        TestSupport.await(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("帮我送", text(row, R.id.tv_title));
        assertEquals("进行中", text(row, R.id.tv_status));

        refreshAfterLogout(a);
        assertEquals(1, lv.getAdapter().getCount());
    }

    /**
     * month is 1-based here and DatePicker is 0-based, so pickDate(2000, 1, 10) sets 10 January
     * 2000. Idling after the positive click runs the dialog's callback before the next step.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The popup's RecyclerView is never laid out in Robolectric, so it is measured and then laid
     * out in 400 by 2000 before findViewHolderForAdapterPosition can return a holder for the
     * chosen preset.
     */
    private static void filter(MyInviteActivity a, int preset) {
        click(a.findViewById(R.id.iv_rule));
        RecyclerView menu = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 2000);
        click(menu.findViewHolderForAdapterPosition(preset).itemView);
    }

    @Test
    public void myInvitesCountPageAndFilterBothTabs() {
        List<StubServer.Invite> invites = server.runner(RUNNER).invites;
        invites.clear();
        // Builds 13 invites dated 2000-01-01 to 2000-01-13. The first 12 have type 1 and the last
        // has type 0, which the counts below expect to split as 12 users and 1 runner.
        for (int i = 1; i <= 13; i++) {
            StubServer.Invite invite = new StubServer.Invite();
            invite.type = i == 13 ? 0 : 1;
            invite.tel = "1390000" + (1000 + i);
            invite.belong_city = "杭州";
            invite.date = String.format("2000-01-%02d", i);
            invites.add(invite);
        }
        login();
        MyInviteActivity a = start(MyInviteActivity.class);
        ViewGroup tabs = a.findViewById(R.id.spi);
        // The default filter excludes all of these 2000 dates, so both tabs start at 0.
        TestSupport.await(() -> "邀请用户\n(0人)".equals(((TextView) tabs.getChildAt(0)).getText().toString())
                && "邀请跑手\n(0人)".equals(((TextView) tabs.getChildAt(1)).getText().toString()));

        // Preset 4 asks for a start date and then an end date; an end of the 2nd after a start of
        // the 10th must be refused with a toast.
        filter(a, 4);
        pickDate(2000, 1, 10);
        pickDate(2000, 1, 2);
        awaitToast("结束时间不能早于开始时间");

        filter(a, 4);
        pickDate(2000, 1, 1);
        pickDate(2000, 1, 31);
        TestSupport.await(() -> "邀请用户\n(12人)".equals(((TextView) tabs.getChildAt(0)).getText().toString())
                && "邀请跑手\n(1人)".equals(((TextView) tabs.getChildAt(1)).getText().toString()));
        View users = a.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("开始时间:2000-01-01--结束时间:2000-01-31", text(users, R.id.tv_date));
        RecyclerView list = users.findViewById(R.id.rl_list);
        // Only 10 of the 12 users load at first; load-more brings in the other 2.
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) users.findViewById(R.id.srl_refreshLayout)).autoLoadMore();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 12);

        // Preset 0 switches the filter back to today, which clears the user count again.
        filter(a, 0);
        assertEquals("今天", text(users, R.id.tv_date));
        TestSupport.await(() -> "邀请用户\n(0人)".equals(((TextView) tabs.getChildAt(0)).getText().toString()));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        // Needs no login; the version text is read from the layout right after setup.
        AboutmeActivity a = start(AboutmeActivity.class);
        assertEquals("WWHome V1.0.27", text(a.findViewById(android.R.id.content), R.id.tv_version));
    }

    @Test
    public void rechargeAsksForAPayOrderButNoPayAppIsInstalled() {
        login();
        RechargeActivity a = start(RechargeActivity.class);
        // With no amount typed the recharge is refused; 20 then opens the pay dialog for that
        // amount.
        click(a.findViewById(R.id.tv_recharge));
        awaitToast("充值金额必须大于0元");

        type(a, R.id.et_money, "20");
        click(a.findViewById(R.id.tv_recharge));
        PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
        View pay = dialog.getWindow().getDecorView();
        assertEquals("20元", text(pay, R.id.tv_money));
        assertEquals("充值金额", text(pay, R.id.tv_lable));
        click(pay.findViewById(R.id.btn_pay));
        awaitToast("请安装支付宝");
        // After a click the pay button ignores clicks for a while, so the clock is moved 3 seconds
        // ahead before the second channel is tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // btn_pay takes clicks again
        click(pay.findViewById(R.id.ll_wx));
        click(pay.findViewById(R.id.btn_pay));
        awaitToast("请先安装微信，再重试！");
        // Each attempt creates a pay order on the server even though no pay app opens: the default
        // channel is stored as 1, the second as 0, and neither is paid.
        assertEquals(2, server.payOrders.size());
        assertEquals(1, server.payOrders.get(0).channel);
        assertEquals(0, server.payOrders.get(1).channel);
        assertFalse(server.payOrders.get(1).paid);

        // Closing the dialog cancels the recharge, dismisses the dialog and leaves the balance at
        // 128.5.
        click(pay.findViewById(R.id.iv_close));
        awaitToast("已取消充值");
        assertFalse(dialog.isShowing());
        assertEquals(128.5, server.runner(RUNNER).balance, 0.001);
    }

    @Test
    public void pickingACitySetsItAndReturnsOk() {
        // Needs no login. The city list has 42 entries starting with 北京.
        SelectCityActivity a = start(SelectCityActivity.class);
        ListView lv = a.findViewById(R.id.lv_city);
        assertEquals(42, lv.getAdapter().getCount());
        assertEquals("北京", lv.getAdapter().getItem(0));
        ViewGroup letters = a.findViewById(R.id.ll_letters);
        // The letter bar is drawn into a 28 by 800 bitmap before its children are read. Clicking
        // the H letter must move the list's selection to 哈尔滨, the first H city.
        letters.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(28, 800, android.graphics.Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < letters.getChildCount(); i++) {
            if ("H".equals(((TextView) letters.getChildAt(i)).getText().toString())) {
                letters.getChildAt(i).performClick();
            }
        }
        int first = lv.getSelectedItemPosition();
        assertEquals("哈尔滨", lv.getAdapter().getItem(first));

        // Linear search for 杭州; it would run past the end of the adapter if that city were
        // missing.
        int hangzhou = 0;
        while (!"杭州".equals(lv.getAdapter().getItem(hangzhou))) {
            hangzhou++;
        }
        // Clicking the city sets the static Const fields, sets RESULT_OK and finishes the
        // activity.
        lv.performItemClick(null, hangzhou, hangzhou);
        assertEquals("杭州", Const.CURRENT_CITY);
        assertEquals("0571", Const.CITY_CODE);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
