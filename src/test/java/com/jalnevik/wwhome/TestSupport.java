package com.jalnevik.wwhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevik.push.BasePushReceiver;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.BaseRequest;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Shared by the jobs' tests: the stub server on the ports that res/values/strings.xml names, seeded
 * afresh for each test, and a wait that runs the main looper while the app's calls come back.
 * All test classes share one JVM, so each test also starts without the static state that an
 * earlier test's app left behind, as a new process would.
 */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /** The device's geocoder (a shadow for @Config): every fix is at 武林广场, Hangzhou, adcode 330106. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("杭州市");
            a.setFeatureName("武林广场");
            a.setExtras(new Bundle());
            a.getExtras().putString("adcode", "330106");
            return Collections.singletonList(a);
        }
    }

    /** The running stub server, started once per test JVM and reset to its seed data. */
    public static synchronized StubServer server() {
        // the bus's main-thread poster may wait on the last test's looper, and FileProvider keeps
        // the last test's file roots
        clear(EventBus.class, "defaultInstance", null);
        clear(FileProvider.class, "sCache", new HashMap<>());
        if (server == null) {
            server = StubServer.start(StubServer.HTTP_PORT, StubServer.WS_PORT);
        }
        server.reset();
        return server;
    }

    private static void clear(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** No HTTP call of the app is waiting for its answer. */
    public static boolean answered() {
        Dispatcher d = EasyHttp.getOkHttpClient().dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() == 0;
    }

    /** Clicks v, then runs the main looper (which also lets ButterKnife's debounce take the next click). */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS fix at lat, lng, taken now. */
    public static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** The text of the view id in an activity, a dialog or a view. */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the digits of code on the keypad (rows of keys under R.id.ll_keyboard) of a verify screen. */
    public static void typeCode(View screen, String code) {
        ViewGroup keyboard = screen.findViewById(R.id.ll_keyboard);
        for (char c : code.toCharArray()) {
            for (int i = 0; i < keyboard.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) keyboard.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    View key = row.getChildAt(j);
                    if (key instanceof TextView && ((TextView) key).getText().toString().equals("" + c)) {
                        key.performClick();
                    }
                }
            }
        }
    }

    /** One request through the app's Api to the stub server's answer: its body, or "error " and why. */
    public static String call(BaseRequest<?> request) {
        String[] answer = new String[1];
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                answer[0] = "error " + e.getDisplayMessage();
            }

            @Override
            public void onSuccess(String s) {
                answer[0] = s;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** The next activity that the app starts and match takes; the ones before it are passed over. */
    public static Intent started(Predicate<Intent> match) {
        Intent[] found = {null};
        await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = match.test(i) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static Intent started(Class<?> cls) {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
    }

    /** A Jiguang push message as the project's push receivers broadcast it. */
    public static void push(String action, String type, String data) {
        push("JIGUANG", action, type, data);
    }

    public static void push(String platform, String action, String type, String data) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(BasePushReceiver.EXTRA_PLATFORM, platform)
                .putExtra(BasePushReceiver.EXTRA_TYPE, type).putExtra(BasePushReceiver.EXTRA_DATA, data));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
