/*
 * Runs SDK teardown as a result callback: execute gets or creates the GallevoImpl instance and
 * tears it down using the application context, returning success without teardown when no instance
 * comes back.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.utilities.Logger;

final class ExternalTeardownTask extends GallevoImpl.ResultCallback {
  final Context context;

  ExternalTeardownTask(GallevoListener listener, Context context) {
    super(listener, null);
    this.context = context;
  }

  @Override
  public Result execute() {
    GallevoImpl instance = GallevoImpl.getOrCreateInstance(context);
    Logger.log(
      "GallevoImpl$2",
      "doOnHandler",
      "Gallevo: Calling teardown as external message on handler");
    if (instance != null) {
      return instance.teardown(context.getApplicationContext());
    }
    return Result.success();
  }
}
