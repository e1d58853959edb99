/*
 * Builds and posts one notification per call on a single "chat" channel. The intent's push_id is
 * both the notification id and the PendingIntent request code, so calls with the same id replace
 * each other, while different ids stay side by side.
 */
package com.midalio.android.fate_it.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dordevio.miliao.R;

/**
 * Posts the new-message notification (id = the intent's push_id) that opens intent when tapped.
 */
public class ChatNotifier {
    private static final String CHANNEL = "chat";
    private final Context context;

    public ChatNotifier(Context context) {
        // Keeps the application context, so holding this object does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public void show(String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // From Android 8 on, a notification needs an existing channel. Creating a channel id
            // that already exists does not make a second channel, and the title passed in becomes
            // the channel's name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Without push_id every notification uses id 1, so each new one replaces the last.
        int id = intent.getIntExtra("push_id", 1);
        // Using the id as request code gives separate PendingIntents for different ids;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same id.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build();
        manager.notify(id, notification);
    }
}
