/*
 * Periodic job that re-authenticates the device with the stored configuration and reacts to the
 * returned status. An invalid SDK key starts or checks a grace window whose start is kept in
 * shared preferences, a deprovisioned user triggers the teardown call at once, and other errors
 * are only logged. A valid response clears the grace window, flushes buffers, applies the response
 * to the stored configuration and resets settings. Every path except a cancelled job reports
 * SUCCESS.
 */
package com.gallevo.sdk.manager;

import android.content.Context;
import android.text.format.DateUtils;

import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.services.ServiceMarker;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.AuthStatus;
import com.gallevo.sdk.utilities.AuthenticateResponse;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import kotlinx.coroutines.Job;

public class KillSwitchPoller implements ServiceMarker {

  private static final String TAG = "KillSwitchPoller";

  private Context context;

  public KillSwitchPoller(Context context) {
    this.context = context;
  }

  /**
   * Re-authenticates the application. If the SDK key is still reported as
   * invalid more than 20 hours after the first failure, or the user is
   * deprovisioned, the SDK tears itself down.
   */
  @Override
  public GallevoWorker.Outcome runJob(Job job) {
    Logger.log(TAG, "checkApplication", "killSwitchPollerTask running");
    GallevoSharedPreferences sharedPreferences =
        GallevoSharedPreferences.getInstance(context);
    GallevoConfiguration configuration = sharedPreferences.getConfiguration();
    AuthenticateResponse authenticateResponse;
    String deviceId = SdkUtilities.getAndroidId(context);
    // Cancellation is checked once, before the authenticate call; a job cancelled during that call
    // still runs the handling below.
    if (job.isCancelled()) {
        return GallevoWorker.Outcome.FAILURE;
    }
    authenticateResponse =
            SdkUtilities.authenticate(context, configuration, deviceId);
    if (authenticateResponse.sdkAuthStatusCode == AuthStatus.INVALID_SDK_KEY) {
      long firstAuthenticationFailureTimestamp =
          sharedPreferences.getFirstAuthenticationFailureTimestamp();
      // -1 means no failure has been recorded; the first invalid-key result only stores the
      // current time and leaves the SDK running.
      if (firstAuthenticationFailureTimestamp
          == -1L) {
        sharedPreferences.setFirstAuthenticationFailureTimestamp(
            Clock.now());
        return GallevoWorker.Outcome.SUCCESS;
      }
      long nowTimestamp = Clock.now();
      // Example: first failure stored at hour 0, a run at hour 21 gives 21 hours elapsed, past the
      // 20-hour limit, so the teardown call runs; a run at hour 19 changes nothing. The stored
      // time is not cleared here, so every later invalid result also passes the check.
      long elapsedTime = nowTimestamp - firstAuthenticationFailureTimestamp;
      if (elapsedTime > 20 * DateUtils.HOUR_IN_MILLIS) {
        Logger.log(
            TAG,
            "checkApplication",
            "Tearing down SDK because of consecutive unauthorized attempt.");
        GallevoImpl.getLastDrive(context, null);
      }
    } else if (authenticateResponse.sdkAuthStatusCode
        == AuthStatus.USER_DEPROVISIONED) {
      Logger.log(
          TAG,
          "checkApplication",
          "Tearing down SDK because the user is deprovisioned.");
      GallevoImpl.getLastDrive(context, null);
    } else if (authenticateResponse.sdkAuthStatusCode != AuthStatus.OK) {
      Logger.log(
          TAG,
          "checkApplication",
          authenticateResponse.sdkAuthStatusCode
              + " error checking application validity");
    } else {
      Logger.log(TAG, "checkApplication", "Application is still valid.");

      // Reset first authentication failure timestamp
      sharedPreferences.setFirstAuthenticationFailureTimestamp(
          -1L);

      // Flush all buffers
      SdkUtilities.flushAllBuffers();

      // Update configuration from the authentication response
      GallevoSharedPreferences.getInstance(context)
          .handleAuthenticationResponse(authenticateResponse);

      // Reset all settings
      SdkUtilities.resetAllSettings();
    }
    // Reached after teardown, after logged errors and after success alike.
    return GallevoWorker.Outcome.SUCCESS;
  }
}
