/*
 * Foreground IntentService that reads the saved site provisioning list in the background. Its
 * constructor fills the injected fields from the application component. On API 26 and later,
 * onCreate makes sure a low-importance channel exists and then promotes the service to foreground
 * with a notification that opens HomeActivity. Each queued intent is handled on the worker thread
 * by onHandleIntent, which parses the SITES_PROVISIONING_INFO JSON into a list.
 */
package com.rallevik.driver.lite.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.ProvisioningSites;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ProvisioningService extends IntentService {
    public static String logTag = "PROVISIONING2";
    private String channelId = "emp_sync_channel";
    /**
     * Fixed notification id. startForeground reuses it, so repeated starts update the same
     * notification instead of adding new ones.
     */
    private int notificationId = 2020;
    private NotificationManager notificationManager;
    @Inject
    SharedPrefsManager sharedPrefsManager;
    @Inject
    STW_Gson gson;
    @Inject
    MyApplication application;

    @Inject
    LogManager logManager;

    @Inject
    ApplicationStateManager appStateManager;

    @Inject
    HealthMonitor healthMonitor;

    public ProvisioningService() {
        super("Provisioning Service");
        List<ProvisioningSites> provisioningSitesList = new ArrayList<>();
        // Injection runs in the constructor, before onCreate, so the injected fields are already
        // set when any lifecycle method runs.
        MyApplication.getComponent().inject(this);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Looked up first so that an existing channel with this id is reused instead of being
            // created again.
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null) {
                // Low importance, with lights, vibration and badge turned off, keeps the sync
                // notification quiet.
                channel = new NotificationChannel(channelId, "Data Sync Notification", NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("Data Sync Notification");
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }

        }
    }

    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(this, channelId)
                    .setContentText("RalleVik Driver is syncing..")
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(getString(R.string.app_name))
                    .setChannelId(channelId)
                    .setContentIntent(createContentIntent())
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setAutoCancel(true)
                    .build();
            // Promotes the service to foreground under notificationId, so the sync notification is
            // shown while intents are handled.
            startForeground(notificationId, notification);
        }
    }

    private PendingIntent createContentIntent() {
        Intent storeIntent = new Intent(this, HomeActivity.class);
        return PendingIntent.getActivity(this, 0, storeIntent, 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // notificationManager must be set before createNotificationChannel runs, because that
        // method dereferences it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            showForegroundNotification();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "PROVISIONING_SERVICE_DESTROYED");
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        String sitesListString = sharedPrefsManager.getString(SharedPrefsManager.Key.SITES_PROVISIONING_INFO);
        // TypeToken keeps the generic ArrayList<ProvisioningSites> type, which erasure would
        // remove from a plain class literal. Gson can therefore build ProvisioningSites elements
        // instead of generic maps.
        Type type = new TypeToken<ArrayList<ProvisioningSites>>() {
        }.getType();
        List<ProvisioningSites> provisioningSitesList = new Gson().fromJson(sitesListString, type);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
