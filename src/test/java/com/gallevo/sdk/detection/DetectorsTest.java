package com.gallevo.sdk.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each detector on a sample that triggers it and on one that does not. Speeds are in m/s and
 * the points move north at their speed, one point a second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetectorsTest {

  private static final long T0 = 1_700_000_000_000L;
  private static final double METERS_PER_DEGREE = 111_194.9;

  private final DataStore store = DataStore.open(RuntimeEnvironment.getApplication(), "driver-d");

  @After
  public void tearDown() {
    DataStore.deleteAll();
  }

  private static GPS gps(long timestamp, double latitude, double speed) {
    GPS gps = new GPS();
    gps.timestamp = timestamp;
    gps.latitude = latitude;
    gps.longitude = 8.0;
    gps.rawSpeed = speed;
    gps.estimatedSpeed = speed;
    gps.horizontalAccuracy = 10;
    return gps;
  }

  private static GPS[] drive(double... speeds) {
    GPS[] points = new GPS[speeds.length];
    double latitude = 45.0;
    for (int i = 0; i < speeds.length; i++) {
      latitude += speeds[i] / METERS_PER_DEGREE;
      points[i] = gps(T0 + i * 1000L, latitude, speeds[i]);
    }
    return points;
  }

  private static double[] speeds(int count, double speed) {
    double[] speeds = new double[count];
    java.util.Arrays.fill(speeds, speed);
    return speeds;
  }

  private List<Event> events(DrivingEventType type) {
    return store.getEventsOfType(T0, T0 + 3_600_000L, type, -1);
  }

  private int hardBrakes(double[] speeds) {
    HardBrakeDetector detector = new HardBrakeDetector(store, T0, true);
    for (GPS point : drive(speeds)) {
      detector.onGps(point);
    }
    detector.onTripEnd(T0 + speeds.length * 1000L);
    return events(DrivingEventType.HardBrake).size();
  }

  @Test
  public void hardBrakeOnASharpStopOnly() {
    assertEquals(0, hardBrakes(speeds(56, 25)));
    double[] stop = speeds(56, 25);
    for (int i = 40; i < stop.length; i++) {
      stop[i] = Math.max(0, 25 - 9 * (i - 39));
    }
    assertEquals(1, hardBrakes(stop));
  }

  @Test
  public void hardBrakeInTheCurrentWindowOfAShortDriveIsFoundAtTripEnd() {
    double[] stop = speeds(25, 25);
    for (int i = 10; i < stop.length; i++) {
      stop[i] = Math.max(0, 25 - 9 * (i - 9));
    }
    assertEquals(1, hardBrakes(stop));
  }

  private int speedingEvents(double speed) {
    for (GPS point : drive(speeds(60, speed))) {
      store.storeGps(point, false);
    }
    new SpeedingDetector(store, T0, true).onTripEnd(T0 + 60_000L);
    return events(DrivingEventType.OverSpeeding).size();
  }

  @Test
  public void speedingAboveTheLimitOnly() {
    assertEquals(0, speedingEvents(20));
    assertEquals(1, speedingEvents(40));
  }

  private int phoneTaps(double speed) {
    PhoneScreenTapDetector detector = new PhoneScreenTapDetector(store, T0, true);
    for (GPS point : drive(speeds(20, speed))) {
      detector.onGps(point);
    }
    for (int i = 0; i < 6; i++) {
      detector.onTap(new PhoneScreenTap(T0 + 2_500L + i * 1000L));
    }
    detector.onTripEnd(T0 + 20_000L);
    return events(DrivingEventType.PhoneTap).size();
  }

  @Test
  public void phoneTapsCountOnlyWhileMoving() {
    assertEquals(0, phoneTaps(0));
    assertEquals(1, phoneTaps(10));
  }

  /**
   * A five-minute trip at 10 m/s; motion at 5 Hz. From 100 s to 160 s the phone is handled: the
   * rotation rate wobbles, and when swept the roll swings by 30 degrees either way.
   */
  private int phoneUses(boolean rollSwept) {
    PhoneUseDetector detector = new PhoneUseDetector(T0, store, true);
    for (GPS point : drive(speeds(300, 10))) {
      store.storeGps(point, false);
    }
    for (int i = 0; i < 1500; i++) {
      long timestamp = T0 + i * 200L;
      boolean handled = i >= 500 && i < 800;
      double wobble = handled ? (i % 2 == 0 ? 0.5 : -0.5) : 0;
      double roll = handled && rollSwept ? 0.52 * Math.sin(2 * Math.PI * i / 100) : 0.1;
      Motion motion =
          new Motion(0, 0, 9.8, wobble, wobble, wobble, roll, 0.1, 0.1, 0, 0, 0, 1, false, timestamp);
      store.saveMotion(motion);
      detector.onMotion(motion);
    }
    detector.onTripEnd(T0 + 300_000L);
    return events(DrivingEventType.PhoneUse).size();
  }

  @Test
  public void phoneUseWhenTheHeldPhoneTurns() {
    assertEquals(0, phoneUses(false));
    assertEquals(1, phoneUses(true));
  }

  private static boolean validAfterEightMinutes(double speed, double spreadMeters) {
    TripValidDetector detector = new TripValidDetector();
    detector.start(T0);
    Boolean valid = null;
    for (int i = 0; i <= 490; i++) {
      double latitude = 45.0 + (speed > 0 ? i * speed : (i % 2) * spreadMeters) / METERS_PER_DEGREE;
      valid = detector.addGps(gps(T0 + i * 1000L, latitude, speed));
    }
    return valid;
  }

  @Test
  public void tripValidOnlyWhenItMovesFastAndFar() {
    assertTrue(validAfterEightMinutes(15, 0));
    assertFalse(validAfterEightMinutes(0, 10));
  }

  private static boolean tripEnded(double speed) {
    TripEndDetector detector = new TripEndDetector();
    detector.start(T0);
    for (GPS point : drive(speeds(30, speed))) {
      detector.processGps(point);
    }
    return detector.isTripEnded();
  }

  @Test
  public void tripEndsWhenTheCarStaysPut() {
    assertTrue(tripEnded(0));
    assertFalse(tripEnded(30));
  }
}
