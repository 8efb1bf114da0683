/*
 * Each public method reduces its input to a tag, an int id, a title, a text, an action name and a
 * Serializable payload, then passes them to show. show builds one notification on the shared
 * high-importance channel. cancelNotification removes a chat or call notice by the same tag and
 * id.
 */
package com.torvivik.android.ui.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.notify.NotifyItem;

import java.io.Serializable;
import java.util.List;

/**
 * System notifications for calls, chat messages and system notices that arrive while the app is in
 * the background. A tap sends the CLICK_NOTIFICATION broadcast with "action" and "data", which
 * HomeActivity handles. Chat and call notices are tagged by conversation, so opening it cancels
 * them.
 */
public class NotificationHelper {
    static final String ACTION_CLICK = "com.gaga.live.CLICK_NOTIFICATION";
    private static final String CHANNEL_ID = "messages";
    private static final String TAG_CONVERSATION = "conversation";

    public static void showCallNotice(Context context, IMMediaCallConnectInfo info) {
        // The caller's nickname is both title and text, and fromUin cast to int is the id under
        // the conversation tag.
        show(context, TAG_CONVERSATION, (int) info.fromUin, info.fromNickname, info.fromNickname,
                "media_call", info);
    }

    public static void showChatNotice(Context context, List<ChatMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Only the newest message of the batch is shown. It replaces any earlier notice for the
        // same conversation because tag and id match.
        ChatMessage last = messages.get(messages.size() - 1);
        show(context, TAG_CONVERSATION, (int) last.convId, last.fromNick, last.content, "message", last);
    }

    public static void showNotification(Context context, NotifyItem item) {
        // Each notice is keyed by its notifyId tag with id 0, so different notices stay separate.
        // They all share request code 0, so FLAG_UPDATE_CURRENT gives their common PendingIntent
        // the latest item's data.
        show(context, item.notifyId, 0, item.title, item.content, "sys_message", item);
    }

    public static void cancelNotification(long convId) {
        // Uses the application context, so callers pass none. The long id goes through the same
        // int cast as show, e.g. 4294967297 becomes 1, so both address the same notification.
        NotificationManagerCompat.from(com.torvivik.android.SocialApplication.getAppContext())
                .cancel(TAG_CONVERSATION, (int) convId);
    }

    private static void show(Context context, String tag, int id, String title, String text,
                             String action, Serializable data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, so
            // repeating this on every notice leaves the first settings in place.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_HIGH));
        }
        // setPackage limits the broadcast to this app's own receivers.
        Intent click = new Intent(ACTION_CLICK).setPackage(context.getPackageName())
                .putExtra("action", action).putExtra("data", data);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify(tag, id, builder.build());
    }
}
