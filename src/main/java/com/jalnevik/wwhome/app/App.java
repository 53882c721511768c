package com.jalnevik.wwhome.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.jalnevik.common.PhoneListener;
import cn.jalnevik.common.ui.Cfg;
import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.jalnevik.wwhome.R;
import com.jalnevik.wwhome.bean.OrderInfoForWS;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up preferences, HTTP, images and push at start, and keeps the state the
 * screens and receivers share (started activities, the runner's current orders, the accept limit).
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    private static App instance;
    /**
     * Activities between onStart and onStop; 0 means the app is in the background.
     */
    private int activityCount;
    private final List<OrderInfoForWS> currentOrderList = new ArrayList<>();
    private int maxAcceptOrderCount;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        Cfg.init(this);
        EasyHttp.init(this);
        EasyHttp.getInstance().setBaseUrl(getString(R.string.api_base_url));
        // Java memory, transcoder and decoding: the image pipeline runs without native libraries.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config, null, false);
        JPushInterface.init(this);
        try {
            // Keeps PhoneListener.callState current: no order is announced during a call.
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(new PhoneListener(),
                    PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // Without the phone state permission the call state is not known.
        }
    }

    public int getActivityCount() {
        return activityCount;
    }

    public List<OrderInfoForWS> getCurrentOrderList() {
        return currentOrderList;
    }

    public int getMaxAcceptOrderCount() {
        return maxAcceptOrderCount;
    }

    public void setMaxAcceptOrderCount(int maxAcceptOrderCount) {
        this.maxAcceptOrderCount = maxAcceptOrderCount;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
