/*
 * Builds the notification pieces for downloads. Each create call gets the system
 * NotificationManager, registers the low-importance download channel on Android O and later, and
 * prepares an ongoing builder titled with the app name.
 */
package net.melsavo.company.dialog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import net.melsavo.company.R;

public class NotificationHelper {

    private static final String CHANNEL_ID = "download";

    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    private NotificationHelper(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; older versions ignore the channel id given
        // to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // setOngoing keeps the notification from being swiped away until it is cancelled or
        // replaced.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setOngoing(true);
    }

    public static NotificationHelper create(Context context) {
        return new NotificationHelper(context);
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public NotificationManager getManager() {
        return manager;
    }
}
