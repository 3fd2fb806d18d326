/*
 * Runs SDK teardown requested through the public API: execute gets or creates the GallevoImpl
 * instance, records the call with instrumentTeardownApi, then tears down using the application
 * context. When no instance comes back, it returns success.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.utilities.Logger;

final class PublicApiTeardownTask extends GallevoImpl.ResultCallback {
  final Context context;

  PublicApiTeardownTask(GallevoListener listener, Context context) {
    super(listener, null);
    this.context = context;
  }

  @Override
  public Result execute() {
    GallevoImpl instance = GallevoImpl.getOrCreateInstance(context);
    Logger.log(
        "GallevoImpl$3",
        "doOnHandler",
        "Gallevo: Calling teardown on handler from public api");
    if (instance != null) {
      GallevoImpl.instrumentTeardownApi(context);
      return instance.teardown(context.getApplicationContext());
    }
    return Result.success();
  }
}
