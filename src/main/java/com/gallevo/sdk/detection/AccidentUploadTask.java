/*
 * Builds one accident summary for a finished trip and sends it through the given uploader. When
 * run as a consumer of a coroutine job, it first checks the manifest upload flag and that its data
 * store and uploader exist. It then reads the stored SDK config to find the upload-time rule for
 * accident summaries. If the trip began no later than that time, it gathers the trip's stored
 * events between the trip start and the given end timestamp and tries the upload up to three
 * times.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.data.AccidentSummary;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.ManifestChecker;

import java.util.ArrayList;
import java.util.List;

class AccidentUploadTask implements Consumer {

    /**
     * Upper bound on upload attempts; the loop below stops early at the first positive response.
     */
    private static final int SQS_UPLOAD_RETRIES = 3;
    private final Context context;
    private Trip trip;
    private long timestampEnd;
    private DataStore dataStore;
    private SqsUploader uploader;


    AccidentUploadTask(Context context, DataStore dataStore, Trip trip, long timestampEnd, SqsUploader uploader) {
        this.context = context;
        this.trip = trip;
        this.timestampEnd = timestampEnd;
        this.dataStore = dataStore;
        this.uploader = uploader;
    }

    @Override
    public void accept(Object job) {
        // The argument must be a coroutine Job, or this cast throws; the job is passed on to every
        // upload call.
        kotlinx.coroutines.Job parentJob = (kotlinx.coroutines.Job) job;
        if (ManifestChecker.isUploadDisabled(context)) {
            Logger.log("AccidentUploadTask", "run", "Upload disabled in manifest");
            return;
        }

        if (dataStore == null || uploader == null) {
            Logger.log("AccidentUploadTask", "run", "Couldn't complete AccidentUploadTask as datastore or uploader is NULL.");
            return;
        }

        GallevoSharedPreferences preference = GallevoSharedPreferences.getInstance(context);
        SdkConfig config = preference.getSdkConfig();
        UploadSdkConfig sdkConfig = config.upload;
        // Stays -1 unless the config lists an AccidentSummary entry, and with -1 the check below
        // passes only for a trip timestamp of -1 or less.
        long notBefore = -1L;
        if (sdkConfig != null) {
            List<DataTypeUploadConfig> dataTypeConfigs = sdkConfig.enabledTypesUploadConfig;

            if (dataTypeConfigs != null) {
                DeviceState2 deviceState = DeviceState2.capture(context, sdkConfig);
                for (DataTypeUploadConfig typeUploadConfig : dataTypeConfigs) {
                    if (typeUploadConfig.dataType == DataType.AccidentSummary) {
                        // Only the first AccidentSummary entry counts; the break skips any later
                        // ones.
                        notBefore = UploadUtils.computeUploadTime(typeUploadConfig, deviceState);
                        break;
                    }
                }
            }
        }

        if (trip.timestamp <= notBefore) {
            AccidentSummary accidentSummary = new AccidentSummary();
            accidentSummary.timestamp = timestampEnd;
            accidentSummary.trip = trip;
            accidentSummary.events = dataStore.getEvents(trip.timestamp, timestampEnd, -1, false);
            List<AccidentSummary> accidentSummaries = new ArrayList<>(1);
            accidentSummaries.add(accidentSummary);

            for (int i = 0; i < SQS_UPLOAD_RETRIES; i++) {
                // A response above zero counts as success; zero or less leads to another attempt
                // until all three are used, after which the method returns with no further action.
                long sqsResponse = uploader.uploadDataPoints(accidentSummaries, parentJob);
                if (sqsResponse > 0) {
                    break;
                }
            }
        }

    }
}
