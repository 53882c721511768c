package com.jalnevik.wwhome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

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
