// Stand-in for the Easemob 2.x SDK: posts the new-message notification, following EMChatOptions.
package com.easemob.chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class EMNotifier {
    private static final String CHANNEL_ID = "easemob_messages";
    private static final int NOTIFICATION_ID = 0x3e3;
    private static EMNotifier instance;
    private final Context context;
    private int count;

    private EMNotifier(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized EMNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new EMNotifier(context);
        }
        return instance;
    }

    static synchronized EMNotifier current() {
        return instance;
    }

    public synchronized void notifyOnNewMsg() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        if (!options.getNotificationEnable()) {
            return;
        }
        count++;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        EMMessage message = EMChatManager.getInstance().getLastMessage();
        String text = count + " new messages";
        if (count == 1 && message != null && message.getBody() instanceof TextMessageBody) {
            text = message.getFrom() + ": " + ((TextMessageBody) message.getBody()).getMessage();
        }
        Intent intent = null;
        OnNotificationClickListener listener = options.getOnNotificationClickListener();
        if (listener != null && message != null) {
            intent = listener.onNotificationClick(message);
        }
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        int defaults = (options.getNoticedBySound() ? NotificationCompat.DEFAULT_SOUND : 0)
                | (options.getNoticedByVibrate() ? NotificationCompat.DEFAULT_VIBRATE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setNumber(count)
                .setDefaults(defaults)
                .setAutoCancel(true);
        if (intent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    synchronized void reset() {
        count = 0;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
