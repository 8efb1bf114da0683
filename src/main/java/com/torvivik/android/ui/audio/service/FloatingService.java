/*
 * Keeps a foreground service running so that a floating window can be shown or hidden on command.
 * On creation it registers a notification channel on Android O and later and posts the foreground
 * notification. Each start command reads an "action" extra and forwards "show" or "hide" to the
 * floating window manager; other values do nothing.
 */
package com.torvivik.android.ui.audio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.torvivik.android.ui.audio.floatview.FloatWindowManager;

public class FloatingService extends Service
{

    /**
     * The same id is used to create the channel and to tag the notification, so the two must stay
     * equal.
     */
    private String  channelId   = "channelId";
    private String  channelName = "channelName";
    /**
     * Set to the service itself in onCreate and passed to the window manager when showing the
     * window.
     */
    private Context context;

    private NotificationManager notificationManager;

    private Notification buildNotification()
    {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(android.R.drawable.ic_media_play);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // On Android O and later a notification must name a channel; this one matches the
            // channel created in showForegroundNotification.
            builder.setChannelId(channelId);
        }
        return builder.build();
    }

    private void showForegroundNotification()
    {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Creating a channel that already exists does not create a second one, so calling this
            // on every onCreate is harmless.
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // 开启前台服务
        startForeground(1, buildNotification());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The foreground notification is posted as soon as the service is created, before any
        // command is handled.
        showForegroundNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service; then nothing is shown or
        // hidden.
        if (intent != null) {
            String action = intent.getStringExtra("action");
            if ("show".equals(action)) {
                FloatWindowManager.getInstance().show(context);
            } else if ("hide".equals(action)) {
                FloatWindowManager.getInstance().hide();
            }
        }
        // The base result keeps the service sticky, so the system may restart it after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only through start
        // commands.
        return null;
    }
}
