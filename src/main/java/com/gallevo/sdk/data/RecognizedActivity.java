package com.gallevo.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.gallevo.sdk.utilities.Clock;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity-recognition result. The probable activities are kept as text,
 * "type:confidence" pairs joined by ';', so the same form can be stored in the preferences.
 */
public class RecognizedActivity extends DataPoint implements Parcelable {

  public String activity;
  public long generatedAtTimestamp;

  public RecognizedActivity() {
  }

  protected RecognizedActivity(Parcel in) {
    this.timestamp = in.readLong();
    this.generatedAtTimestamp = in.readLong();
    this.activity = in.readString();
  }

  public static RecognizedActivity fromActivityRecognitionResult(ActivityRecognitionResult result) {
    RecognizedActivity recognizedActivity = new RecognizedActivity();
    // timestamp is converted to wall-clock time from the elapsed-realtime clock, while
    // generatedAtTimestamp keeps the result's own time.
    recognizedActivity.timestamp = Clock.toWallClock(result.getElapsedRealtimeMillis());
    recognizedActivity.generatedAtTimestamp = result.getTime();
    StringBuilder builder = new StringBuilder();
    for (DetectedActivity detected : result.getProbableActivities()) {
      if (builder.length() > 0) {
        builder.append(';');
      }
      // Types 0 and 3 with confidences 80 and 15 give "0:80;3:15".
      builder.append(detected.getType()).append(':').append(detected.getConfidence());
    }
    recognizedActivity.activity = builder.toString();
    return recognizedActivity;
  }

  private List<DetectedActivity> getActivities() {
    List<DetectedActivity> activities = new ArrayList<>();
    // Null or empty text gives an empty list, so lookups return -1 or UNKNOWN.
    if (activity == null || activity.isEmpty()) {
      return activities;
    }
    for (String pair : activity.split(";")) {
      String[] parts = pair.split(":");
      // A pair without exactly one ':' is dropped.
      if (parts.length == 2) {
        // NumberFormatException is an IllegalArgumentException, so a non-numeric part is caught
        // here.
        try {
          activities.add(new DetectedActivity(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));
        } catch (IllegalArgumentException ignored) {
          // a malformed pair is left out
        }
      }
    }
    return activities;
  }

  /**
   * Confidence of the given activity type, or -1 when the result does not list it.
   */
  private int getConfidence(int type) {
    // The text is parsed on every call; if a type is listed twice, the first pair wins.
    for (DetectedActivity detected : getActivities()) {
      if (detected.getType() == type) {
        return detected.getConfidence();
      }
    }
    return -1;
  }

  public int getInVehicleConfidence() {
    return getConfidence(DetectedActivity.IN_VEHICLE);
  }

  public int getTiltingConfidence() {
    return getConfidence(DetectedActivity.TILTING);
  }

  /**
   * The listed activity with the highest confidence (the first one on a tie), or UNKNOWN with
   * confidence 0 when none is listed.
   */
  public DetectedActivity getMostProbableActivity() {
    DetectedActivity best = null;
    for (DetectedActivity detected : getActivities()) {
      // Strict > keeps the earlier activity on a tie.
      if (best == null || detected.getConfidence() > best.getConfidence()) {
        best = detected;
      }
    }
    return best != null ? best : new DetectedActivity(DetectedActivity.UNKNOWN, 0);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(timestamp);
    dest.writeLong(generatedAtTimestamp);
    dest.writeString(activity);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<RecognizedActivity> CREATOR =
      new Parcelable.Creator<RecognizedActivity>() {
        public RecognizedActivity createFromParcel(Parcel source) {
          return new RecognizedActivity(source);
        }

        public RecognizedActivity[] newArray(int size) {
          return new RecognizedActivity[size];
        }
      };

  @Override
  public int uploadSizeBytes() {
    // 8 + 8 plus one per char; "0:80" gives 20.
    return 8 + 8 + (activity == null ? 0 : activity.length());
  }
}
