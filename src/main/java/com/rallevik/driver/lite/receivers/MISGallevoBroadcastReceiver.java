package com.rallevik.driver.lite.receivers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;

import app.bluetooth.GallevoManager;
import app.injection.EmergencyHandler;
import com.google.gson.Gson;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.gallevo.sdk.AnalyzedDriveInfo;
import com.gallevo.sdk.EstimatedDriveInfo;
import com.gallevo.sdk.DriveResumeInfo;
import com.gallevo.sdk.DriveStartInfo;
import com.gallevo.sdk.GallevoBroadcastReceiver;

/**
 * Receives the Gallevo SDK callbacks and records them as health events.
 * When an accident is detected it announces the collision and raises an SOS.
 */

public class MISGallevoBroadcastReceiver extends GallevoBroadcastReceiver {

    /**
     * These four fields are set by the injector during construction. They are null until
     * inject(this) runs.
     */
    EmergencyHandler emergencyHandler;

    TextToSpeechConvertor textToSpeechConvertor;

    ApplicationStateManager applicationStateManager;

    HealthMonitor healthMonitor;

    public MISGallevoBroadcastReceiver() {
        super();
        // Injection happens in the constructor, so the fields are ready before any callback runs.
        // A receiver created before the application has built its component (a test host
        // registers the manifest receivers before Application.onCreate) is injected at its first
        // callback instead.
        injectIfReady();
    }

    private void injectIfReady() {
        if (healthMonitor == null && MyApplication.getComponent() != null) {
            MyApplication.getComponent().inject(this);
        }
    }


    /**
     * Called when a drive starts.
     */
    @Override
    public void onDriveStart(Context context, DriveStartInfo driveStartInfo) {
        injectIfReady();
        // Every callback records with the same arguments 5 and 2 and the current buid, so only the
        // message text differs between events.
        healthMonitor.recordHealth("Gallevo : onDriveStart with id " + driveStartInfo.trackingId, 5, 2, applicationStateManager.getBuid());
    }


    /**
     * Called when a drive ends.
     */
    @Override
    public void onDriveEnd(Context context, EstimatedDriveInfo estimatedDriveInfo) {
        injectIfReady();
        healthMonitor.recordHealth("Gallevo : onDriveEnd with id " + estimatedDriveInfo.trackingId, 5, 2, applicationStateManager.getBuid());
    }


    /**
     * Called when a drive resumes.
     */
    @Override
    public void onDriveResume(Context context, DriveResumeInfo driveResumeInfo) {
        injectIfReady();
        healthMonitor.recordHealth("Gallevo : onDriveResume with id " + driveResumeInfo.trackingId, 5, 2, applicationStateManager.getBuid());
    }


    /**
     * Called when the analysis of a drive is ready.
     */
    @Override
    public void onDriveAnalyzed(Context context, AnalyzedDriveInfo analyzedDriveInfo) {
        injectIfReady();
        healthMonitor.recordHealth("Gallevo : onDriveAnalyzed with id " + analyzedDriveInfo.trackingId, 5, 2, applicationStateManager.getBuid());
    }


    /**
     * Called when an accident is detected.
     */
    @Override
    public void onAccident(Context context, final com.gallevo.sdk.GallevoAccident gallevoAccident) {
        injectIfReady();
        // The accident is serialized once. The same JSON is logged and also sent with the SOS
        // message.
        String accidentInfo = new Gson().toJson(gallevoAccident, com.gallevo.sdk.GallevoAccident.class);
        healthMonitor.recordHealth("Gallevo : onAccident with id " + gallevoAccident.driverId, 5, 2, applicationStateManager.getBuid());
        healthMonitor.recordHealth("Gallevo : accident info " + accidentInfo, 5, 2, applicationStateManager.getBuid());
        // The phrase is repeated three times within one spoken string.
        textToSpeechConvertor.speak("Collision detected. Collision detected. Collision detected", 2);

        //Create and send SOS
        healthMonitor.recordHealth("Gallevo : Raising SOS for collision", 5, 2, applicationStateManager.getBuid());
        // The SOS is delivered as message code 2413 with the accident JSON as its payload. The
        // emergency handler must recognise that code for the SOS to be raised.
        Message msg = new Message();
        msg.what = 2413;
        msg.obj = accidentInfo;
        emergencyHandler.sendMessage(msg);

    }

    /**
     * Called when the SDK reports a change in settings. Stores the error and warning
     * flags in the default shared preferences and checks the Gallevo errors again.
     *
     * @param context     context
     * @param hasErrors   true if settings errors were found
     * @param hasWarnings true if settings warnings were found
     */
    @Override
    public void onGallevoSettingsConfigChanged(final Context context, boolean hasErrors, boolean hasWarnings) {
        injectIfReady();
        healthMonitor.recordHealth("Gallevo : onGallevoConfigurationChanged : errorsFound : " + hasErrors + " , warningsFound : " + hasWarnings, 5, 2, applicationStateManager.getBuid());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both flags are written together with apply(), which saves asynchronously. They may not
        // be on disk yet when the check below runs.
        sharedPreferences.edit().putBoolean("settings_errors", hasErrors).putBoolean("settings_warnings", hasWarnings).apply();

        // A new GallevoManager is created on every settings change, not reused.
        GallevoManager gallevoManager = new GallevoManager();
        gallevoManager.checkGallevoErrors(context);
    }
}
