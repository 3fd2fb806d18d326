/*
 * Static helpers for Google Play services calls. One attaches a callback to a pending Status
 * result that logs and reports any failure. The other turns a connection-suspension cause into a
 * local broadcast and a log line.
 */
package com.gallevo.sdk.utilities;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.gallevo.sdk.ErrorEvent;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.PlayApiClientSuspendedMetricGenerator;
import com.gallevo.sdk.detection.MessageBuilder;

public class GooglePlayApiHelper {

  public static boolean connecting = false;

  public static ErrorEvent gallevo;

  public static void addResultLogger(
          PendingResult<Status> pending, final String operation) {
    // The callback is typed on Result, but the pending result yields a Status, so the cast below
    // holds; successful results produce no output.
    pending.setResultCallback(new ResultCallback<Result>() {
      @Override
      public void onResult(Result result) {
        Status status;

        status = (Status) result;
        
        if (!status.isSuccess()) {
          // Builds e.g. "Failed: <operation> -> <status code name>", then both logs it and reports
          // it wrapped in an IllegalStateException that is never thrown.
          String errorMessage = MessageBuilder.newStringBuilder("Failed: ")
                  .append(operation)
                  .append(" -> ")
                  .append(CommonStatusCodes.getStatusCodeString(status.getStatusCode()))
                  .toString();
          Logger.log("GooglePlayApiHelper$1", "onResult", errorMessage);
          ErrorReporter.report(new IllegalStateException(errorMessage));
        }
      }
    });
  }


  public static void handleConnectionSuspended(
          Context appContext, String caller, long sessionId, int cause) {
    // Only causes 1 and 2 get specific labels; any other value, including 0 or a negative, keeps
    // "Not connected".
    String causeText = "Not connected";
    if (cause == 1) {
      causeText = "Service Disconnected";
    } else if (cause == 2) {
      causeText = "Network lost";
    }
    // The broadcast carries the raw numeric cause, not the label, so receivers see the code
    // itself.
    Intent connectionSuspendedIntent =
            PlayApiClientSuspendedMetricGenerator.newSuspensionIntent(cause, sessionId, caller);
    LocalBroadcaster.getInstance(appContext).send(connectionSuspendedIntent);
    Logger.log(GooglePlayApiHelper.class.getSimpleName(),
            "handleOnConnectionSuspended",
            "Connection suspended in %s, cause: %s",
            caller,
            causeText);
  }
}
