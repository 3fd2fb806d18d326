/*
 * Receives Firebase Cloud Messaging callbacks. Incoming messages go either to the com.moengage
 * pushbase object or to DeviceInfoUploader. Each new registration token is saved in shared
 * preferences, passed to the com.moengage PushManager object, and followed by a device info
 * upload.
 */
package com.rallevik.driver.lite.services;

import android.util.Log;

import app.services.DeviceInfoUploader;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;

public class MyFireBaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FCM", "onMessageReceived: ");
        // When this call on the message's data map returns true, the data goes back to the same
        // object together with the application context. Otherwise DeviceInfoUploader receives the
        // whole RemoteMessage.
        if (com.moengage.pushbase.b.b().a(remoteMessage.getData())){
            com.moengage.pushbase.b.b().a(getApplicationContext(),remoteMessage.getData());
        } else {
            DeviceInfoUploader.handleRemoteMessage(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FCM", "onNewToken: "+ token);
        SharedPrefsManager sharedPrefsManager = new SharedPrefsManager();
        sharedPrefsManager.put(SharedPrefsManager.Key.FCM_NOTIFICATION_TOKEN, token);
        com.moengage.push.PushManager.b().a(this, token);
        DeviceInfoUploader.uploadDeviceInfo();

    }
}
