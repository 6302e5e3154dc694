/*
 * Builds one shared notification helper that, on Android O and later, registers a silent
 * notification channel, prepares a builder bound to it and posts a first notification at once. The
 * builder is then handed out through getBuilder. Below O only the notification manager is fetched.
 * The context is kept in a static field once setup has finished.
 */
package com.elrozo.virtual.client.stub;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.elrozo.virtual.R;

public class NotificationCreator {
    private static NotificationCreator instance;
    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private static Context context;
    private static final String NOTIFICATION_CHANNEL_ID = "security_chanel";
    private static final int NOTIFICATION_ID = 1994;

    /**
     * Lazily creates the single instance; later calls ignore their context argument and return the
     * instance built from the first one.
     */
    public static NotificationCreator getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationCreator(context);
        }
        return instance;
    }

    /**
     * Setup runs before the static context is stored, so initNotification works only from its
     * parameter.
     */
    private NotificationCreator(Context context) {
        initNotification(context);
        NotificationCreator.context = context;
    }

    private void initNotification(Context context) {
        this.notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Below O this branch is skipped, so builder stays null and nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Security Notification", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Channel description");
            mChannel.enableLights(false);
            // A null sound plus disabled lights and vibration make the channel silent.
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(new long[]{-1});
            mChannel.enableVibration(false);

            notificationManager.createNotificationChannel(mChannel);
            this.builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID).
                    setSmallIcon(R.mipmap.ic_launcher)
                    .setVibrate(new long[]{0L})
                    .setSound(null);
            // Posting under the fixed id means any later notify with the same id replaces this
            // notification instead of adding another.
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Returns null on devices below O, since only the O branch assigns the builder.
     */
    public Notification.Builder getBuilder() {
        return builder;
    }


}
