package com.gallevo.sdk.cdetectorlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Trips fed through the SWIG wrappers of the detector; the scorer turns their events into scores. */
public class CTripProcessorTest {
  /**
   * Mean Earth radius in metres times π/180: about 111 195 m per degree of latitude.
   */
  private static final double METERS_PER_DEGREE = 6371008.8 * Math.PI / 180;

  /** Keeps copies of what the processor reports (its objects live only during the call). */
  static class Recorder extends CTripProcessorCallbackIf {
    final List<CEvent> events = new ArrayList<>();
    final List<Long> trail = new ArrayList<>();
    int rightTurns;

    @Override
    public void saveEvent(CEvent e) {
      // A fresh copy of every field, since the processor's own object is only valid during the
      // call.
      events.add(new CEvent(e.getTimestamp(), e.getTimestampEnd(), e.getEventType(),
          e.getLatitudeStart(), e.getLongitudeStart(), e.getLatitudeEnd(), e.getLongitudeEnd(),
          e.getSeverity(), e.getEventDetectorId(), e.getData()));
    }

    @Override
    public void saveTripTrailPoint(CTripTrailPoint point) {
      trail.add(point.getTimestamp());
    }

    @Override
    public void rightTurnDetected() {
      rightTurns++;
    }

    List<EventType2> types() {
      List<EventType2> types = new ArrayList<>();
      for (CEvent e : events) types.add(e.getEventType());
      return types;
    }
  }

  private final Recorder recorder = new Recorder();
  private CTripProcessor processor;
  /**
   * Advanced by drive(): latitude by each fix's distance, time by 1 s a fix.
   */
  private double lat = 37.0;
  private long time = 1_700_000_000_000L;
  private int bearing;

  @Before
  public void setUp() {
    CTripProcessor.Config config = new CTripProcessor.Config();
    config.setDeviceType("phone");
    config.setCountryCode("US");
    processor = new CTripProcessor(config, recorder);
    processor.setListener(time, TripStartMode.AUTO);
  }

  /** One fix a second heading north, moving the speed of the fix. */
  private void drive(double... speeds) {
    for (double v : speeds) {
      time += 1000;
      // A fix at v m/s moves v metres north. The first fix of a trip adds no distance, so the
      // distance is the sum of every speed after the first.
      lat += v / METERS_PER_DEGREE;
      processor.processGps(new CGps(lat, -122.0, 10, v, bearing, 5, 5, 1, time, bearing));
    }
  }

  private CTripScore score(double distance, long nonIdleMillis) {
    CEventList events = new CEventList();
    // All recorded events go into one data entry under the detector id "all".
    events.addAll(recorder.events);
    CEventData data = new CEventData();
    data.setDetectorId("all");
    data.setEvents(events);
    CEventDataList list = new CEventDataList();
    list.add(data);
    CTripInfo info = new CTripInfo();
    info.setDistance(distance);
    info.setNonIdleTimeMillisecond(nonIdleMillis);
    return new CTripScorer(new CTripScorer.Config()).computeScore(info, list);
  }

  @Test
  public void sharpSpeedDropIsHardBrakeAndTripIsScored() {
    // Nine fixes make eight 1 s intervals: 15×4 + 10 + 5×3 = 85 m in 8000 ms, as checked below.
    drive(15, 15, 15, 15, 15, 10, 5, 5, 5);
    processor.endTrip();

    assertTrue(processor.isComplete());
    assertFalse(processor.isRunning());
    assertEquals(List.of(EventType2.HardBrake), recorder.types());
    CEvent brake = recorder.events.get(0);
    // 15 to 5 m/s over the 2 s from time − 4000 to time − 2000 is −5 m/s².
    assertTrue(brake.getData().contains("\"magnitude_mps2\":-5.000"));
    assertEquals(time - 4000, brake.getTimestamp());
    assertEquals(time - 2000, brake.getTimestampEnd());
    CTripFeatures features = processor.getTripFeatures();
    assertEquals("{\"value\":85.000}", features.getFeatureValue("distance_m"));
    assertEquals("{\"value\":8000}", features.getFeatureValue("duration_ms"));
    assertTrue(features.hasFeature(cdetectorlibJNI.s609cb12()));
    // The trail runs from the first fix, 8 s before the last, to the last.
    assertEquals(time - 8000, (long) recorder.trail.get(0));
    assertEquals(time, (long) recorder.trail.get(recorder.trail.size() - 1));

    CTripScore score = score(85.0, processor.getTripStats().getNonIdleTimeMilliseconds());
    assertEquals(CountLevel.ONE, score.getHardBrakeRating());
    // No phone-use or rapid-acceleration events were recorded in this trip.
    assertEquals(CountLevel.FIVE, score.getPhoneUseRating());
    assertEquals(1.0, score.getRapidAccelerationScore(), 0.0);
    assertTrue(score.getGallevoScore() > score.getHardBrakeScore());
    assertTrue(score.getGallevoScore() < 1.0);
  }

  @Test
  public void speedingCountsOnlyOverTheLimitAndAStopPausesTheTrip() {
    // A limit of 20 m/s is 44.74 mph; the top speed of 25 m/s below is 55.92 mph.
    processor.setSpeedAt(time, 20.0);
    drive(20, 20, 20, 22, 24, 25, 25, 23, 21, 19, 17, 15, 13, 11, 9, 7, 5, 3, 1, 0);
    // Seventy fixes at zero speed: a stop long enough to pause the trip.
    drive(new double[70]);

    assertTrue(processor.isPaused());
    assertEquals(List.of(EventType2.OverSpeeding), recorder.types());
    String data = recorder.events.get(0).getData();
    assertTrue(data, data.contains("\"speed_limit_mph\":44.74") && data.contains("\"max_user_speed_mph\":55.92"));
    CTripProcessor.TripStats stats = processor.getTripStats();
    // The 19 s from the first fix to the first zero-speed fix count as non-idle; the 70 s at rest
    // do not.
    assertEquals(19000, stats.getNonIdleTimeMilliseconds());
  }

  @Test
  public void tripWithoutGpsHasNoDistanceNorScore() {
    processor.processMotion(new CMotion(0, 0, 9.8, 0, 0, 0, 0, 0, 0, false, time));
    processor.endTrip();

    assertTrue(processor.isComplete());
    assertTrue(recorder.trail.isEmpty() && recorder.events.isEmpty());
    assertEquals("{\"value\":0.000}", processor.getTripFeatures().getFeatureValue("distance_m"));
    assertTrue(processor.getTripLabels().contains("no_gps"));
    // −1 when there are no GPS fixes, as the score is −1 below.
    assertEquals(-1.0, processor.getTripStats().getPgrDistanceFraction(), 0.0);
    CTripScore score = score(0, 0);
    assertEquals(CountLevel.NA, score.getHardBrakeRating());
    assertEquals(-1.0, score.getGallevoScore(), 0.0);
  }

  @Test
  public void hardTurnPhoneTapsAndCollision() {
    drive(15, 15);
    // The bearing rises 30° a second, a clockwise 90° turn in 3 s, which is a right turn.
    for (int b : new int[] {30, 60, 90}) {
      bearing = b;
      drive(15);
    }
    for (int i = 0; i < 3; i++) {
      // Three taps 1 s apart, each an 8-byte big-endian timestamp.
      processor.processData("screen_tap", ByteBuffer.allocate(8).putLong(time + i * 1000).array());
    }
    drive(15, 15, 15, 15);
    new CSensorsBufferedForwarder(processor).process100HzData(
        true, time, 40, 0, 9.8, false, -1, 0, 0, 0, false, -1, 0, 0, 0);
    // Slows to a stop after the collision sample.
    drive(13, 11, 9, 7, 5, 3, 1, 0);
    processor.endTrip();

    assertEquals(1, recorder.rightTurns);
    assertEquals(List.of(EventType2.HardTurn, EventType2.Collision, EventType2.Collision, EventType2.PhoneUse),
        recorder.types());
    assertTrue(recorder.events.get(0).getData().contains("\"turn_type\":\"right\""));
    // A collision is reported twice: first an intermediate callback, then a final one that refers
    // back to it.
    CEvent intermediate = recorder.events.get(1), last = recorder.events.get(2);
    assertEquals(CollisionEventUtil.CallbackType.INTERMEDIATE, CollisionEventUtil.getCallbackType(intermediate));
    assertEquals(CollisionEventUtil.CallbackType.FINAL, CollisionEventUtil.getCallbackType(last));
    assertTrue(CollisionEventUtil.hasPrevCallback(last));
    assertEquals(AvailabilityLevel.LOW, last.getSeverity());
  }
}
