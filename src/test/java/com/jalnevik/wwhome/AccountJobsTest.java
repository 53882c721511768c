/*
 * Runs the account screens end to end under Robolectric against a local StubServer: password and
 * SMS-code login, registration, forgotten and changed password, code resend, logout, and token
 * refresh at start. Each test starts from a fresh server with no user data. It opens screens
 * through start and open, which record every controller so tearDown can destroy them. Each test
 * checks what the runner sees (toasts, started activities) and what the server and Cfg hold
 * afterwards. Real codes come from server.lastSmsCode; wrong derives one that is sure to fail.
 */
package com.jalnevik.wwhome;

import static com.jalnevik.wwhome.TestSupport.awaitToast;
import static com.jalnevik.wwhome.TestSupport.click;
import static com.jalnevik.wwhome.TestSupport.started;
import static com.jalnevik.wwhome.TestSupport.type;
import static com.jalnevik.wwhome.TestSupport.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import cn.jalnevik.common.ui.Cfg;

import com.jalnevik.wwhome.constant.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The account jobs of issue 7, each from its first screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.CityGeocoder.class)
public class AccountJobsTest {
    /**
     * The seeded runner's phone and password. SENT is the send-code toast exactly as the app shows
     * it, trailing space included.
     */
    private static final String RUNNER = "13800000001", PWD = "123456", SENT = "验证码发送成功！ ";

    private StubServer server;
    /**
     * Every controller built in a test, so tearDown can end them all.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clears user data that an earlier test in the same process may have left.
        Const.USER_DATA = null;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Each screen is taken through the rest of its lifecycle so that no countdown keeps
            // running into the next test.
            c.pause().stop().destroy(); // ends VerifyActivity's timer thread
        }
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume before the test touches it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    private <T extends Activity> T open(Class<T> cls) {
        // Opens a screen with the intent that the previous screen started for that class, so
        // extras passed between screens are kept.
        return start(cls, started(cls));
    }

    private static String wrong(String code) {
        StringBuilder s = new StringBuilder();
        for (char c : code.toCharArray()) {
            // Each digit becomes the next one modulo 10, so "4709" becomes "5810". Every position
            // differs, so the result never matches the real code. The input must be all digits.
            s.append((char) ('0' + (c - '0' + 1) % 10));
        }
        return s.toString();
    }

    private void login(String phone, String pwd) {
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_pwd, pwd);
        // Only taps login; callers wait for the toast or the started screen themselves.
        click(a.findViewById(R.id.btn_login));
    }

    /** Waits out the countdown of a verify screen (shortened to its last second), taps "get the code again", and sees the count start again. */
    private static void resend(TextView timer, Runnable lastSecond) {
        // First waits until the countdown is running: the timer view is disabled and shows a
        // "…秒后重试" text.
        TestSupport.await(() -> !timer.isEnabled() && timer.getText().toString().endsWith("秒后重试"));
        // The caller sets the screen's remaining time to 1, so the count ends on its next tick
        // instead of after a minute.
        lastSecond.run();
        TestSupport.await(timer::isEnabled);
        // The timer view becomes tappable only once the count has ended.
        click(timer);
        awaitToast(SENT);
        // A successful resend starts the count again.
        TestSupport.await(() -> !timer.isEnabled() && timer.getText().toString().endsWith("秒后重试"));
    }

    @Test
    public void job1_passwordLogin() {
        login(RUNNER, "654321");
        // A wrong password stores no token.
        awaitToast("手机号或密码错误");
        assertNull(Cfg.getString(Const.TOKEN));

        login(RUNNER, PWD);
        started(MainActivity.class);
        // A correct login stores the server's token, the phone and the user id 10001, and then
        // opens the home screen.
        assertEquals(server.runner(RUNNER).token, Cfg.getString(Const.TOKEN));
        assertEquals(RUNNER, Cfg.getString(Const.PHONE));
        assertEquals("10001", Cfg.getString(Const.USER_ID));
    }

    @Test
    public void job2_codeLogin() {
        click(start(LoginActivity.class, null).findViewById(R.id.tv_code_login));
        PhoneInputActivity p = open(PhoneInputActivity.class);
        // This 11-digit number starts with 12, which validPhone refuses, so no code is sent.
        type(p, R.id.et_input, "12345678901");
        click(p.findViewById(R.id.btn_next));
        awaitToast("请输入正确的手机号！");

        type(p, R.id.et_input, RUNNER);
        click(p.findViewById(R.id.btn_next));
        VerifyActivity v = open(VerifyActivity.class);
        assertEquals(RUNNER, v.tvPhone.getText().toString());
        String code = server.lastSmsCode(RUNNER);
        typeCode(v.getWindow().getDecorView(), wrong(code));
        awaitToast("验证码错误");
        // A wrong code empties the code boxes, so the first box is blank again.
        assertEquals("", v.tvList.get(0).getText().toString());

        typeCode(v.getWindow().getDecorView(), code);
        started(MainActivity.class);
        assertEquals(server.runner(RUNNER).token, Cfg.getString(Const.TOKEN));
    }

    @Test
    public void job3_register() {
        // Registration needs the device's position to find the city.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(start(LoginActivity.class, null).findViewById(R.id.tv_reg));
        RegActivity r = open(RegActivity.class);
        Location here = TestSupport.fix(30.274150, 120.155150);
        // The simulated fix must be turned into the city 杭州市 before the form can be submitted.
        shadowOf((LocationManager) r.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TestSupport.await(() -> "杭州市".equals(r.city));

        String phone = "13900000009";
        type(r, R.id.et_phone, phone);
        click(r.findViewById(R.id.tv_code_btn));
        awaitToast(SENT);
        type(r, R.id.et_code, server.lastSmsCode(phone));
        type(r, R.id.et_pwd, "abc123");
        // Passwords that differ are refused before anything reaches the server, so no runner
        // exists for this phone.
        type(r, R.id.et_pwd_again, "abc124");
        type(r, R.id.et_inviter_tele, RUNNER);
        click(r.findViewById(R.id.tv_confirm));
        awaitToast("两次密码设置不一致！");
        assertNull(server.runner(phone));

        type(r, R.id.et_pwd_again, "abc123");
        click(r.findViewById(R.id.tv_confirm));
        // A successful registration opens the profile page. It passes the new token and the city
        // code 330100 derived from the position, and the server keeps the chosen password.
        Intent web = started(WebActivity.class);
        assertEquals("完善资料", web.getStringExtra(WebActivity.KEY_TITLE));
        assertTrue(web.getStringExtra(WebActivity.KEY_URL).startsWith("https://")); // the page gets the token
        assertEquals(server.runner(phone).token, web.getStringExtra(WebActivity.KEY_TOKEN));
        assertEquals("330100", web.getStringExtra(WebActivity.KEY_CITY_CODE));
        assertEquals("abc123", server.runner(phone).password);
    }

    @Test
    public void job4_forgottenPassword() {
        click(start(LoginActivity.class, null).findViewById(R.id.tv_find_pwd));
        FindPwdActivity f = open(FindPwdActivity.class);
        // With the phone field empty, the next step is refused.
        click(f.findViewById(R.id.btn_next));
        awaitToast("请输入手机号！");

        type(f, R.id.et_phone, RUNNER);
        click(f.findViewById(R.id.tv_send_code));
        awaitToast(SENT);
        type(f, R.id.et_code, server.lastSmsCode(RUNNER));
        click(f.findViewById(R.id.btn_next));
        ResetPwdActivity r = open(ResetPwdActivity.class);
        type(r, R.id.et_1st, "654321");
        type(r, R.id.et_2nd, "654320");
        click(r.findViewById(R.id.bt_reset_pwd));
        awaitToast("填写密码不一致！");

        type(r, R.id.et_2nd, "654321");
        click(r.findViewById(R.id.bt_reset_pwd));
        awaitToast("重设密码成功！");
        // A successful reset closes the reset screen, and the new password works at login.
        assertTrue(r.isFinishing());
        login(RUNNER, "654321");
        started(MainActivity.class);
    }

    @Test
    public void job5_changePasswordWhileLoggedIn() {
        // A stored token makes the home screen start logged in.
        Cfg.set(Const.TOKEN, server.runner(RUNNER).token);
        Cfg.set(Const.PHONE, RUNNER);
        MainActivity m = start(MainActivity.class, null);
        click(m.findViewById(R.id.tv_personal_center));
        click(m.findViewById(R.id.ll_modify_password));
        VerifyActivity v = open(VerifyActivity.class);
        // Checks the resend on this verify screen before using the latest code.
        resend(v.tvTimer, () -> v.time = 1);
        String code = server.lastSmsCode(RUNNER);
        typeCode(v.getWindow().getDecorView(), wrong(code));
        awaitToast("验证码错误");

        typeCode(v.getWindow().getDecorView(), code);
        PhoneInputActivity p = open(PhoneInputActivity.class);
        type(p, R.id.et_input, "12345");
        // Five characters leave the next button disabled; seven enable it.
        assertFalse(p.btnNext.isEnabled());
        type(p, R.id.et_input, "newpwd1");
        click(p.findViewById(R.id.btn_next));
        awaitToast("修改完成");
        // The changed password is stored on the server.
        assertEquals("newpwd1", server.runner(RUNNER).password);
    }

    @Test
    public void job6_resendCode() {
        // VerifyActivity's resend is job5's; the logged-in runner's own check screen here
        Cfg.set(Const.PHONE, RUNNER);
        // This screen reads the logged-in runner's phone from Cfg.
        CommonVerifyActivity c = start(CommonVerifyActivity.class, null);
        assertEquals(RUNNER, c.tvPhone.getText().toString());
        resend(c.tvTimer, () -> c.time = 1);
        typeCode(c.getWindow().getDecorView(), server.lastSmsCode(RUNNER));
        TestSupport.await(c::isFinishing);
        // A correct code closes the screen with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
    }

    @Test
    public void job7_logoutFromPersonalCentre() {
        Cfg.set(Const.TOKEN, server.runner(RUNNER).token);
        Cfg.set(Const.PHONE, RUNNER);
        MainActivity m = start(MainActivity.class, null);
        click(m.findViewById(R.id.tv_personal_center));
        click(m.findViewById(R.id.ll_logout));
        // Cancelling the question leaves the runner logged in.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertNotNull(Cfg.getString(Const.TOKEN));

        click(m.findViewById(R.id.ll_logout));
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.tv_ok));
        started(LoginActivity.class);
        // Confirming clears the token (null) and the phone (empty), ends the token on the server,
        // and closes the dialog.
        assertNull(Cfg.getString(Const.TOKEN));
        assertEquals("", Cfg.getString(Const.PHONE));
        assertNull(server.runner(RUNNER).token);
        assertFalse(d.isShowing());
    }

    @Test
    public void job8_tokenRefreshAtStart() {
        String seedToken = server.runner(RUNNER).token;
        Cfg.set(Const.TOKEN, seedToken);
        MainActivity m = start(MainActivity.class, null);
        // The verify prompt is hidden once the start-up refresh has answered.
        TestSupport.await(() -> m.findViewById(R.id.ll_goto_verify).getVisibility() == View.GONE);
        assertEquals(server.runner(RUNNER).token, Cfg.getString(Const.TOKEN));
        // A valid stored token is exchanged for a new one at start.
        assertFalse(seedToken.equals(Cfg.getString(Const.TOKEN)));

        // a token the server no longer knows: logged out, to the login screen
        Cfg.set(Const.TOKEN, "stale-token");
        // A token the server rejects logs the runner out and sends them to login.
        start(MainActivity.class, null);
        started(LoginActivity.class);
        assertNull(Cfg.getString(Const.TOKEN));
    }
}
