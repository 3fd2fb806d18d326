package app.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.gallevo.sdk.ErrorBatch;
import com.gallevo.sdk.ErrorEvent;
import com.gallevo.sdk.ErrorReport;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriverAttributes;
import com.gallevo.sdk.Result;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.ReportingPeriod;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.models.DriverModel;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.providers.MISGallevoNotificationProvider;
import com.rallevik.driver.lite.receivers.MISGallevoBroadcastReceiver;
import com.rallevik.driver.lite.utils.HealthMonitor;

/**
 * Joins the app to the drive-detection SDK: sets it up for the driver (drives are started and
 * stopped by the app's trips, so automatic detection is off), starts a drive with the trip id as
 * tracking id, ends it, and reads the SDK settings errors into the "settings_errors" and
 * "settings_warnings" preferences.
 */
public class GallevoManager {

    ApplicationStateManager appStateManager;
    HealthMonitor healthMonitor;

    /**
     * Passed as the app type on every health record this class writes.
     */
    private int appType = 2;

    public GallevoManager() {
        MyApplication.getComponent().inject(this);
    }

    private void record(String message) {
        healthMonitor.recordHealth("Gallevo : " + message, 5, appType, appStateManager.getBuid());
    }

    private void record(String what, Result result) {
        record(what + (result.isSuccess() ? " succeeded" : " failed : " + result.getMessage()));
    }

    /**
     * Uses the phone number as driver id, or the IMEI when the phone number is empty. Past the
     * check below, driverModel is non-null, because a non-empty id can only come from it.
     */
    public void initGallevo(Context context, DriverModel driverModel, String gallevoKey) {
        String driverId = driverModel == null ? null : driverModel.getDriverPhoneNumber();
        if (TextUtils.isEmpty(driverId) && driverModel != null) driverId = driverModel.getImeiNumber();
        if (TextUtils.isEmpty(gallevoKey) || TextUtils.isEmpty(driverId)) {
            record("setup skipped, key or driver id missing");
            return;
        }
        // AUTO_OFF turns automatic detection off, so drives only start and end through startDrive
        // and stopDrive.
        GallevoConfiguration configuration = new GallevoConfiguration(gallevoKey, driverId, GallevoDriveDetectionMode.AUTO_OFF);
        GallevoDriverAttributes attributes = new GallevoDriverAttributes();
        attributes.setAlias(driverModel.getDriverName());
        attributes.setGroup(driverModel.getBuid());
        configuration.setDriverAttributes(attributes);
        // The result arrives in the callback, which only records it; a failure does not stop the
        // app.
        GallevoImpl.setup(context, configuration, MISGallevoBroadcastReceiver.class,
                MISGallevoNotificationProvider.class, result -> record("setup for driver " + driverModel.getDriverName(), result));
    }

    /**
     * The trip id is the drive's tracking id. Nothing starts until initGallevo has set the SDK up.
     */
    public void startDrive(Context context, String tripId) {
        if (!GallevoImpl.isSdkSetup(context)) {
            record("drive for trip " + tripId + " not started, SDK not set up");
            return;
        }
        GallevoImpl.startInsurancePeriod(context, tripId, ReportingPeriod.Period3,
                result -> record("start drive for trip " + tripId, result));
    }

    public void stopDrive(Context context, String tripId) {
        if (!GallevoImpl.isSdkSetup(context)) {
            record("drive for trip " + tripId + " not stopped, SDK not set up");
            return;
        }
        // stopInsurancePeriod (named getCurrentState in this API) ends the period and its drive.
        GallevoImpl.getCurrentState(context,
                result -> record("stop drive for trip " + tripId, result));
    }

    public void checkGallevoErrors(Context context) {
        // The application context keeps the pending request from holding an Activity or Service
        // context.
        final Context appContext = context.getApplicationContext();
        GallevoImpl.getGallevoSettings(appContext, this::onSettings);
    }

    /**
     * A null batch and null or empty lists count as none. Both flags are always rewritten, so a
     * clean batch clears earlier ones. apply() writes in the background.
     */
    private void onSettings(ErrorBatch batch) {
        boolean hasErrors = batch != null && batch.errors != null && !batch.errors.isEmpty();
        boolean hasWarnings = batch != null && batch.reports != null && !batch.reports.isEmpty();
        if (hasErrors) for (ErrorEvent e : batch.errors) record("settings error " + e.type);
        if (hasWarnings) for (ErrorReport r : batch.reports) record("settings warning " + r.errorType);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        prefs.edit().putBoolean("settings_errors", hasErrors).putBoolean("settings_warnings", hasWarnings).apply();
    }
}
