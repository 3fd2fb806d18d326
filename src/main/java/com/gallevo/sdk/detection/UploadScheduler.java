/*
 * Queues uploads along two paths: a job launched on the GallevoScheduler that runs an UploaderTask
 * and stamps the last-upload time on success, and, unless UploaderTask.disabled is set, an UPLOAD
 * request to WorkScheduler. Every general upload goes through scheduleUpload, which starts both
 * paths.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.manager.GallevoScheduler;
import com.gallevo.sdk.services.WorkScheduler;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

/**
 * Entry points that queue upload work on the given GallevoScheduler.
 */
public class UploadScheduler {

    /*
    Launches an accident upload task for the trip when an SDK key is available, then schedules the general upload.
     */
    public static void createUploadTask(
            Context context,
            GallevoScheduler scheduler,
            Trip trip,
            final long lastEventTime) {
        // Driver id, SDK version and country code are read once and passed to the uploader.
        final DataStore dataStore = DataStore.getInstance();

        final GallevoSharedPreferences sharedPrefs = GallevoSharedPreferences.getInstance(context);
        final String driverId = sharedPrefs.getDriverId();
        final String sdkVersion = sharedPrefs.getSdkVersion();
        final String countryCode = SdkUtilities.getCountryCode(context);

        SqsUploader sqsUploader = null;
        // The key comes from the stored SDK config; without it neither the uploader nor the
        // accident task is created.
        SdkKey sdkKey = SdkUtils.parseSdkKeyFromConfig(sharedPrefs.getSdkConfig());
        if (sdkKey == null) {
            Logger.log("AccidentUploadTask", "create", "Couldn't initialize the uploader. SDK key is NULL.",
                    new Object[0]);
        } else {
            // The AWS credentials are built from the key's access and secret key fields.
            BasicAWSCredentials credentials = new BasicAWSCredentials(sdkKey.awsAccessKey, sdkKey.awsSecretKey);
            sqsUploader =
                    SqsUploader.createUploader(
                            sdkVersion,
                            driverId,
                            countryCode,
                            sdkKey,
                            credentials);
        }

        // The general upload below is scheduled whether or not the accident upload task was created
        AccidentUploadTask accidentUploadTask = sdkKey != null ? new AccidentUploadTask(
                context,
                dataStore,
                trip,
                lastEventTime,
                sqsUploader
        ) : null;

        if (accidentUploadTask != null) {
            scheduler.launch(accidentUploadTask);
        }

        UploadScheduler.scheduleUpload(context, scheduler);
    }

    /**
     * The upload is scheduled only when the config sets a client log level.
     */
    public static void scheduleIfEnabled(Context context, GallevoScheduler scheduler) {
        final MiscSdkConfig debugConfig = GallevoSharedPreferences
                .getInstance(context).getSdkConfig().misc;
        if (debugConfig.clientLogLevel != null) {
            scheduleUpload(context, scheduler);
        }
    }

    public static void scheduleUpload(Context context, GallevoScheduler scheduler) {
        scheduler.launch(new UploadCallback(context));

        // APPEND is WorkManager's policy for chaining new work after existing work of the same
        // name, so earlier pending uploads are not replaced.
        if (!UploaderTask.disabled) {
            WorkScheduler.getInstance(context).schedule(WorkScheduler.JobType.UPLOAD,
                    androidx.work.ExistingWorkPolicy.APPEND, true);
        }
    }

    private static class UploadCallback implements Consumer {

        private Context context;

        UploadCallback(Context context) {
            this.context = context;
        }

        @Override
        public void accept(Object data) {
            // data is expected to be the kotlinx coroutine Job that UploaderTask.runJob receives;
            // any other type fails this cast.
            kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) data;
            UploaderTask task = new UploaderTask(context);
            // The last-upload timestamp moves only on SUCCESS; any other outcome leaves it
            // unchanged.
            if (task.runJob(job) == GallevoWorker.Outcome.SUCCESS) {
                GallevoSharedPreferences.getInstance(context).setLastUploadJobTimestamp(Clock.now());
            }
        }
    }
}
