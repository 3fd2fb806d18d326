package com.gallevo.sdk.manager;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;

import com.gallevo.sdk.CompletionListener;
import com.gallevo.sdk.ErrorBatch;
import com.gallevo.sdk.ErrorEvent;
import com.gallevo.sdk.ErrorReport;
import com.gallevo.sdk.ErrorType;
import com.gallevo.sdk.detection.Consumer;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;

/**
 * Checks the device settings the SDK depends on. Problems that stop detection are errors; power
 * saver mode is only a warning. The app's receiver hears of a change in either (settings
 * broadcast), and a listener always gets the full batch.
 */
public class SettingsManager {

    private static final String TAG = "SettingsManager";

    private final GallevoSharedPreferences preferences;
    private final DebugDataManager debugDataManager;
    private final GallevoScheduler scheduler;
    private Job pendingCheck;

    public SettingsManager(GallevoSharedPreferences preferences, DebugDataManager debugDataManager,
                           GallevoScheduler scheduler) {
        this.preferences = preferences;
        this.debugDataManager = debugDataManager;
        this.scheduler = scheduler;
    }

    /**
     * Runs the check on the scheduler when there is one, else on the calling thread.
     */
    public synchronized void maybeSendSettingsBroadcast(final Context context,
                                                        final CompletionListener listener) {
        final Context appContext = context.getApplicationContext();
        if (scheduler == null) {
            check(appContext, listener);
            return;
        }
        pendingCheck = scheduler.launch(new Consumer<Job>() {
            @Override
            public void accept(Job job) {
                if (job == null || !job.isCancelled()) {
                    check(appContext, listener);
                }
            }
        });
    }

    /** Cancels a check that has not run yet. */
    public synchronized void cancel2() {
        if (pendingCheck != null) {
            pendingCheck.cancel((java.util.concurrent.CancellationException) null);
            pendingCheck = null;
        }
    }

    private void check(Context context, CompletionListener listener) {
        ErrorBatch batch = collect(context);
        if (debugDataManager != null) {
            debugDataManager.saveDiagnostic(batch);
        }
        boolean hasErrors = !batch.errors.isEmpty();
        boolean hasWarnings = !batch.reports.isEmpty();
        if (hasErrors != preferences.isSettingsErrors()
                || hasWarnings != preferences.isSettingsWarnings()) {
            preferences.setSettingsErrors(hasErrors);
            preferences.setSettingsWarnings(hasWarnings);
            Logger.log(TAG, "maybeSendSettingsBroadcast",
                    "Settings changed, errors: " + hasErrors + ", warnings: " + hasWarnings);
            new DriveCallbackBroadcaster().broadcastSettings(context, hasErrors, hasWarnings);
        }
        if (listener != null) {
            listener.onComplete(batch);
        }
    }

    static ErrorBatch collect(Context context) {
        List<ErrorEvent> errors = new ArrayList<>();
        List<ErrorReport> warnings = new ArrayList<>();

        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            errors.add(new ErrorEvent(ErrorType.LOCATION_PERMISSION_DENIED));
        }
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null
                || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            errors.add(new ErrorEvent(ErrorType.LOCATION_SETTINGS_ERROR));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && context.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION)
                != PackageManager.PERMISSION_GRANTED) {
            errors.add(new ErrorEvent(ErrorType.ACTIVITY_RECOGNITION_PERMISSION_DENIED));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null && activityManager.isBackgroundRestricted()) {
                errors.add(new ErrorEvent(ErrorType.BACKGROUND_RESTRICTION_ENABLED));
            }
        }
        if (!SystemUtils.isPlayServicesAvailable(context)) {
            errors.add(new ErrorEvent(ErrorType.GOOGLE_PLAY_CONNECTION_ERROR));
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && powerManager.isPowerSaveMode()) {
            warnings.add(new ErrorReport(ErrorType.POWER_SAVER_MODE_ENABLED));
        }
        return new ErrorBatch(errors, warnings);
    }
}
