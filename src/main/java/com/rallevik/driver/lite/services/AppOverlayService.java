/*
 * Runs a 70 dp floating icon drawn over other apps. The icon is added to the window manager when
 * the service is created and removed when it is destroyed. On Android O and later the service
 * first registers its notification channel and moves to the foreground. The icon's touch listener
 * drags the window by the finger's offset in screen coordinates. A short press with almost no
 * movement counts as a tap and opens the splash activity. The listener captures the layout
 * parameters object, so each drag edits the same parameters that are passed back to
 * updateViewLayout.
 */
package com.rallevik.driver.lite.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.SplashActivity;
import com.rallevik.driver.lite.utils.AppUtils;

public class AppOverlayService extends Service {

    private WindowManager windowManager;
    /**
     * Set only after the overlay permission check passes, so onDestroy tests it for null before
     * removing anything from the window manager.
     */
    private View overlayView;

    private String overlayChannelId = "overlay_service_channel";
    private NotificationManager notificationManager;
    private int notificationId = 9898;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Tap action for the foreground notification: it opens the splash screen with request code 0
     * and no PendingIntent flags.
     */
    private PendingIntent createSplashPendingIntent() {
        Intent intent = new Intent(this, SplashActivity.class);
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showOverlay() {
        // Without permission to draw over other apps the method returns before anything is
        // created. No view is added, and on O and later no channel or foreground notification is
        // created either.
        if (!AppUtils.canDrawOverlays(this)) return;
        // Must be assigned before createNotificationChannel, which reads it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with a null parent because the window manager, not a view hierarchy, hosts this
        // view.
        overlayView = layoutInflater.inflate(R.layout.layout_overlay_head, null);
        WindowManager.LayoutParams overlayParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has to exist before the foreground notification that names it is posted.
            createNotificationChannel();
            startForegroundNotification();
        }
        // Both branches build a 70 x 70 dp window with the same flags and differ only in window
        // type: TYPE_SYSTEM_ERROR before O, TYPE_APPLICATION_OVERLAY from O on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            overlayParams = new WindowManager.LayoutParams(
                    AppUtils.convertDpIntoPixles(this, 70), AppUtils.convertDpIntoPixles(this, 70),
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);
        } else {
            overlayParams = new WindowManager.LayoutParams(
                    AppUtils.convertDpIntoPixles(this, 70), AppUtils.convertDpIntoPixles(this, 70),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);
        }
        // Top-start gravity makes x and y plain offsets from the top-left corner, so the icon
        // starts at the left edge 100 pixels down, and drag deltas can be added to them directly.
        overlayParams.gravity = Gravity.TOP | Gravity.START;
        overlayParams.x = 0;
        overlayParams.y = 100;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlayView, overlayParams);
        ImageView icon = overlayView.findViewById(R.id.mis_logo_iv);
        icon.setOnTouchListener(new View.OnTouchListener() {
            // Snapshot taken at ACTION_DOWN: the window position, the finger's screen and view
            // coordinates, and the press time.
            private int startParamX;
            private int startParamY;
            private float downRawX;
            private float downRawY;
            private float downX;
            private float downY;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("AOS", "onTouch: ActionDown");
                        startParamX = overlayParams.x;
                        startParamY = overlayParams.y;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        downTime = System.currentTimeMillis();
                        downX = event.getX();
                        downY = event.getY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        Log.d("AOS", "onTouch: ActionMove");
                        // Raw coordinates are screen-relative and do not shift as the window moves
                        // under the finger. Example: the window starts at (0,100) and the finger
                        // moves from raw (30,140) to (80,300), so the window goes to (50,260).
                        overlayParams.x = startParamX + ((int) (event.getRawX() - downRawX));
                        overlayParams.y = startParamY + ((int) (event.getRawY() - downRawY));
                        windowManager.updateViewLayout(overlayView, overlayParams);
                        return true;
                    case MotionEvent.ACTION_UP:
                        Log.d("AOS", "onTouch: ActionUp");
                        // A tap is a release within 200 ms that moved less than 2 dp in view
                        // coordinates. At density 3, a 4 px move is about 1.33 dp and still counts
                        // as a tap.
                        if (System.currentTimeMillis() - downTime < 200) {
                            if (distanceBetween(downX, downY, event.getX(), event.getY()) < 2) {
                                Intent intent = new Intent(AppOverlayService.this, SplashActivity.class);
                                // Starting an activity from a service context needs a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                Toast.makeText(AppOverlayService.this, getResources().getString(R.string.launching_driver_app), Toast.LENGTH_SHORT).show();
                                Log.d("AOS", "onTouch: activityStarted");
                            }
                        }
                        return true;
                }
                // Other actions, such as cancel, are not consumed.
                return false;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showOverlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (overlayView != null)
            windowManager.removeView(overlayView);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then draws the overlay again.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("AppOverlayService", "onTaskRemoved: ");
    }

    /**
     * Unlike the other services' notifications, this one is not auto-cancelled. Tapping it opens
     * the splash screen.
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder notificationBuilder = new Notification.Builder(this, overlayChannelId)
                    .setContentText("DriveDesk Overlay is running..")
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(getString(R.string.app_name))
                    .setChannelId(overlayChannelId)
                    .setContentIntent(createSplashPendingIntent())
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setAutoCancel(false);
            Notification notification = notificationBuilder.build();
            startForeground(notificationId, notification);
        }
    }

    /**
     * Euclidean distance in pixels, converted to dp so the 2 dp tap threshold means the same
     * physical movement on every screen density.
     */
    private float distanceBetween(float downX, float downY, float x, float y) {
        return pxToDp(((float) Math.sqrt((downX - x) * (downX - x) + (downY - y) * (downY - y))));
    }

    private float pxToDp(float pixels) {
        // dp = px / density. For example, 6 px at density 2 gives 3 dp.
        return (pixels / getResources().getDisplayMetrics().density);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created only when missing, so repeated service starts reuse the existing channel and
            // its IMPORTANCE_HIGH setting.
            if (notificationManager.getNotificationChannel(overlayChannelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(overlayChannelId, "Overlay Notification", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("Overlay Notification");
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);
                //Register Channel
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
