/*
 * Handles a request to stop the insurance period as a result callback. If setup has not happened,
 * it returns a logged SDK_NOT_SETUP failure. Otherwise it records the public API call and returns
 * the result of GallevoImpl.stopInsurancePeriod.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.utilities.SdkUtilities;

/**
 * Task that stops the insurance period, failing if the SDK has not been set up.
 */
final class StopInsurancePeriodTask extends GallevoImpl.ResultCallback {
    final Context context;
    StopInsurancePeriodTask(final GallevoListener listener, final Context context) {
        super(listener, null);
        this.context = context;
    }

    @Override
    public Result execute() {
        if (!GallevoImpl.isSdkSetup(context)) {
            Result result = Result.failure(GallevoError.SDK_NOT_SETUP,
                    "Cannot call stopInsurancePeriod before setup.");
            SdkUtilities.logPublicApiResult(result);

            return result;
        }

        // The stopPeriod event is broadcast only for calls that pass the setup check.
        PublicApiMetricGenerator.broadcastPublicApiEvent(context, "stopPeriod");

        return GallevoImpl.stopInsurancePeriod(context);
    }

}
