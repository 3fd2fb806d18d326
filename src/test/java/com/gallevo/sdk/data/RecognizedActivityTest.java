package com.gallevo.sdk.data;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecognizedActivityTest {

  @Test
  public void confidencesSurviveTheStoredTextForm() {
    ActivityRecognitionResult result = new ActivityRecognitionResult(
        Arrays.asList(new DetectedActivity(DetectedActivity.ON_FOOT, 20),
            new DetectedActivity(DetectedActivity.IN_VEHICLE, 70)),
        1_700_000_000_000L, 5_000L);
    RecognizedActivity recognized = RecognizedActivity.fromActivityRecognitionResult(result);
    assertEquals(1_700_000_000_000L, recognized.generatedAtTimestamp);

    // the preferences keep only the text form
    RecognizedActivity stored = new RecognizedActivity();
    // Only the text form is copied, so every value read below must be parsed back out of it.
    stored.activity = recognized.activity;
    // 70 is the IN_VEHICLE entry's confidence.
    assertEquals(70, stored.getInVehicleConfidence());
    // TILTING was never detected, so its confidence reads -1.
    assertEquals(-1, stored.getTiltingConfidence());
    // IN_VEHICLE wins on confidence, 70 against 20 for ON_FOOT.
    assertEquals(DetectedActivity.IN_VEHICLE, stored.getMostProbableActivity().getType());
  }
}
