/*
 * Switches the stored insurance reporting period, returning a Result for the listener held by the
 * base callback. It requires setup, broadcasts the public API metric, then compares the requested
 * period with the one in shared preferences before starting the change in the background.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.utilities.SdkUtilities;

final class StartInsurancePeriodTask extends GallevoImpl.ResultCallback {

    final ReportingPeriod period;
    final Context context;

    StartInsurancePeriodTask(
            GallevoListener listener, Context context, ReportingPeriod period) {
        super(listener);
        this.context = context;
        this.period = period;
    }

    @Override
    public Result execute() {
        if (!GallevoImpl.isSdkSetup(context)) {
            Result result =
                    Result.failure(
                            GallevoError.SDK_NOT_SETUP, "Cannot call startInsurancePeriod before setup.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        }
        PublicApiMetricGenerator.broadcastPublicApiEvent(context, "startPeriod1");
        GallevoSharedPreferences sharedPreference = GallevoImpl.getPreferenceStore(context);
        ReportingPeriod oldPeriod = sharedPreference.getInsurancePeriod();

        // Compared with ==; asking for the period already stored succeeds at once without a
        // background change, though the metric has already been broadcast.
        if (oldPeriod == period) {
            // no change in insurance period
            return Result.success();
        }

        return GallevoImpl.startInsurancePeriodInBackground(context, period, null);
    }
}
