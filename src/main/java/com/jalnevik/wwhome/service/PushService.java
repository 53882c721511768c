/*
 * Keeps the app running in the foreground behind an ongoing notification. onCreate builds that
 * notification and calls startForeground with it; on Android O and later it first creates a
 * silent, vibration-free channel "10001". onStartCommand returns START_STICKY, so the system
 * recreates the service after killing it. onDestroy removes the notification, and binding is not
 * supported.
 */
package com.jalnevik.wwhome.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.jalnevik.wwhome.R;

/**
 * 前台服务，常驻听单通知
 */
public class PushService extends Service {


    private static final CharSequence appTitle = "汪汪家人";
    private Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Notification channels exist from API 26 on, and from then on a notification must
            // name a created channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("10001", appTitle, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(false);
                //将振动时长数组设置为0，关闭振动
                notificationChannel.setVibrationPattern(new long[]{0});
                // A channel's sound and vibration cannot be changed by the app once the channel is
                // created, so new settings would need a new channel id.
                notificationChannel.setSound(null, null);
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }

                notification = new Notification.Builder(this, "10001")
                        .setSmallIcon(R.mipmap.app_logo)
                        .setChannelId("10001")
                        .setContentTitle(appTitle)
                        .setContentText("请勿关闭，听单中...").getNotification();

            } else {
                notification = new Notification.Builder(this)
                        .setSmallIcon(R.mipmap.app_logo)
                        .setContentTitle(appTitle)
                        .setContentText("请勿关闭，听单中...").build();

            }

            if (null != notification) {
                // Any exception in this setup is caught and printed, which leaves the service
                // running but not in the foreground.
                startForeground(1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
