/*
 * Uploads and then removes the stored data of drivers other than the current one. scheduleCleanUp
 * packs the driver ids into work data as one comma-joined string. When the work runs,
 * runCleanUpFromInput splits it back and runCleanUpTasks runs one task per id in order. Each task
 * uploads pending data through an SQS uploader built from that driver's stored driver record. It
 * then checks per data type whether anything remains past its upload watermark, and deletes the
 * driver's database and folder when nothing remains or ManifestChecker.check passes.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.Data;

import com.amazonaws.auth.BasicAWSCredentials;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.Driver;
import com.gallevo.sdk.services.ServiceMarker;
import com.gallevo.sdk.services.WorkScheduler;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.services.GallevoWorker.Outcome;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DataTypes;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.LogFileStore;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.ManifestChecker;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.io.File;
import java.util.EnumSet;
import java.util.List;

import kotlinx.coroutines.Job;

/**
 * This class is run in "lame duck" mode for drivers other than the current one. Such a driver may
 * have unsynced data that should be uploaded.
 * <p>
 * When a lame duck task runs, it uploads any unsynced data.
 * <p>
 * Once all drive data has been uploaded, the DB is deleted.
 */
public class LameDuckCleanUpTask implements ServiceMarker {

    /**
     * Work-data key for the comma-joined driver ids; scheduleCleanUp writes it and
     * runCleanUpFromInput reads it.
     */
    private static final String DRIVER_IDS_BUNDLE_KEY = "driver_ids_bundle_key";

    private Context context;
    private String driverId;


    public static final Constraints constraints = WorkScheduler.JobType.LAME_DUCK_WATERMARK
        .getConstraints();

    /**
     * Data types the completeness check looks at; enabled types outside this set are ignored, so
     * their pending data does not block deletion.
     */
    private static final EnumSet<DataType> supportedTypes = EnumSet.copyOf(DataTypes.getUploadableTypes());

    private LameDuckCleanUpTask(Context context, String driverId) {
        this.context = context;
        this.driverId = driverId;
    }

    public static void scheduleCleanUp(WorkScheduler scheduler, List<String> driverIds) {
        // An empty list schedules no work at all.
        if (!driverIds.isEmpty()) {
            Data.Builder workData = new Data.Builder();
            // Ids must not contain a comma, since they are split on commas when the work runs.
            workData.putString(DRIVER_IDS_BUNDLE_KEY, TextUtils.join(",", driverIds));
            Data data = workData.build();
            scheduler.schedule("gallevo_lame_duck", 3600, constraints, data);
        }
    }

    public static GallevoWorker.Outcome runCleanUpFromInput(Context context, Data data, Job currentJob) {
        String[] driverIds = null;
        // Missing input data leaves driverIds null, which runCleanUpTasks turns into FAILURE.
        if (data != null) {
            driverIds = TextUtils.split(data.getString(DRIVER_IDS_BUNDLE_KEY), ",");
        }
        return runCleanUpTasks(context, driverIds, currentJob);
    }

    public static GallevoWorker.Outcome runCleanUpTasks(Context context, String[] driverIds, Job currentJob) {
        if (driverIds == null) {
            Logger.debug("LameDuckCleanUpTask",
                    "runCleanUpTask",
                    "Couldn't fetch the driver id for lame duck task.");
            return GallevoWorker.Outcome.FAILURE;
        }

        Outcome result;
        // Drivers run in list order, and the first outcome other than SUCCESS is returned at once.
        // For example, with ids a, b, c and RETRY for b, c is not attempted in this run.
        for (String driverId : driverIds) {
            result = new LameDuckCleanUpTask(context, driverId).runJob(currentJob);
            if (result != Outcome.SUCCESS) {
                return result;
            }
        }

        return Outcome.SUCCESS;
    }

    public Outcome runJob(Job job) {

        Logger.debug("LameDuckCleanUpTask",
                "runJob",
                "lameDuckCleanUpTask running");

        GallevoSharedPreferences gallevoSharedPreferences =
                GallevoSharedPreferences.getInstance(context);
        Outcome result = Outcome.SUCCESS;

        // If this is the current driver id, do nothing and exit!
        if (gallevoSharedPreferences.getDriverId().equals(driverId)) {
            return Outcome.SUCCESS;
        }

        // The store is opened for this driver id, not the current one. It is closed before its
        // database is deleted below.
        DataStore dataStore = DataStore.getInstance(context, driverId);
        SqsUploader sqsUploader =
                getUploader(driverId, dataStore, gallevoSharedPreferences);

        // A null uploader (no stored driver record) skips the upload and goes straight to the
        // completeness check. A failed upload returns RETRY before anything is deleted.
        if (sqsUploader != null &&
                !(new UploaderTask(context, driverId, dataStore, sqsUploader).runJob(job) == Outcome.SUCCESS)) {
            return Outcome.RETRY;
        }

        Boolean uploadedEverything = hasUploadedEverything(gallevoSharedPreferences, dataStore, job);
        // null means the job was cancelled while checking
        if (uploadedEverything == null) {
            return Outcome.RETRY;
        }

        // Deletion goes ahead when every checked type is fully uploaded, or when
        // ManifestChecker.check returns true even though data is still pending.
        boolean canDelete = uploadedEverything ||
                ManifestChecker.check(context);

        if (canDelete) {
            // Delete the drive database
            String dbName = dataStore.getDatabaseName();
            dataStore.close();
            Logger.debug("LameDuckCleanUpTask",
                    "runJob",
                    "Deleting DB: " + dbName);
            // A failed delete is reported but does not change the outcome, so the task is not
            // retried because of it.
            if (!context.deleteDatabase(DataStore.databaseNameFor(driverId))) {
                ErrorReporter.report(new RuntimeException("Could not delete lame-duck DB: " + dbName + " driverId: " + driverId));
            }

            // Delete the driver folder
            File driverFolder = LogFileStore.getStorageDir(context, driverId);
            if (driverFolder.exists() && !SdkUtilities.deleteRecursively(driverFolder)) {
                Logger.error("LameDuckCleanUpTask",
                        "runJob",
                        "Unable to delete Driver Folder " + driverId);
            }

        }

        // result is never reassigned, so every path reaching here returns SUCCESS, whether or not
        // anything was deleted.
        return result;
    }

    private static SqsUploader getUploader(
            final String driverId,
            DataStore dataStore,
            GallevoSharedPreferences preferences) {
        SdkConfig sdkConfig = preferences.getSdkConfig();
        SdkKey sdkKey = SdkUtils.parseSdkKeyFromConfig(sdkConfig);

        // Get the driver points
        List<Driver> driverPoints = dataStore.getDrivers(0L, Clock.now(), 1);

        // The driver record is fetched for the range from time 0 up to now, and its application
        // and user ids go to the uploader. With no record found, null is returned and no upload is
        // attempted.
        if (driverPoints.isEmpty()) {
            Logger.debug("LameDuckCleanUpTask",
                    "getUploader",
                    "No driver point; skipping upload and cleaning db for: " + driverId);
            return null;
        }
        Driver driver = driverPoints.get(0);

        // The credentials come from the SDK key parsed out of the stored config, not from the
        // driver record.
        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(sdkKey.awsAccessKey,
                sdkKey.awsSecretKey);

        return SqsUploader.createUploader(driver.applicationId, driverId, driver.userId, sdkKey,
                awsCredentials);
    }

    /**
     * Returns whether all supported data has been uploaded, or null if the job was cancelled.
     */
    private Boolean hasUploadedEverything(
            GallevoSharedPreferences preferences,
            DataStore dataStore,
            Job job) {

        SdkConfig sdkConfig = preferences.getSdkConfig();
        UploadSdkConfig uploadSdkConfig = sdkConfig.upload;
        if (uploadSdkConfig != null && uploadSdkConfig.enabledTypesUploadConfig != null) {
            ClientSnapshot clientSnapshot = dataStore.getClientSnapshot();
            long now = Clock.now();
            DataPointFetcher dataPointFetcher = new DataPointFetcher(dataStore, sdkConfig);
            for (DataTypeUploadConfig dataTypeUploadConfig : uploadSdkConfig.enabledTypesUploadConfig) {
                // Cancellation is checked before each type, so a stopped job returns null, which
                // runJob treats as RETRY.
                if (job.isCancelled()) {
                    return null;
                }
                DataType dataType = dataTypeUploadConfig.dataType;
                if (!supportedTypes.contains(dataType)) {
                    continue;
                }

                // ClientSnapshot is never counted as pending here.
                if (dataType == DataType.ClientSnapshot) {
                    continue;
                } else {
                    // Looks for a record after the type's upload watermark. For example, a
                    // watermark of 500 queries from 501 up to now, and a non-empty result means
                    // data is still pending.
                    List<?> dataPoints = dataPointFetcher.fetchRecords(
                            dataType,
                            clientSnapshot.getUploadWatermark(dataType) + 1L,
                            now,
                            1);
                    if (!dataPoints.isEmpty()) {
                        return false;
                    }
                }

            }
        }
        // Also reached when the config has no upload section or no enabled types, which counts as
        // fully uploaded.
        return true;
    }
}
