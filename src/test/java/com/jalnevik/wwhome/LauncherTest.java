/*
 * Checks that the package's launch intent resolves to MainActivity, that the real App brings that
 * screen up against StubServer, and that the home screen shows the title and the 开工 button. The
 * visible texts are then printed to standard output. print walks the view tree depth first and
 * skips any hidden subtree, so the lines follow layout order.
 */
package com.jalnevik.wwhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevik.wwhome.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's launcher starts with the real App and shows the home screen, whose texts it prints
 * (the README's command to start the app).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsHomeScreen() {
        // The server must be running before the app's start-up requests go out.
        TestSupport.server();
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertTrue(home.get().findViewById(R.id.title).isShown());
        assertEquals("开工", ((TextView) home.get().findViewById(R.id.tv_start_work)).getText().toString());
        System.out.println("The screen of " + launch.getComponent().getShortClassName() + " shows:");
        print(home.get().getWindow().getDecorView());
        // Ends the screen so that nothing it started runs on after the test.
        home.pause().stop().destroy();
    }

    /** Prints the text of each view on screen, in layout order. */
    static void print(View view) {
        // A hidden view hides its whole subtree, so none of its children are printed.
        if (!view.isShown()) {
            return;
        }
        // Views with empty text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
