package com.jalnevik.wwhome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the jobs' tests: the stub server on the ports that res/values/strings.xml names, seeded
 * afresh for each test, and a wait that runs the main looper while the app's calls come back.
 */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /** The running stub server, started once per test JVM and reset to its seed data. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(StubServer.HTTP_PORT, StubServer.WS_PORT);
        }
        server.reset();
        return server;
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
