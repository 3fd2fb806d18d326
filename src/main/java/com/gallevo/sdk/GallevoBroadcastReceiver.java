/*
 * Turns SDK broadcasts into calls on the abstract callbacks that a host app implements, then
 * passes each intent back to the trip manager with timing data. Drive-end and drive-analyzed
 * payloads are looked up in DriveInfoMap by a numeric id and driver id. Start and accident
 * payloads come from intent extras through SdkUtils, and resume payloads are read as a parcelable.
 * Mock actions build their payloads from the current MockGallevo instance instead. onReceive
 * brackets the dispatch with Clock timestamps and, in a finally block, posts a runnable that
 * stamps both times onto the intent and forwards it through TripManagerAccess.
 */
package com.gallevo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.TripEventKind;
import com.gallevo.sdk.detection.MockGallevo;
import com.gallevo.sdk.detection.ResultStatus;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.manager.DriveInfoMap;
import com.gallevo.sdk.receiver.TripManagerAccess;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;

/**
 * Abstract class containing all public callbacks supported by the SDK as methods. To trigger the
 * callback, setup an intent-filter on the class implementing this broadcast receiver with the
 * appropriate actions.
 */
public abstract class GallevoBroadcastReceiver extends BroadcastReceiver {

  /**
   * Invoked for drive_start and mock_drive_start, and only when a non-null DriveStartInfo could be
   * read.
   */
  public abstract void onDriveStart(
      Context context,
      DriveStartInfo driveStartInfo);


  public abstract void onDriveEnd(
      Context context,
      EstimatedDriveInfo estimatedDriveInfo);


  public abstract void onDriveResume(
      Context context,
      DriveResumeInfo driveResumeInfo);


  public abstract void onDriveAnalyzed(
      Context context,
      AnalyzedDriveInfo analyzedDriveInfo);


  /**
   * Invoked for mock_accident, and for accident intents whose callback key does not resolve to
   * ResultStatus.INTERMEDIATE.
   */
  public abstract void onAccident(
      Context context,
      GallevoAccident accidentInfo);

  /**
   * Called in response to Gallevo detecting a potential accident.
   */
  public void onPotentialAccident(
      Context context,
      GallevoAccident potentialAccidentInfo) {
  }

  /**
   * Invoked only when a settings intent carries both the "data" and "warning" extras.
   */
  public abstract void onGallevoSettingsConfigChanged(Context context, boolean isLocationConfigured,
                                                       boolean isAdminAccessInfoNeeded);

  /**
   * Action strings are tested one after another, and the first match handles the intent and
   * returns, so each intent triggers at most one callback. An unrecognised action does nothing.
   * For the non-mock actions, a null payload is logged and the callback is skipped.
   */
  private void dispatchIntent(Context context, Intent intent) {
    if ("com.gallevo.sdk.drive_start".equals(intent.getAction())) {
      final DriveStartInfo driveStartInfo = SdkUtils.getDriveStartExtra(intent);
      if (driveStartInfo != null) {
        Logger.log("GallevoBroadcastReceiver", "onHandleIntent", "Invoking onDriveStart");
        onDriveStart(context, driveStartInfo);
      } else {
        Logger.log("GallevoBroadcastReceiver", "onHandleIntent", "DriveStartInfo is null");
      }
      return;
    }

    if ("com.gallevo.sdk.drive_end".equals(intent.getAction())) {
      // The long "data" extra defaults to -1 when absent; it is combined with "driver_id" and
      // TRIP_END to fetch the stored info, which is then cast to EstimatedDriveInfo.
      final EstimatedDriveInfo estimatedDriveInfo =
          (EstimatedDriveInfo) DriveInfoMap.DriveInfoMapImpl.get(
              intent.getLongExtra("data", -1),
              intent.getStringExtra("driver_id"),
              TripEventKind.TRIP_END);
      if (estimatedDriveInfo != null) {
        Logger.log("GallevoBroadcastReceiver", "onHandleIntent",
            "Invoking onDriveEnd for driveId: " + estimatedDriveInfo.driveId);

        // Clear score and eventRatings fields in EstimatedDriveInfo
        estimatedDriveInfo.score.value = -1;
        // A fresh GallevoEventRatings starts with all five ratings set to NOT_AVAILABLE.
        estimatedDriveInfo.eventRatings = new GallevoEventRatings();

        onDriveEnd(context, estimatedDriveInfo);
      } else {
        Logger.log("GallevoBroadcastReceiver", "onHandleIntent", "DriveEndInfo is null");
      }
      return;
    }

    if ("com.gallevo.sdk.drive_analyzed".equals(intent.getAction())) {
      // This is the same lookup keyed by TRIP_ANALYZED; unlike drive end, the stored score and
      // ratings are passed on unchanged.
      final AnalyzedDriveInfo analyzedDriveInfo =
          (AnalyzedDriveInfo) DriveInfoMap.DriveInfoMapImpl.get(
              intent.getLongExtra("data", -1),
              intent.getStringExtra("driver_id"),
              TripEventKind.TRIP_ANALYZED);
      if (analyzedDriveInfo != null) {
        Logger.log("GallevoBroadcastReceiver", "onHandleIntent",
            "Invoking onDriveAnalyzed for driveId: " + analyzedDriveInfo.driveId);
        onDriveAnalyzed(context, analyzedDriveInfo);
      } else {
        Logger.log("GallevoBroadcastReceiver", "onHandleIntent", "DriveAnalyzedInfo is null");
      }
      return;
    }

    if ("com.gallevo.sdk.drive_resume".equals(intent.getAction())) {
      DriveResumeInfo driveResumeInfo = null;
      if ("com.gallevo.sdk.drive_resume".equals(intent.getAction())) {
        // Resume info comes straight from the parcelable "data" extra, not from DriveInfoMap.
        driveResumeInfo = intent.getParcelableExtra("data");
      }
      if (driveResumeInfo != null) {
        Logger.log("GallevoBroadcastReceiver", "onHandleIntent", "Invoking onDriveResume");
        onDriveResume(context, driveResumeInfo);
      } else {
        Logger.log("GallevoBroadcastReceiver", "onHandleIntent", "DriveResumeInfo is null");
      }
      return;
    }

    if ("com.gallevo.sdk.accident".equals(intent.getAction())) {
      final GallevoAccident accidentInfo = SdkUtils.getAccidentExtra(intent);
      if (accidentInfo != null) {
        boolean isPotentialAccident = false;
        if ("com.gallevo.sdk.accident".equals(intent.getAction())) {
          // The key defaults to -1 when absent. Only a key that ResultStatus maps to INTERMEDIATE
          // routes to onPotentialAccident, which does nothing unless overridden; every other key
          // goes to onAccident.
          int callbackKey = intent
              .getIntExtra("accident_callback_key", -1);
          isPotentialAccident =
              ResultStatus.companion.fromValue(callbackKey) == ResultStatus.INTERMEDIATE;
        }
        if (isPotentialAccident) {
          Logger.log("GallevoBroadcastReceiver", "onHandleIntent", "Invoking onPotentialAccident");
          onPotentialAccident(context, accidentInfo);
        } else {
          Logger.log("GallevoBroadcastReceiver", "onHandleIntent", "Invoking onAccident");
          onAccident(context, accidentInfo);
        }
      } else {
        Logger.log("GallevoBroadcastReceiver", "onHandleIntent", "AccidentInfo is null");
      }
      return;
    }

    if ("com.gallevo.sdk.settings".equals(intent.getAction())) {
      // Boxed Booleans stay null when an extra is missing, so an absent flag is distinguished from
      // false and the callback is suppressed.
      Boolean isLocationConfigured = null;
      if ("com.gallevo.sdk.settings".equals(intent.getAction())
          && intent.hasExtra("data")) {
        isLocationConfigured =
            intent.getBooleanExtra("data", false);
      }
      Boolean isAdminAccessInfoNeeded = null;
      if ("com.gallevo.sdk.settings".equals(intent.getAction())
          && intent.hasExtra("warning")) {
        isAdminAccessInfoNeeded =
            intent.getBooleanExtra("warning", false);
      }
      if (isLocationConfigured != null && isAdminAccessInfoNeeded != null) {
        Logger.log("GallevoBroadcastReceiver", "onHandleIntent",
            "Invoking onGallevoSettingsConfigChanged");
        onGallevoSettingsConfigChanged(context, isLocationConfigured, isAdminAccessInfoNeeded);
      }
      return;
    }

    if ("com.gallevo.sdk.mock_drive_start".equals(intent.getAction())) {
      // Mock actions read "mock_data" and skip a null payload without logging.
      final DriveStartInfo driveStartInfo =
          intent.getParcelableExtra("mock_data");
      if (driveStartInfo != null) {
        onDriveStart(context, driveStartInfo);
      }
      return;
    }

    if ("com.gallevo.sdk.mock_accident".equals(intent.getAction())) {
      final GallevoAccident accidentInfo =
          intent.getParcelableExtra("mock_data");
      if (accidentInfo != null) {
        onAccident(context, accidentInfo);
      }
      return;
    }

    if ("com.gallevo.sdk.mock_drive_end".equals(intent.getAction())) {
      // The mock drive actions act only when the current instance is a MockGallevo; otherwise the
      // intent is ignored.
      GallevoImpl gallevo = GallevoImpl.getInstance();
      if (gallevo instanceof MockGallevo) {
        MockGallevo mockGallevo = (MockGallevo) gallevo;
        final EstimatedDriveInfo endTrip =
            new EstimatedDriveInfo();
        // The mock's current trip is copied into a new info object. The mock is reset only when
        // the copied drive type is INVALID, so a valid mock trip remains available for a later
        // mock_drive_analyzed.
        mockGallevo.copyTripInto(endTrip);
        if (endTrip.driveType
            == GallevoDriveType.INVALID) {
          mockGallevo.reset();
        }

        // Clear score and eventRatings fields in EstimatedDriveInfo
        endTrip.score.value = -1;
        endTrip.eventRatings = new GallevoEventRatings();

        onDriveEnd(context, endTrip);
      }
      return;
    }

    if ("com.gallevo.sdk.mock_drive_analyzed".equals(intent.getAction())) {
      GallevoImpl gallevo = GallevoImpl.getInstance();
      if (gallevo instanceof MockGallevo) {
        MockGallevo mockGallevo = (MockGallevo) gallevo;
        final AnalyzedDriveInfo analyzedDriveInfo =
            new AnalyzedDriveInfo();
        mockGallevo.copyTripInto(analyzedDriveInfo);
        // Mock-analyzed always resets the mock after copying, ending the mock trip.
        mockGallevo.reset();

        onDriveAnalyzed(context, analyzedDriveInfo);
      }
      return;
    }
  }


  /**
   * Being final, this method always runs dispatch and forwarding; subclasses see events only
   * through the callbacks. The finally block forwards the intent whether dispatch returns normally
   * or throws.
   */
  @Override
  public final void onReceive(final Context context, final Intent intent) {
    // Nothing to dispatch without an intent.
    if (intent == null) {
      return;
    }

    // The start and end times bracket only dispatchIntent, which is the host app's callback work.
    final long startTime = Clock.now();

    try {
      dispatchIntent(context, intent);
    } finally {
      final long endTime = Clock.now();
      // The application context is captured before posting, so the runnable forwards using it
      // rather than the receiver's context.
      final Context appContext = context.getApplicationContext();
      // Hand the intent on together with the timing of the public callback.
      ZdHandlers.postWithContext(context, new Runnable() {
        @Override
        public void run() {
          // The timestamps are put onto the same intent object that is then forwarded, so the trip
          // manager receives both values alongside the original action and extras.
          intent.putExtra("public_callback_start_timestamp_key", startTime);
          intent.putExtra("public_callback_end_timestamp_key", endTime);
          TripManagerAccess.sendIntent(appContext, intent);
        }
      });
    }
  }
}
