/*
 * Handles a start intent that names an S3 bucket, comma-separated key prefixes, a preference key
 * name and a download category. downloadFiles lists every prefix and passes each .kml object to
 * downloadIfUpdated, which picks a local file by category and hands bucket, key and file to
 * S3Uploader. A per-business-unit preference holds the last sync time. While it is nonzero,
 * objects not modified after it are skipped. Transfer results arrive on the main looper and move
 * that timestamp forward or back, sharing the downloadFailed flag across all files of a run.
 */
package com.rallevik.driver.lite.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.google.gson.reflect.TypeToken;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;

import app.upload.S3Uploader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class KmlFileDownloadService extends IntentService {
    /**
     * Built in the constructor from the business unit id, so injection has to run first.
     */
    SharedPrefsManager prefsManager;
    private String bucketName;
    private String filePath;
    private String lastUpdatedPropName;
    private String downloadServiceName;
    private String[] filePaths;
    private NotificationManager notificationManager;
    /**
     * Shared by every transfer callback of a run and reset at the start of each run. Once one file
     * fails, later successes no longer advance the timestamp.
     */
    private boolean downloadFailed;

    @Inject
    ApplicationStateManager appState;
    @Inject
    AppUtils appUtils;
    @Inject
    HealthMonitor healthMonitor;

    static {
        // The type is created and discarded; nothing keeps a reference to it.
        new TypeToken<String[]>() {
        }.getType();
    }

    public KmlFileDownloadService() {
        super("KmlFileDownloadService");
        // Injection must come before the next line, which reads appState.
        MyApplication.getComponent().inject(this);
        prefsManager = new SharedPrefsManager(appState.getBuid());
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created only if missing, with sound, lights, vibration and badge all off.
            if (notificationManager.getNotificationChannel("mis_file_download_channel") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("mis_file_download_channel", "Downloading Files", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("File Sync");
                notificationChannel.enableLights(false);
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);
                //Register Channel
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder notificationBuilder = new Notification.Builder(this, "mis_file_download_channel")
                    .setContentText("Syncing Files..")
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(getString(R.string.app_name))
                    .setChannelId("mis_file_download_channel")
                    .setContentIntent(createHomeIntent())
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setAutoCancel(true);
            Notification notification = notificationBuilder.build();
            // Notification id 1022 is separate from the ids used by the other services.
            startForeground(1022, notification);
        }
    }

    private PendingIntent createHomeIntent() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Request code 1 keeps this PendingIntent apart from the other services' home intents,
        // which use 0.
        return PendingIntent.getActivity(this, 1, intent, 0);
    }

    public void downloadFiles() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        String buid = appState.getBuid();
        // An unknown preference name gives a null key, which leaves lastUpdatedTime at 0, so every
        // .kml object is handled.
        SharedPrefsManager.Key key = SharedPrefsManager.Key.fromString(lastUpdatedPropName);
        long lastUpdatedTime = 0;
        if (key != null) {
            lastUpdatedTime = prefsManager.getLong(key);
        }
        // The last sync time as a Date, so it can be compared with S3 last-modified dates.
        Date lst = new Date(lastUpdatedTime);
        try {
            // Credentials come from a Cognito identity pool in one region, while the S3 client is
            // set to another region.
            CognitoCachingCredentialsProvider cred = new CognitoCachingCredentialsProvider(MyApplication.appContext, "us-east-1:00000000-0000-0000-0000-000000000000", Regions.US_EAST_1);
            AmazonS3Client s3Client = new AmazonS3Client(cred, Region.getRegion(Regions.AP_SOUTHEAST_1));
            // Cleared before any transfer of this run is started.
            downloadFailed = false;
            for (String filePath : filePaths) {
                List<S3ObjectSummary> objects = s3Client.listObjects(bucketName, filePath).getObjectSummaries();
                healthMonitor.recordHealth("KmlFileDownloadService BucketName: " + bucketName + " filePath: " + filePath, 5, 1, buid);
                for (S3ObjectSummary object : objects) {
                    Log.d("BUCKET", object.getKey() + " " + object.getLastModified() + " and lst " + lst);
                    // The .kml filter is applied here as well as in downloadIfUpdated.
                    if (object.getKey().endsWith(".kml")) downloadIfUpdated(lastUpdatedTime, object, lst, key, buid);
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole run, so the prefixes after the failing one are not
            // listed.
            healthMonitor.recordHealth("Something went wrong!! bucket name or bucket path might be incorrect", 8, 1, buid);
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            showForegroundNotification();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            bucketName = bundle.getString("bucketName");
            filePath = bundle.getString("filePath");
            lastUpdatedPropName = bundle.getString("lastUpdatedTimePropName");
            downloadServiceName = bundle.getString("downloadServiceName");
            // Example: "zones/a/,zones/b/" gives two prefixes, each listed separately.
            filePaths = filePath.split(",");
            downloadFiles();
        }
    }

    private void downloadIfUpdated(long lastUpdatedTime, S3ObjectSummary object, Date lst, SharedPrefsManager.Key key, String buid) {
        // When a previous sync exists, only objects modified after it go on. Example: stored time
        // 1000 and object modified at 900 means it is skipped. With stored time 0, every .kml
        // object goes on.
        if (lastUpdatedTime != 0 && !(object.getLastModified().after(lst) && object.getKey().endsWith(".kml"))) {
            return;
        }

        if (!object.getKey().endsWith(".kml")) {
            Log.d("BUCKET", "Not downloading " + object.getKey());
            return;
        }

        // The local file name is the last key segment: "zones/city/a.kml" becomes "a.kml".
        String[] splitted = object.getKey().split("/");
        String fileName = splitted[splitted.length - 1];
        File file = null;
        // Only OVER_SPEEDING and UNSAFE_ZONE map to a target file; any other category leaves it
        // null and the object is skipped.
        if (downloadServiceName.equals(DownloadCategory.OVER_SPEEDING.name())) {
            file = appUtils.getFileWithNameAndBuid(buid, "overspeeding-zones/" + fileName);
        } else if (downloadServiceName.equals(DownloadCategory.UNSAFE_ZONE.name())) {
            file = new File(AppUtils.getUnsafeZoneDirectory(this,appState.getBuid()), fileName);
        }
        if (file == null) {
            return;
        }
        S3Uploader uploader = new S3Uploader(this);
        // An effectively final copy is needed for capture in the lambda.
        File finalFile = file;
        // Posted to the main looper because LiveData.observeForever must be called on the main
        // thread. The callback then runs for every status value the transfer emits.
        new Handler(Looper.getMainLooper()).post(() -> uploader.upload(bucketName, object.getKey(), finalFile).observeForever(integer -> {
            // The timestamp advances on status 200 only while no file of this run has failed, and
            // a failure puts it back, so failed files are retried on the next run.
            if (integer != 200) {
                downloadFailed = true;
                prefsManager.put(key, lastUpdatedTime);
            } else if (!downloadFailed) {
                prefsManager.put(key, System.currentTimeMillis());
            }
        }));
    }

    /**
     * Categories are matched by name against the downloadServiceName extra.
     */
    public enum DownloadCategory {
        OVER_SPEEDING,
        UNSAFE_ZONE,
        DRIVER_CONSENT_FORM
    }
}
