package com.rallevik.driver.lite.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.SplashActivity;

/**
 * Builds the ongoing notifications the drive-detection SDK shows while a drive is detected or
 * probably under way. Tapping one opens the app.
 */
public class NotificationUtility {
    private static final String DRIVE_CHANNEL_ID = "drive_detection_channel";

    public static Notification createInDriveNotification(Context context) {
        return build(context, context.getString(R.string.in_drive_notification_text));
    }

    public static Notification createMaybeInDriveNotification(Context context) {
        return build(context, context.getString(R.string.maybe_in_drive_notification_text));
    }

    private static Notification build(Context context, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists changes at most its name, so this can run on
            // every build. Low importance shows the notification without sound.
            manager.createNotificationChannel(new NotificationChannel(DRIVE_CHANNEL_ID,
                    context.getString(R.string.drive_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent(context, SplashActivity.class);
        // Both notifications use the same request code and intent, so they share one
        // PendingIntent. Newer Android versions require a mutability flag.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the driver cannot swipe it away while the SDK shows it.
        return new NotificationCompat.Builder(context, DRIVE_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
    }
}
