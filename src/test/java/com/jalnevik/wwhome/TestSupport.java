package com.jalnevik.wwhome;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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
}
