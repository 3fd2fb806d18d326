/*
 * Streams location fixes to a SocketCluster channel named by the device IMEI. onStartCommand
 * subscribes to the location handler's LiveData, and each non-null fix is sent immediately. A
 * handler loop that runs every minute resends the last fix when nothing has been sent for more
 * than a minute. onCreate posts the foreground notification, reads the IMEI, starts that loop and
 * watches app settings events, where event 1242 stops the service. Without READ_PHONE_STATE,
 * onCreate returns before the loop and the event watcher start.
 */
package com.rallevik.driver.lite.services;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.SocketClusterManager;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.LogManager;

import app.injection.AppSettings;
import app.callback.Listener;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUpdateService extends Service implements Listener {

    @Inject
    LogManager logManager;
    @Inject
    ApplicationStateManager appState;
    @Inject
    SocketClusterManager socketManager;
    @Inject
    LocationHandler locationHandler;
    @Inject
    AppSettings appSettings;

    private NotificationManager notificationManager;
    private Observer<ASTW_GPSLocation> locationObserver;

    /**
     * LocalBinder has no members; binding returns it so clients can bind, but it gives them no
     * access to the service.
     */
    IBinder binder = new LocalBinder();
    private ASTW_GPSLocation lastLocation;
    private String imei = "";
    private String channelId = "location_update_channel";
    private int notificationId = 1010;
    /**
     * Epoch milliseconds of the last send; 0 until the first fix goes out.
     */
    private long lastSendTime = 0;
    private String logTag = "SERVICE_LOCATION";
    private Handler handler = new Handler();
    /**
     * Heartbeat: with the last send at 0 s and this run at 60.5 s, 60.5 s is over a minute, so the
     * fix is resent. A run at 45 s after a send at 30 s does nothing. It reposts itself every 60 s
     * until onDestroy removes it.
     */
    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            if (lastLocation != null &&
                    (System.currentTimeMillis() - lastSendTime > 60 * 1000)) {
                recordLocation(lastLocation);
            }
            handler.postDelayed(sendRunnable, 60 * 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "CREATED");
        // Injected fields are used below, so injection comes first.
        MyApplication.getComponent().inject(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            showForegroundNotification();
        }
        logManager.d("SocketCluster Location update service initializing");
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Without the phone state permission the IMEI stays empty, and neither the heartbeat nor
        // the settings watcher starts.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        imei = appState.getImei();
        String networkOperatorName = telephonyManager.getSimOperatorName();
        handler.post(sendRunnable);
        // Each non-null event is cleared before it is acted on.
        appSettings.getEvents().observeForever(integer -> {
            if (integer == null) return;
            appSettings.clear();
            switch (integer) {
                case 1242:
                    logManager.d("DATA_SENDING received callback in location update service to stop all processed");
                    // Dropping foreground status before stopSelf also removes the notification.
                    stopForeground(true);
                    stopSelf();
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(sendRunnable);

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Logs every running service's class name when this one is destroyed.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            Log.d(logTag, service.service.getClassName());
        }
        try {
            Log.d(logTag, "DESTROYED");
            // Failures while removing the observer are swallowed so teardown still completes.
            locationHandler.getLastLocation().removeObserver(locationObserver);
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(logTag, "ON START");
        // Each start removes the previous observer before replacing the field, so only one
        // observer is registered and onDestroy can remove it.
        if (locationObserver != null) {
            locationHandler.getLastLocation().removeObserver(locationObserver);
        }
        locationObserver = loc -> {
            if (loc == null) return;
            logManager.i("New location received");
            recordLocation(loc);
        };
        locationHandler.getLastLocation().observeForever(locationObserver);
        // START_STICKY asks the system to recreate the service after it is killed, and a new start
        // command then subscribes again.
        return START_STICKY;
    }

    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder notificationBuilder = new Notification.Builder(this, channelId)
                    .setContentText("DriveDesk Driver is running..")
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(getString(R.string.app_name))
                    .setChannelId(channelId)
                    .setContentIntent(createHomeIntent())
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setAutoCancel(true);
            Notification notification = notificationBuilder.build();
            startForeground(notificationId, notification);
        }

    }

    private PendingIntent createHomeIntent() {
        Intent intent = new Intent(this, HomeActivity.class);
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    /**
     * Both live fixes and heartbeat resends pass through here. Updating lastSendTime means each
     * fresh fix postpones the next heartbeat resend.
     */
    private void recordLocation(ASTW_GPSLocation location) {
        sendLocation(location);
        lastLocation = location;
        lastSendTime = System.currentTimeMillis();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Location Notification", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("Location Update Notification");
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);

                //Register Channel
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Message shape: channel_name is the IMEI, message_type is "location_update", and data holds t
     * (fix time in epoch ms), la, ln, b and s. A JSONException is printed and that fix is not
     * sent.
     */
    public void sendLocation(ASTW_GPSLocation location) {
        try {
            JSONObject locationObject = new JSONObject();
            locationObject.put("t", location.getDateTime().getTime());
            locationObject.put("la", location.getLatitude());
            locationObject.put("ln", location.getLongitude());
            locationObject.put("b", location.getBearing());
            locationObject.put("s", location.getSpeed());

            JSONObject data = new JSONObject();
            data.put("channel_name", imei);
            data.put("message_type", "location_update");
            data.put("data", locationObject);
            logManager.d("New location to be transmitted to channel " + imei + " is " + data);
            socketManager.sendData(imei, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class LocalBinder extends Binder {

    }
}
