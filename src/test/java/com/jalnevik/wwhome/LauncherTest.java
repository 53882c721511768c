package com.jalnevik.wwhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnevik.wwhome.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's launcher starts with the real App and shows the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsHomeScreen() {
        TestSupport.server();
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.findViewById(R.id.title).isShown());
        assertEquals("开工", ((TextView) activity.findViewById(R.id.tv_start_work)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_share).getVisibility());
        controller.pause().stop().destroy();
    }
}
