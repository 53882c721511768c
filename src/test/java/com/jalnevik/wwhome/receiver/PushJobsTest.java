/*
 * Checks how the app reacts to push broadcasts under Robolectric: JPush's notification and
 * registration broadcasts, the project's typed message, click and token broadcasts, and the
 * foreground listening service. The test registers itself on the default EventBus to collect the
 * Events the receivers post, and it reads spoken text from the last TextToSpeech instance. Each
 * helper addresses its broadcast to the app's own package and then idles the main looper, so the
 * receivers have run before anything is asserted. VoiceManager's shared instance is torn down both
 * before and after each test.
 */
package com.jalnevik.wwhome.receiver;

import static com.jalnevik.wwhome.TestSupport.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import cn.jalnevik.common.Event;
import cn.jalnevik.common.ui.Cfg;
import cn.jpush.android.api.JPushInterface;

import com.jalnevik.push.BasePushReceiver;
import com.jalnevik.wwhome.MainActivity;
import com.jalnevik.wwhome.TestSupport;
import com.jalnevik.wwhome.app.App;
import com.jalnevik.wwhome.constant.Const;
import com.jalnevik.wwhome.manager.VoiceManager;
import com.jalnevik.wwhome.service.PushService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The push jobs of issue 11: JPush's broadcasts, the project's own push broadcasts, the listening
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent in the order the receivers post; typedPushesReachTheScreensAsEvents counts
     * and indexes it.
     */
    private final List<Event> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Tears down the shared voice instance before the test registers on the bus, so each test
        // starts without it.
        VoiceManager.getInstance(app).onDestroy();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered first, so no event reaches this test while the voice instance is being torn
        // down.
        EventBus.getDefault().unregister(this);
        VoiceManager.getInstance(app).onDestroy();
    }

    @Test
    public void backgroundNotificationIsSpokenAndOpensMain() {
        // With room for three orders the notification's sound_text is spoken; with room for none,
        // nothing is.
        App.getInstance().setMaxAcceptOrderCount(3);
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"sound_text\":\"您有新的订单\"}");
        assertEquals("您有新的订单", spoken());
        // no word while the runner's order list is full
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
        App.getInstance().setMaxAcceptOrderCount(0);
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"sound_text\":\"您有新的订单\"}");
        assertNull(spoken());

        // Opening a notification starts MainActivity with JPush's extra passed through unchanged.
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"order_id\":\"1001\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"order_id\":\"1001\"}", opened.getStringExtra(JPushInterface.EXTRA_EXTRA));
    }

    @Test
    public void typedPushesReachTheScreensAsEvents() {
        // Type 100002 posts event 21 with the raw data, and 300001 posts event 20 with just the
        // order id and speaks sound_text. 999999 posts nothing, hence two events.
        push(BasePushReceiver.ACTION_MESSAGE, "100002", "{\"order_id\":\"1001\"}");
        push(BasePushReceiver.ACTION_MESSAGE, "300001", "{\"sound_text\":\"新订单\",\"order_id\":\"1002\"}");
        push(BasePushReceiver.ACTION_MESSAGE, "999999", "{}");
        assertEquals(2, events.size());
        assertEquals(21, events.get(0).event_type);
        assertEquals("{\"order_id\":\"1001\"}", events.get(0).event_data);
        assertEquals(20, events.get(1).event_type);
        assertEquals("1002", events.get(1).event_data);
        assertEquals("新订单", spoken());

        // a Xiaomi notification opens its link; a Jiguang one does nothing here
        push(BasePushReceiver.ACTION_NOTIFICATION_CLICKED, null, "{\"intent_uri\":\"https://example.com/a\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        push("XIAOMI", BasePushReceiver.ACTION_NOTIFICATION_CLICKED, null, "{\"intent_uri\":\"https://example.com/a\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/a", opened.getDataString());
    }

    @Test
    public void pushTokenIsStoredAndReported() {
        // Resets the seed data so the runner's push fields start out empty.
        StubServer server = TestSupport.server();
        StubServer.Runner runner = server.runner("13800000001");
        Cfg.set(Const.TOKEN, runner.token);
        // A Jiguang token is stored in Cfg and Const and reported to the server on its own, hence
        // the wait below.
        token("JIGUANG", "jg-token-1");
        assertEquals("jg-token-1", Cfg.getString(Const.PUSH_KEY));
        assertEquals("jg-token-1", Const.REGISTRATION_ID);
        TestSupport.await(() -> "jg-token-1".equals(runner.push_token));
        assertEquals("JIGUANG", runner.push_platform);
        // another platform's token is reported, not kept as the Jiguang one
        token("XIAOMI", "mi-token-1");
        TestSupport.await(() -> "mi-token-1".equals(runner.push_token));
        assertEquals("jg-token-1", Cfg.getString(Const.PUSH_KEY));

        // JPush's own registration broadcast keeps its id too
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, JPushInterface.getRegistrationID(app)));
        // Lets the registration receiver run before its id is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JPushInterface.getRegistrationID(app), Const.REGISTRATION_ID);
    }

    @Test
    public void listeningServiceShowsItsNotification() {
        // Creating the service and delivering one start command must put it in the foreground with
        // this notification.
        ServiceController<PushService> c = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        Notification n = shadowOf(c.get()).getLastForegroundNotification();
        assertEquals("请勿关闭，听单中...", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        c.destroy();
        // Destroying the service must also take it out of the foreground.
        assertTrue(shadowOf(c.get()).isForegroundStopped());
    }

    private void jpush(String action, String extra) {
        // The category is the app's package name, matching the broadcasts JPush itself sends.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void token(String platform, String token) {
        app.sendBroadcast(new Intent(BasePushReceiver.ACTION_TOKEN).setPackage(app.getPackageName())
                .putExtra(BasePushReceiver.EXTRA_PLATFORM, platform).putExtra(BasePushReceiver.EXTRA_TOKEN, token));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String spoken() {
        // Idles first so that any speech the last broadcast asked for has been queued.
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) {
            // No TextToSpeech has been created yet, so nothing was spoken.
            return null;
        }
        // The engine's listener gets SUCCESS before the text is read, so that speech held back
        // until start-up is let through.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is up
        return shadowOf(tts).getLastSpokenText();
    }
}
