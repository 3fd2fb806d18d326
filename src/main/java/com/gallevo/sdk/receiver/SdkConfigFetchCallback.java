/*
 * Job body that re-authenticates the SDK using the stored configuration and the device's Android
 * ID. When authentication succeeds it stores the response; otherwise it calls
 * GallevoImpl.getLastDrive with a null second argument. Either way it then posts a SchedulerTask
 * built from itself through ZdHandlers.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.provider.Settings;

import com.gallevo.sdk.detection.Consumer;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.utilities.AuthStatus;
import com.gallevo.sdk.utilities.AuthenticateResponse;
import com.gallevo.sdk.utilities.SdkUtilities;
import com.gallevo.sdk.utilities.Logger;

import kotlinx.coroutines.Job;

class SdkConfigFetchCallback implements Consumer {

  final Context appContext;

  SdkConfigFetchCallback(GallevoPackageReplacedReceiver receiver, Context context) {
    this.appContext = context;
  }

  @Override
  public void accept(Object o) {
    Job parentJob = (Job) o;
    GallevoSharedPreferences sharedPreference =
        GallevoSharedPreferences.getInstance(appContext);
    // ANDROID_ID is read from the secure settings on every call and passed as the device id to
    // SdkUtilities.authenticate.
    String deviceId = Settings.Secure.getString(appContext.getContentResolver(),
        Settings.Secure.ANDROID_ID);
    AuthenticateResponse authenticateResponse =
        SdkUtilities.authenticate(appContext, sharedPreference.getConfiguration(), deviceId);

    // A null response is handled the same as a non-OK status code, so both take the else branch.
    if (authenticateResponse != null
        && authenticateResponse.sdkAuthStatusCode == AuthStatus.OK) {
      Logger.log("PublicAPIUtility", "handleSdkConfigSchemaVersionChange",
          "Sdk config fetched. Setting auth response");
      sharedPreference.handleAuthenticationResponse(authenticateResponse);
    } else {
      Logger.warn("PublicAPIUtility", "handleSdkConfigSchemaVersionChange",
          "Couldn't fetch sdk config. Tearing down the sdk.");
      GallevoImpl.getLastDrive(appContext, null);
    }
    ZdHandlers.postWithContext(appContext, new SchedulerTask(this));
  }
}
