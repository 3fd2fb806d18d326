/*
 * Stand-in for the native drive-detector library (libcdetectorlib) that the SWIG wrappers of this
 * package reach through cdetectorlibJNI. The library itself cannot be had; this class does its
 * work in plain Java with only the entry points the wrappers call:
 * - native pointers are handles into a table; delete_* frees the handle (and what it owns);
 * - structs and the std::vector containers hold their values for real (a vector keeps copies);
 * - the trip processor computes from the GPS, motion and 100 Hz samples it is fed: distance,
 *   duration, non-idle time, trail points, hard brake and rapid acceleration from the change of
 *   speed, speeding against the speed limit set with setSpeedAt (m/s from that time on), turns
 *   and hard turns from the change of bearing, phone use from screen taps (processData
 *   "screen_tap", an 8-byte big-endian timestamp), a collision from the size of an acceleration
 *   spike, walking start and stop from walking speed; it reports through the
 *   CTripProcessorCallbackIf director and logs through the CLoggerConfig sink at its level;
 * - the scorer turns a trip's events into per-category scores, star ratings and an overall score.
 * Thresholds are the DEFAULTS below, each changeable per processor with setLongOption(name, value)
 * (integer units named in the key); sensors missing in the CSensors config make the components
 * that need them report ERR_COMPONENT_NOT_SUPPORTED.
 * CMotion values are read in the order MotionAdapter passes them: acceleration x/y/z, gyroscope
 * x/y/z, roll, pitch, yaw, a flag, timestamp. In a 100 Hz group the flag is true for an
 * accelerometer sample and false for a gyroscope one; a group with a negative timestamp is empty.
 */
package com.gallevo.sdk.cdetectorlib;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class cdetectorlibJNI {

  // ---------------------------------------------------------------- handle table
  private static final Map<Long, Object> TABLE = new ConcurrentHashMap<>();
  private static final AtomicLong NEXT = new AtomicLong();

  private interface Owner { void release(); }
  private interface Copyable { Object copy(); }

  static long put(Object o) {
    long h = NEXT.incrementAndGet();
    TABLE.put(h, o);
    return h;
  }

  @SuppressWarnings("unchecked")
  static <T> T at(long h) {
    Object o = TABLE.get(h);
    if (o == null) {
      throw new NullPointerException("no native object at " + h);
    }
    return (T) o;
  }

  static void free(long h) {
    Object o = TABLE.remove(h);
    if (o instanceof Owner) {
      ((Owner) o).release();
    }
  }

  // ---------------------------------------------------------------- structs
  static final class Ev implements Copyable {
    long ts, tsEnd; int type, severity;
    double latS, lonS, latE, lonE;
    String detectorId = "", data = "";
    public Object copy() {
      Ev e = new Ev(); e.ts = ts; e.tsEnd = tsEnd; e.type = type; e.severity = severity;
      e.latS = latS; e.lonS = lonS; e.latE = latE; e.lonE = lonE;
      e.detectorId = detectorId; e.data = data; return e;
    }
  }

  static final class Gps implements Copyable {
    double lat, lon, speed, heading; int alt, bearing, hAcc, vAcc, speedAcc; long ts;
    public Object copy() {
      Gps g = new Gps(); g.lat = lat; g.lon = lon; g.speed = speed; g.heading = heading; g.alt = alt;
      g.bearing = bearing; g.hAcc = hAcc; g.vAcc = vAcc; g.speedAcc = speedAcc; g.ts = ts; return g;
    }
  }

  static final class Mot implements Copyable {
    final double[] v = new double[9]; boolean flag; long ts;
    public Object copy() {
      Mot m = new Mot(); System.arraycopy(v, 0, m.v, 0, 9); m.flag = flag; m.ts = ts; return m;
    }
  }

  static final class EvData implements Copyable, Owner {
    String detectorId = "";
    final long events = put(new Vec());
    public Object copy() {
      EvData d = new EvData(); d.detectorId = detectorId;
      copyInto(at(events), at(d.events)); return d;
    }
    public void release() { free(events); }
  }

  /** std::vector of structs: the handles of its own copies. */
  static final class Vec extends ArrayList<Long> implements Owner {
    public void release() { for (long h : this) free(h); clear(); }
  }

  static void copyInto(Vec from, Vec to) {
    to.release();
    for (long h : from) to.add(put(((Copyable) at(h)).copy()));
  }

  static final class Sensors {
    boolean accel, gyro, gravity, magnet, proximity, gps;
  }

  static final class LogCfg {
    int level = LogLevel.LOGLEVEL_INFO.getValue();
    long sink;
  }

  static final class ProcCfg {
    String deviceType = "", countryCode = "";
    LogCfg log = new LogCfg();
    Sensors sensors;
  }

  static final class TripInfo {
    double distance; String countryCode = ""; long nonIdleMs; short left, right;
  }

  static final class Score {
    double brake = -1, accel = -1, turn = -1, phone = -1, speeding = -1, overall = -1;
    int brakeR = -1, accelR = -1, turnR = -1, phoneR = -1, speedingR = -1;
  }

  static final class Trail {
    double lat, lon; long ts; short course; boolean speedLimitMark;
  }

  static final class Stats {
    double mountFraction = -1, pgrFraction = -1; long nonIdleMs;
  }

  static final class Director { Object target; }

  static void upcallTarget(long director, Object target) {
    ((Director) at(director)).target = target;
  }

  static void log(LogCfg cfg, LogLevel level, String where, String msg) {
    if (cfg == null || cfg.sink == 0 || level.getValue() < cfg.level) {
      return;
    }
    CLoggerSinkIf sink = (CLoggerSinkIf) ((Director) at(cfg.sink)).target;
    switch (level) {
      case LOGLEVEL_DEBUG: sink.logDebug(where, msg); break;
      case LOGLEVEL_INFO: sink.logInfo(where, msg); break;
      case LOGLEVEL_WARN: sink.logWarn(where, msg); break;
      default: sink.logError(where, msg); break;
    }
  }

  // ---------------------------------------------------------------- detector names and keys
  static final String TURN_TYPE_KEY = "turn_type";
  static final String DVP_FEATURE = "dvp_features_v1";
  static final String STOP_SIGN_DETECTOR = "stop_sign_violation";
  static final String SPEEDING_DETECTOR = "overspeeding";
  static final Map<Integer, String> DETECTOR_IDS = new HashMap<>();
  static {
    DETECTOR_IDS.put(EventType2.HardBrake.getValue(), "hard_brake");
    DETECTOR_IDS.put(EventType2.AggressiveAcceleration.getValue(), "rapid_acceleration");
    DETECTOR_IDS.put(EventType2.OverSpeeding.getValue(), SPEEDING_DETECTOR);
    DETECTOR_IDS.put(EventType2.HardTurn.getValue(), "hard_turn");
    DETECTOR_IDS.put(EventType2.PhoneUse.getValue(), "phone_use");
    DETECTOR_IDS.put(EventType2.Collision.getValue(), "collision");
  }

  public static String CHardTurnEvent_turnTypeKey() { return TURN_TYPE_KEY; }

  /** "left" is HARD_LEFT (0), "right" is HARD_RIGHT (1); anything else is -1. */
  public static int CHardTurnEvent_turnTypeFromString(String s) {
    return "left".equals(s) ? 0 : "right".equals(s) ? 1 : -1;
  }

  /** Name of the driver-vs-passenger feature set in a trip's features. */
  public static String s609cb12() { return DVP_FEATURE; }

  /** Id of the stop-sign detector. */
  public static String s7acb02f() { return STOP_SIGN_DETECTOR; }

  /** True for the detector that takes speed-limit settings (the speeding detector). */
  public static boolean sbbbf9d0(String detectorId) { return SPEEDING_DETECTOR.equals(detectorId); }

  // ---------------------------------------------------------------- thresholds
  static final Map<String, Long> DEFAULTS = new LinkedHashMap<>();
  static {
    DEFAULTS.put("hard_brake_cmps2", 300L);        // deceleration for a hard brake
    DEFAULTS.put("rapid_accel_cmps2", 250L);       // acceleration for a rapid acceleration
    DEFAULTS.put("speeding_margin_cmps", 0L);      // speed above the limit before it counts
    DEFAULTS.put("turn_rate_cdeg_s", 500L);        // bearing change rate of a turn
    DEFAULTS.put("turn_min_deg", 45L);             // total bearing change of a counted turn
    DEFAULTS.put("hard_turn_cmps2", 350L);         // lateral acceleration of a hard turn
    DEFAULTS.put("turn_min_speed_cmps", 300L);     // slower bearing changes are ignored
    DEFAULTS.put("collision_cmps2", 2500L);        // acceleration spike of a collision
    DEFAULTS.put("idle_speed_cmps", 100L);         // below it the vehicle stands
    DEFAULTS.put("pause_ms", 60000L);              // standing this long pauses the trip
    DEFAULTS.put("phone_use_taps", 3L);            // taps that make a phone use
    DEFAULTS.put("phone_use_gap_ms", 30000L);      // longer gaps end a phone use
    DEFAULTS.put("walking_min_cmps", 50L);
    DEFAULTS.put("walking_max_cmps", 250L);
    DEFAULTS.put("walking_ms", 30000L);            // time at walking speed before walking starts
    DEFAULTS.put("trail_distance_m", 200L);
    DEFAULTS.put("trail_course_deg", 20L);
    DEFAULTS.put("speed_limit_mark_m", 1000L);     // spacing of speed-limit query marks
    DEFAULTS.put("steady_gyro_mrad_s", 100L);      // below it the phone counts as mounted
  }

  // ---------------------------------------------------------------- trip processor
  static final class Proc {
    final ProcCfg cfg;
    final long callback;
    final Map<String, Long> options = new HashMap<>(DEFAULTS);
    final TreeMap<Long, Double> limits = new TreeMap<>();
    final Map<String, String> features = new LinkedHashMap<>();
    final LinkedHashSet<String> eventNames = new LinkedHashSet<>();
    final LinkedHashSet<String> labels = new LinkedHashSet<>();
    long dataSource;
    boolean running, complete;
    int startMode, endReason;
    long startTs = -1, endTs = -1, firstFixTs = -1, lastTs = -1, standingSince = -1, fedBytes;
    Gps prev;
    double distance, maxSpeed, pgrDistance;
    long nonIdleMs; int fixes, leftTurns, rightTurns, phoneUses;
    // open episodes
    Ev brake, accel, speeding, collision;
    double brakePeak, accelPeak, speedLimit, speedMax, speedSum, collisionPeak; int speedN;
    double turnDeg, turnPeak; long turnStart = -1; Gps turnFrom;
    final List<Long> taps = new ArrayList<>(); double tapDistance;
    long walkSince = -1; boolean walking;
    Trail lastTrail; double trailAt, markAt = -1; boolean lastFixInTrail; Double lastLimit;
    long motionMoving, motionSteady;

    Proc(ProcCfg cfg, long callback) { this.cfg = cfg; this.callback = callback; }

    double opt(String key) { return options.get(key); }

    boolean has(boolean needsGps, boolean needsAccel) {
      Sensors s = cfg.sensors;
      return s == null || ((!needsGps || s.gps) && (!needsAccel || s.accel));
    }

    CTripProcessorCallbackIf cb() {
      return callback == 0 ? null : (CTripProcessorCallbackIf) ((Director) at(callback)).target;
    }

    void start(long ts, int mode) {
      if (running) return;
      running = true; complete = false; startTs = ts; startMode = mode;
      log(cfg.log, LogLevel.LOGLEVEL_INFO, "TripProcessor", "trip started at " + ts);
    }

    void emit(Ev e) {
      String id = DETECTOR_IDS.get(e.type);
      e.detectorId = id;
      eventNames.add(id);
      log(cfg.log, LogLevel.LOGLEVEL_DEBUG, "TripProcessor",
          "event " + EventType2.fromValue(e.type) + " " + e.ts + "-" + e.tsEnd + " " + e.data);
      CTripProcessorCallbackIf cb = cb();
      long h = put(e);
      try {
        if (cb != null) cb.saveEvent(new CEvent(h, false));
      } finally {
        free(h);
      }
    }

    Ev open(int type, Gps at) {
      Ev e = new Ev(); e.type = type; e.ts = at.ts; e.latS = at.lat; e.lonS = at.lon;
      e.severity = AvailabilityLevel.NOT_AVAILABLE.getValue(); return e;
    }

    void close(Ev e, Gps at) {
      e.tsEnd = at.ts; e.latE = at.lat; e.lonE = at.lon;
    }

    void trail(Gps g, boolean mark) {
      Trail t = new Trail(); t.lat = g.lat; t.lon = g.lon; t.ts = g.ts; t.course = (short) g.bearing;
      t.speedLimitMark = mark;
      lastTrail = t; trailAt = distance; lastFixInTrail = true;
      if (mark) markAt = distance;
      CTripProcessorCallbackIf cb = cb();
      long h = put(t);
      try {
        if (cb != null) cb.saveTripTrailPoint(new CTripTrailPoint(h, false));
      } finally {
        free(h);
      }
    }

    void gps(Gps g) {
      if (!running || g.ts <= lastTs) return;
      if (g.speed < 0) { // unknown speed: taken from the distance to the previous fix
        g = (Gps) g.copy();
        g.speed = prev == null ? 0 : haversine(prev.lat, prev.lon, g.lat, g.lon) * 1000 / (g.ts - prev.ts);
      }
      if (firstFixTs < 0) firstFixTs = g.ts;
      lastTs = g.ts; fixes++;
      maxSpeed = Math.max(maxSpeed, g.speed);
      double idle = opt("idle_speed_cmps") / 100;
      if (g.speed < idle) {
        if (standingSince < 0) standingSince = g.ts;
      } else {
        standingSince = -1;
      }
      lastFixInTrail = false;
      if (prev != null) {
        double dt = (g.ts - prev.ts) / 1000.0;
        double d = haversine(prev.lat, prev.lon, g.lat, g.lon);
        distance += d;
        if (g.speed >= idle || prev.speed >= idle) nonIdleMs += g.ts - prev.ts;
        double a = (g.speed - prev.speed) / dt;
        // hard brake and rapid acceleration: a run of samples past the threshold is one event
        if (a <= -opt("hard_brake_cmps2") / 100) {
          if (brake == null) { brake = open(EventType2.HardBrake.getValue(), prev); brakePeak = 0; }
          brakePeak = Math.min(brakePeak, a); close(brake, g);
        } else endBrake();
        if (a >= opt("rapid_accel_cmps2") / 100) {
          if (accel == null) { accel = open(EventType2.AggressiveAcceleration.getValue(), prev); accelPeak = 0; }
          accelPeak = Math.max(accelPeak, a); close(accel, g);
        } else endAccel();
        turn(prev, g, dt);
      }
      speeding(g);
      walking(g);
      if (collision != null && g.speed < idle) endCollision(g);
      boolean mark = markAt < 0 || distance - markAt >= opt("speed_limit_mark_m")
          || !Objects.equals(lastLimit, limitAt(g.ts));
      lastLimit = limitAt(g.ts);
      if (lastTrail == null || mark || distance - trailAt >= opt("trail_distance_m")
          || Math.abs(angle(g.bearing - lastTrail.course)) >= opt("trail_course_deg")) {
        trail(g, mark);
      }
      prev = g;
    }

    void endBrake() {
      if (brake == null) return;
      brake.severity = level(-brakePeak, opt("hard_brake_cmps2") / 100);
      brake.data = String.format(Locale.US, "{\"magnitude_mps2\":%.3f}", brakePeak);
      Ev e = brake; brake = null; emit(e);
    }

    void endAccel() {
      if (accel == null) return;
      accel.severity = level(accelPeak, opt("rapid_accel_cmps2") / 100);
      accel.data = String.format(Locale.US, "{\"magnitude_mps2\":%.3f}", accelPeak);
      Ev e = accel; accel = null; emit(e);
    }

    void turn(Gps from, Gps g, double dt) {
      double dh = angle(g.bearing - from.bearing);
      boolean turning = g.speed >= opt("turn_min_speed_cmps") / 100
          && Math.abs(dh) / dt >= opt("turn_rate_cdeg_s") / 100;
      // a turn ends when the bearing stops changing or turns the other way
      if (!turning || (turnStart >= 0 && Math.signum(dh) != Math.signum(turnDeg))) endTurn(from);
      if (!turning) return;
      if (turnStart < 0) { turnStart = from.ts; turnFrom = from; turnDeg = 0; turnPeak = 0; }
      turnDeg += dh;
      // lateral acceleration = speed times turn rate
      turnPeak = Math.max(turnPeak, g.speed * Math.toRadians(Math.abs(dh)) / dt);
    }

    void endTurn(Gps end) {
      if (turnStart < 0) return;
      turnStart = -1;
      if (Math.abs(turnDeg) < opt("turn_min_deg")) return;
      boolean left = turnDeg < 0;
      CTripProcessorCallbackIf cb = cb();
      if (left) leftTurns++; else rightTurns++;
      if (cb != null) { if (left) cb.leftTurnDetected(); else cb.rightTurnDetected(); }
      if (turnPeak >= opt("hard_turn_cmps2") / 100) {
        Ev e = open(EventType2.HardTurn.getValue(), turnFrom);
        close(e, end);
        e.severity = level(turnPeak, opt("hard_turn_cmps2") / 100);
        e.data = String.format(Locale.US, "{\"%s\":\"%s\",\"magnitude_mps2\":%.3f,\"turn_deg\":%.1f}",
            TURN_TYPE_KEY, left ? "left" : "right", turnPeak, turnDeg);
        emit(e);
      }
    }

    Double limitAt(long ts) {
      Map.Entry<Long, Double> e = limits.floorEntry(ts);
      return e == null ? null : e.getValue();
    }

    void speeding(Gps g) {
      Double limit = limitAt(g.ts);
      if (limit != null && g.speed > limit + opt("speeding_margin_cmps") / 100) {
        if (speeding != null && speedLimit != limit) endSpeeding();
        if (speeding == null) {
          speeding = open(EventType2.OverSpeeding.getValue(), g);
          speedLimit = limit; speedMax = 0; speedSum = 0; speedN = 0;
        }
        speedMax = Math.max(speedMax, g.speed); speedSum += g.speed; speedN++;
        close(speeding, g);
      } else {
        endSpeeding();
      }
    }

    void endSpeeding() {
      if (speeding == null) return;
      double limit = speedLimit, mph = 2.2369362920544;
      speeding.severity = level(speedMax - limit, limit * 0.1);
      speeding.data = String.format(Locale.US,
          "{\"speed_limit_mph\":%.2f,\"max_user_speed_mph\":%.2f,\"user_speed_mph\":%.2f}",
          limit * mph, speedMax * mph, speedSum / speedN * mph);
      Ev e = speeding; speeding = null; emit(e);
    }

    void walking(Gps g) {
      boolean walkSpeed = g.speed >= opt("walking_min_cmps") / 100 && g.speed <= opt("walking_max_cmps") / 100;
      CTripProcessorCallbackIf cb = cb();
      if (walkSpeed) {
        if (walkSince < 0) walkSince = g.ts;
        if (!walking && g.ts - walkSince >= opt("walking_ms")) {
          walking = true; labels.add("walking");
          if (cb != null) cb.walkingDetected(walkSince);
        }
      } else {
        walkSince = -1;
        if (walking && g.speed > opt("walking_max_cmps") / 100) stopWalking(g.ts);
      }
    }

    void stopWalking(long ts) {
      walking = false;
      CTripProcessorCallbackIf cb = cb();
      if (cb != null) cb.walkingStopped(ts);
    }

    /** Accelerometer sample: a spike past the threshold at driving speed is a collision. */
    void accel(long ts, double x, double y, double z) {
      if (!running) return;
      double spike = Math.abs(Math.sqrt(x * x + y * y + z * z) - 9.80665);
      double limit = opt("collision_cmps2") / 100;
      if (spike < limit) return;
      if (collision == null) {
        if (prev == null || prev.speed < opt("idle_speed_cmps") / 100) return;
        collision = open(EventType2.Collision.getValue(), prev);
        collision.ts = ts; collision.tsEnd = ts; collisionPeak = spike;
        collisionEvent(1, false);
      } else {
        collisionPeak = Math.max(collisionPeak, spike);
      }
    }

    void collisionEvent(int callbackType, boolean hadPrev) {
      double spike = collisionPeak, limit = opt("collision_cmps2") / 100;
      Ev e = (Ev) collision.copy();
      e.severity = level(spike, limit);
      e.data = String.format(Locale.US,
          "{\"magnitude_mps2\":%.3f,\"confidence\":%d,\"callback_type\":%d,\"had_prev_callback\":%b}",
          spike, Math.min(100, Math.round(50 * spike / limit)), callbackType, hadPrev);
      labels.add("collision");
      emit(e);
    }

    void endCollision(Gps at) {
      if (at != null) close(collision, at);
      collisionEvent(2, true);
      collision = null;
    }

    void gyro(double x, double y, double z) {
      if (!running || prev == null || prev.speed < opt("idle_speed_cmps") / 100) return;
      motionMoving++;
      if (Math.sqrt(x * x + y * y + z * z) < opt("steady_gyro_mrad_s") / 1000) motionSteady++;
    }

    void tap(long ts) {
      if (!taps.isEmpty() && ts - taps.get(taps.size() - 1) > opt("phone_use_gap_ms")) endPhoneUse();
      if (prev == null || prev.speed < opt("idle_speed_cmps") / 100) return;
      if (taps.isEmpty()) tapDistance = distance;
      taps.add(ts);
    }

    void endPhoneUse() {
      if (taps.size() >= opt("phone_use_taps") && prev != null) {
        Ev e = open(EventType2.PhoneUse.getValue(), prev);
        e.ts = taps.get(0); e.tsEnd = taps.get(taps.size() - 1);
        e.latE = prev.lat; e.lonE = prev.lon;
        e.severity = level(taps.size(), opt("phone_use_taps"));
        e.data = String.format(Locale.US, "{\"taps\":%d}", taps.size());
        pgrDistance += distance - tapDistance;
        phoneUses++;
        emit(e);
      }
      taps.clear();
    }

    void end(long ts, int reason) {
      if (!running) return;
      if (fixes == 0 && dataSource != 0) replayFromSource(ts);
      endBrake(); endAccel(); endSpeeding(); endPhoneUse();
      if (prev != null) endTurn(prev);
      if (collision != null) endCollision(null);
      if (walking) stopWalking(ts);
      if (prev != null && !lastFixInTrail) trail(prev, false);
      running = false; complete = true; endTs = ts; endReason = reason;
      features.put("distance_m", value(fmt(distance)));
      features.put("duration_ms", value(String.valueOf(firstFixTs < 0 ? 0 : lastTs - firstFixTs)));
      features.put("non_idle_ms", value(String.valueOf(nonIdleMs)));
      features.put("max_speed_mps", value(fmt(maxSpeed)));
      features.put("gps_count", value(String.valueOf(fixes)));
      features.put("start_mode", value(String.valueOf(startMode)));
      features.put("end_reason", value(String.valueOf(endReason)));
      features.put(DVP_FEATURE, String.format(Locale.US,
          "{\"device_type\":\"%s\",\"distance_m\":%.1f,\"non_idle_ms\":%d,\"phone_uses\":%d,"
              + "\"mount_fraction\":%.3f,\"left_turns\":%d,\"right_turns\":%d}",
          cfg.deviceType, distance, nonIdleMs, phoneUses, mountFraction(), leftTurns, rightTurns));
      labels.add(fixes == 0 ? "no_gps" : maxSpeed > opt("walking_max_cmps") / 100 ? "drive" : "non_drive");
      log(cfg.log, LogLevel.LOGLEVEL_INFO, "TripProcessor",
          "trip ended at " + ts + ", distance " + fmt(distance) + " m");
    }

    /** A trip that was fed no GPS reads the fixes of its time range from the data source. */
    void replayFromSource(long ts) {
      CGpsList list = ((CDataSourceIf) ((Director) at(dataSource)).target)
          .getGps(startTs, ts, true, Integer.MAX_VALUE);
      try {
        for (long h : (Vec) at(CGpsList.getCPtr(list))) gps((Gps) at(h));
      } finally {
        list.delete();
      }
    }

    double mountFraction() {
      return motionMoving == 0 ? -1 : (double) motionSteady / motionMoving;
    }
  }

  static String fmt(double v) { return String.format(Locale.US, "%.3f", v); }
  /** A trip feature is a JSON object (the SDK stores each one as a debug record). */
  static String value(String v) { return "{\"value\":" + v + "}"; }

  /** LOW up to twice the threshold, HIGH beyond. */
  static int level(double value, double threshold) {
    return (value >= 2 * threshold ? AvailabilityLevel.HIGH : AvailabilityLevel.LOW).getValue();
  }

  static double angle(double deg) {
    double a = ((deg % 360) + 540) % 360 - 180;
    return a == -180 ? 180 : a;
  }

  static double haversine(double lat1, double lon1, double lat2, double lon2) {
    double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
    double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
    double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
    return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
  }

  static Proc proc(long p) { return at(p); }

  static int status(Proc p, boolean needsGps, boolean needsAccel) {
    return (p.has(needsGps, needsAccel) ? ComponentStatusCode.OK : ComponentStatusCode.ERR_COMPONENT_NOT_SUPPORTED).ordinal();
  }

  static int enable(boolean available) {
    return (available ? EnableStatusCode.OK : EnableStatusCode.ERR_COMPONENT_NOT_SUPPORTED).ordinal();
  }

  static int metric(Proc p, String name) {
    Sensors s = p.cfg.sensors;
    switch (name) {
      case "accel": case "motion": return enable(s == null || s.accel);
      case "gyro": return enable(s == null || s.gyro);
      case "magnet": return enable(s == null || s.magnet);
      case "gps": case "speed": return enable(s == null || s.gps);
      default: return EnableStatusCode.ERR_COMPONENT_NOT_SUPPORTED.ordinal();
    }
  }

  public static long new_s9cad45b(long cfg, CTripProcessor.Config c, long cb, CTripProcessorCallbackIf callback) {
    ProcCfg from = at(cfg), copy = new ProcCfg();
    copy.deviceType = from.deviceType; copy.countryCode = from.countryCode;
    copy.log.level = from.log.level; copy.log.sink = from.log.sink; copy.sensors = from.sensors;
    return put(new Proc(copy, cb));
  }
  public static void delete_s9cad45b(long p) { free(p); }
  public static long new_s9cad45b_Config() { return put(new ProcCfg()); }
  public static void delete_s9cad45b_Config(long p) { free(p); }
  public static void s9cad45b_Config_countryCode_set(long p, CTripProcessor.Config c, String v) { ((ProcCfg) at(p)).countryCode = v; }
  public static void s9cad45b_Config_deviceType_set(long p, CTripProcessor.Config c, String v) { ((ProcCfg) at(p)).deviceType = v; }
  public static void s9cad45b_Config_loggerConfig_set(long p, CTripProcessor.Config c, long l, CLoggerConfig v) {
    LogCfg from = at(l), to = ((ProcCfg) at(p)).log; to.level = from.level; to.sink = from.sink;
  }
  public static void s9cad45b_Config_sensors_set(long p, CTripProcessor.Config c, long s, CSensors v) {
    if (s == 0) { ((ProcCfg) at(p)).sensors = null; return; }
    Sensors from = at(s), to = new Sensors();
    to.accel = from.accel; to.gyro = from.gyro; to.gravity = from.gravity; to.magnet = from.magnet;
    to.proximity = from.proximity; to.gps = from.gps;
    ((ProcCfg) at(p)).sensors = to;
  }

  /** startTrip: starts now unless a trip is running. */
  public static void s9cad45b_s092d604(long p, CTripProcessor o) { proc(p).start(System.currentTimeMillis(), TripStartMode.UNKNOWN.getValue()); }
  /** setListener(atTimestamp, mode): starts the trip at the given time with its start mode. */
  public static void s9cad45b_s2fc397f(long p, CTripProcessor o, long ts, int mode) { proc(p).start(ts, mode); }
  /** endTrip: ends at the last fix (or now without one). */
  public static void s9cad45b_sbb38267(long p, CTripProcessor o) {
    Proc t = proc(p); t.end(t.lastTs >= 0 ? t.lastTs : System.currentTimeMillis(), TripEndReason.UNKNOWN.getValue());
  }
  /** processGpsAt(atTimestamp, gps, reason): takes the last fix (if any) and ends the trip then. */
  public static void s9cad45b_s3c421d5(long p, CTripProcessor o, long ts, long g, CGps gps, int reason) {
    if (g != 0) proc(p).gps((Gps) at(g));
    proc(p).end(ts, reason);
  }
  public static boolean s9cad45b_sa7afadf(long p, CTripProcessor o) { return proc(p).complete; }
  public static boolean s9cad45b_s6746d52(long p, CTripProcessor o) { return proc(p).running; }
  public static boolean s9cad45b_s71a2322(long p, CTripProcessor o) {
    Proc t = proc(p); return t.running && t.standingSince >= 0 && t.lastTs - t.standingSince >= t.opt("pause_ms");
  }
  public static void s9cad45b_sc6e7a1c(long p, CTripProcessor o, long g, CGps gps) { proc(p).gps((Gps) at(g)); }
  /** setGps (high-frequency fixes): the same path; a fix not newer than the last one is skipped. */
  public static void s9cad45b_sd0127f3(long p, CTripProcessor o, long g, CGps gps) { proc(p).gps((Gps) at(g)); }
  /** setSpeedAt(timestamp, limit): the speed limit in m/s from that time on. */
  public static void s9cad45b_s89b7118__SWIG_1(long p, CTripProcessor o, long ts, double limit) { proc(p).limits.put(ts, limit); }
  public static void s9cad45b_s5f34d99(long p, CTripProcessor o, long m, CMotion motion) {
    Mot mo = at(m); Proc t = proc(p);
    t.accel(mo.ts, mo.v[0], mo.v[1], mo.v[2]);
    t.gyro(mo.v[3], mo.v[4], mo.v[5]);
  }
  /** feedData: opaque data for the running trip (counted in the features); false when no trip runs. */
  public static boolean s9cad45b_s49238d5(long p, CTripProcessor o, byte[] data) {
    Proc t = proc(p);
    if (!t.running || data == null || data.length == 0) return false;
    t.fedBytes += data.length; t.features.put("fed_bytes", value(String.valueOf(t.fedBytes)));
    return true;
  }
  public static int s9cad45b_sd4a02a3__SWIG_0(long p, CTripProcessor o, String name) { return metric(proc(p), name); }
  /** processData("screen_tap", 8-byte timestamp) feeds a tap; other names are not supported. */
  public static int s9cad45b_sd4a02a3__SWIG_1(long p, CTripProcessor o, String name, byte[] data) {
    Proc t = proc(p);
    if (!"screen_tap".equals(name) || data == null || data.length < 8) return EnableStatusCode.ERR_COMPONENT_NOT_SUPPORTED.ordinal();
    if (!t.running) return EnableStatusCode.ERR_OTHER.ordinal();
    t.tap(ByteBuffer.wrap(data).getLong());
    return EnableStatusCode.OK.ordinal();
  }
  public static int s9cad45b_sf2f3614(long p, CTripProcessor o, long ds, CDataSourceIf source) {
    proc(p).dataSource = ds; return EnableStatusCode.OK.ordinal();
  }
  /** Changes a threshold; false for a name that is not one. */
  public static boolean s9cad45b_se4eb826(long p, CTripProcessor o, String name, long value) {
    Proc t = proc(p);
    if (!t.options.containsKey(name)) return false;
    t.options.put(name, value); return true;
  }
  public static int s9cad45b_s0486cb0(long p, CTripProcessor o) { return status(proc(p), true, false); }
  public static int s9cad45b_sb521f9d(long p, CTripProcessor o) { return status(proc(p), true, false); }
  public static int s9cad45b_s5abf553(long p, CTripProcessor o) { return status(proc(p), true, false); }
  public static int s9cad45b_s7ca687e(long p, CTripProcessor o) { return status(proc(p), true, false); }
  public static int s9cad45b_sce86399(long p, CTripProcessor o) { return status(proc(p), true, false); }
  public static int s9cad45b_sc9a0730(long p, CTripProcessor o) { return status(proc(p), true, false); }
  public static int s9cad45b_s59c230a(long p, CTripProcessor o) { return status(proc(p), true, false); }
  public static int s9cad45b_s5ca2cda(long p, CTripProcessor o) { return status(proc(p), false, false); }
  public static int s9cad45b_s4f2aa1a(long p, CTripProcessor o) { return metric(proc(p), "accel"); }
  public static int s9cad45b_s8f46379(long p, CTripProcessor o) { return metric(proc(p), "gyro"); }
  public static int s9cad45b_s774d518(long p, CTripProcessor o) { return metric(proc(p), "magnet"); }
  public static int s9cad45b_sb441ca9(long p, CTripProcessor o) { return metric(proc(p), "speed"); }
  public static int s9cad45b_s6719a59(long p, CTripProcessor o) { return metric(proc(p), "gps"); }
  public static int s9cad45b_sb0f8bca(long p, CTripProcessor o) { return metric(proc(p), "motion"); }
  public static long s9cad45b_sdb6b31d(long p, CTripProcessor o) { return put(new ArrayList<>(proc(p).labels)); }
  public static long s9cad45b_s94fdfd0(long p, CTripProcessor o) { return put(new ArrayList<>(proc(p).eventNames)); }
  public static long s9cad45b_s6c7db63(long p, CTripProcessor o) { return put(new LinkedHashMap<>(proc(p).features)); }
  public static long s9cad45b_scba4555(long p, CTripProcessor o) {
    Proc t = proc(p); Stats s = new Stats();
    s.nonIdleMs = t.nonIdleMs; s.mountFraction = t.mountFraction();
    s.pgrFraction = t.distance > 0 ? t.pgrDistance / t.distance : -1;
    return put(s);
  }

  // TripStats
  public static long new_s9cad45b_s463a0dd() { return put(new Stats()); }
  public static void delete_s9cad45b_s463a0dd(long p) { free(p); }
  public static double s9cad45b_s463a0dd_mountFraction_get(long p, CTripProcessor.TripStats o) { return ((Stats) at(p)).mountFraction; }
  public static long s9cad45b_s463a0dd_nonIdleTimeMilliseconds_get(long p, CTripProcessor.TripStats o) { return ((Stats) at(p)).nonIdleMs; }
  public static double s9cad45b_s463a0dd_pgrDistanceFraction_get(long p, CTripProcessor.TripStats o) { return ((Stats) at(p)).pgrFraction; }

  // CSensorsBufferedForwarder: groups of (flag, timestamp, x, y, z)
  public static long new_CSensorsBufferedForwarder(long p, CTripProcessor o) { return put(new long[] {p}); }
  public static void delete_CSensorsBufferedForwarder(long p) { free(p); }

  static void forward(long f, Object[] g) {
    Proc t = proc(((long[]) at(f))[0]);
    for (int i = 0; i < g.length; i += 5) {
      long ts = (Long) g[i + 1];
      if (ts < 0) continue;
      double x = (Double) g[i + 2], y = (Double) g[i + 3], z = (Double) g[i + 4];
      if ((Boolean) g[i]) t.accel(ts, x, y, z); else t.gyro(x, y, z);
    }
  }

  public static void CSensorsBufferedForwarder_process100HzData__SWIG_0(long f, CSensorsBufferedForwarder o,
      boolean a1, long t1, double x1, double y1, double z1, boolean a2, long t2, double x2, double y2, double z2,
      boolean a3, long t3, double x3, double y3, double z3) {
    forward(f, new Object[] {a1, t1, x1, y1, z1, a2, t2, x2, y2, z2, a3, t3, x3, y3, z3});
  }

  public static void CSensorsBufferedForwarder_process100HzData__SWIG_1(long f, CSensorsBufferedForwarder o,
      boolean a1, long t1, double x1, double y1, double z1, boolean a2, long t2, double x2, double y2, double z2,
      boolean a3, long t3, double x3, double y3, double z3, boolean a4, long t4, double x4, double y4, double z4,
      boolean a5, long t5, double x5, double y5, double z5, boolean a6, long t6, double x6, double y6, double z6) {
    forward(f, new Object[] {a1, t1, x1, y1, z1, a2, t2, x2, y2, z2, a3, t3, x3, y3, z3,
        a4, t4, x4, y4, z4, a5, t5, x5, y5, z5, a6, t6, x6, y6, z6});
  }

  public static void CSensorsBufferedForwarder_process100HzData__SWIG_2(long f, CSensorsBufferedForwarder o,
      boolean a1, long t1, double x1, double y1, double z1, boolean a2, long t2, double x2, double y2, double z2,
      boolean a3, long t3, double x3, double y3, double z3, boolean a4, long t4, double x4, double y4, double z4,
      boolean a5, long t5, double x5, double y5, double z5, boolean a6, long t6, double x6, double y6, double z6,
      boolean a7, long t7, double x7, double y7, double z7, boolean a8, long t8, double x8, double y8, double z8,
      boolean a9, long t9, double x9, double y9, double z9, boolean a10, long t10, double x10, double y10, double z10) {
    forward(f, new Object[] {a1, t1, x1, y1, z1, a2, t2, x2, y2, z2, a3, t3, x3, y3, z3,
        a4, t4, x4, y4, z4, a5, t5, x5, y5, z5, a6, t6, x6, y6, z6, a7, t7, x7, y7, z7,
        a8, t8, x8, y8, z8, a9, t9, x9, y9, z9, a10, t10, x10, y10, z10});
  }

  // ---------------------------------------------------------------- directors
  // The base-class virtuals do nothing; the processor calls the Java object set by director_connect.
  public static long new_CTripProcessorCallbackIf() { return put(new Director()); }
  public static void delete_CTripProcessorCallbackIf(long p) { free(p); }
  /**
   * ownMem and weak are ignored, and change_ownership below does nothing: the table holds the Java
   * object strongly until delete_, where a SWIG director switches between a weak and a strong
   * global reference.
   */
  public static void CTripProcessorCallbackIf_director_connect(CTripProcessorCallbackIf self, long p, boolean ownMem, boolean weak) { upcallTarget(p, self); }
  public static void CTripProcessorCallbackIf_change_ownership(CTripProcessorCallbackIf self, long p, boolean take) { }
  public static void CTripProcessorCallbackIf_walkingDetected(long p, CTripProcessorCallbackIf o, long ts) { }
  public static void CTripProcessorCallbackIf_walkingStopped(long p, CTripProcessorCallbackIf o, long ts) { }
  public static void CTripProcessorCallbackIf_saveEvent(long p, CTripProcessorCallbackIf o, long e, CEvent ev) { }
  public static void CTripProcessorCallbackIf_saveTripTrailPoint(long p, CTripProcessorCallbackIf o, long t, CTripTrailPoint tp) { }
  public static void CTripProcessorCallbackIf_leftTurnDetected(long p, CTripProcessorCallbackIf o) { }
  public static void CTripProcessorCallbackIf_leftTurnDetectedSwigExplicitCTripProcessorCallbackIf(long p, CTripProcessorCallbackIf o) { }
  public static void CTripProcessorCallbackIf_rightTurnDetected(long p, CTripProcessorCallbackIf o) { }
  public static void CTripProcessorCallbackIf_rightTurnDetectedSwigExplicitCTripProcessorCallbackIf(long p, CTripProcessorCallbackIf o) { }

  public static long new_CLoggerSinkIf() { return put(new Director()); }
  public static void delete_CLoggerSinkIf(long p) { free(p); }
  public static void CLoggerSinkIf_director_connect(CLoggerSinkIf self, long p) { upcallTarget(p, self); }

  public static long new_CDataSourceIf() { return put(new Director()); }
  public static void delete_CDataSourceIf(long p) { free(p); }
  public static void CDataSourceIf_director_connect(CDataSourceIf self, long p) { upcallTarget(p, self); }

  // ---------------------------------------------------------------- scorer
  static final class ScorerCfg { LogCfg log = new LogCfg(); }

  public static long new_s300530c_Config() { return put(new ScorerCfg()); }
  public static void delete_s300530c_Config(long p) { free(p); }
  public static void s300530c_Config_loggerConfig_set(long p, CTripScorer.Config c, long l, CLoggerConfig v) {
    LogCfg from = at(l), to = ((ScorerCfg) at(p)).log; to.level = from.level; to.sink = from.sink;
  }
  public static long new_s300530c(long cfg, CTripScorer.Config c) {
    ScorerCfg s = new ScorerCfg();
    if (cfg != 0) { LogCfg from = ((ScorerCfg) at(cfg)).log; s.log.level = from.level; s.log.sink = from.sink; }
    return put(s);
  }
  public static void delete_s300530c(long p) { free(p); }

  /**
   * Scores are fractions (1 is best). Hard brakes and rapid accelerations count per 100 km: score
   * 1 / (1 + rate / 10). Hard turns count against all turns of the trip (per 100 km when it has
   * none). Phone use and speeding count by the share of the non-idle time they last: score
   * 1 - share. A category without distance (or time) has score -1 and rating NA; the overall
   * score is the weighted mean of the others (brake .25, acceleration .15, turn .15, phone use
   * .25, speeding .2).
   */
  public static long s300530c_sff96d81(long scorer, CTripScorer o, long info, CTripInfo i, long list, CEventDataList l) {
    TripInfo t = at(info);
    int brakes = 0, accels = 0, turns = 0; long phoneMs = 0, speedingMs = 0;
    for (long d : (Vec) at(list)) {
      for (long h : (Vec) at(((EvData) at(d)).events)) {
        Ev e = at(h);
        long ms = Math.max(0, e.tsEnd - e.ts);
        if (e.type == EventType2.HardBrake.getValue()) brakes++;
        else if (e.type == EventType2.AggressiveAcceleration.getValue()) accels++;
        else if (e.type == EventType2.HardTurn.getValue()) turns++;
        else if (e.type == EventType2.PhoneUse.getValue()) phoneMs += ms;
        else if (e.type == EventType2.OverSpeeding.getValue()) speedingMs += ms;
      }
    }
    Score s = new Score();
    double per100km = t.distance > 0 ? 100000 / t.distance : -1;
    if (per100km > 0) {
      s.brake = 1 / (1 + brakes * per100km / 10);
      s.accel = 1 / (1 + accels * per100km / 10);
      int allTurns = t.left + t.right;
      s.turn = allTurns > 0 ? 1 - Math.min(1.0, (double) turns / allTurns) : 1 / (1 + turns * per100km / 10);
    }
    if (t.nonIdleMs > 0) {
      s.phone = 1 - Math.min(1.0, (double) phoneMs / t.nonIdleMs);
      s.speeding = 1 - Math.min(1.0, (double) speedingMs / t.nonIdleMs);
    }
    double[] scores = {s.brake, s.accel, s.turn, s.phone, s.speeding};
    double[] weights = {.25, .15, .15, .25, .2};
    double sum = 0, w = 0;
    for (int k = 0; k < scores.length; k++) {
      if (scores[k] >= 0) { sum += scores[k] * weights[k]; w += weights[k]; }
    }
    s.overall = w > 0 ? sum / w : -1;
    s.brakeR = rating(s.brake); s.accelR = rating(s.accel); s.turnR = rating(s.turn);
    s.phoneR = rating(s.phone); s.speedingR = rating(s.speeding);
    log(((ScorerCfg) at(scorer)).log, LogLevel.LOGLEVEL_INFO, "TripScorer",
        "scored " + fmt(t.distance) + " m (" + t.countryCode + "): overall " + fmt(s.overall));
    return put(s);
  }

  static int rating(double score) {
    if (score < 0) return -1; // CountLevel.NA
    return score >= .9 ? 5 : score >= .75 ? 4 : score >= .6 ? 3 : score >= .4 ? 2 : 1;
  }

  public static long new_s9a4b761() { return put(new Score()); }
  public static void delete_s9a4b761(long p) { free(p); }
  public static int s9a4b761_hardBrakeRating_get(long p, CTripScore o) { return ((Score) at(p)).brakeR; }
  public static double s9a4b761_hardBrakeScore_get(long p, CTripScore o) { return ((Score) at(p)).brake; }
  public static int s9a4b761_hardTurnRating_get(long p, CTripScore o) { return ((Score) at(p)).turnR; }
  public static double s9a4b761_hardTurnScore_get(long p, CTripScore o) { return ((Score) at(p)).turn; }
  public static int s9a4b761_overspeedingRating_get(long p, CTripScore o) { return ((Score) at(p)).speedingR; }
  public static double s9a4b761_overspeedingScore_get(long p, CTripScore o) { return ((Score) at(p)).speeding; }
  public static int s9a4b761_phoneUseRating_get(long p, CTripScore o) { return ((Score) at(p)).phoneR; }
  public static double s9a4b761_phoneUseScore_get(long p, CTripScore o) { return ((Score) at(p)).phone; }
  public static int s9a4b761_rapidAccelerationRating_get(long p, CTripScore o) { return ((Score) at(p)).accelR; }
  public static double s9a4b761_rapidAccelerationScore_get(long p, CTripScore o) { return ((Score) at(p)).accel; }
  public static double s9a4b761_zendriveScore_get(long p, CTripScore o) { return ((Score) at(p)).overall; }

  // ---------------------------------------------------------------- CTripInfo
  public static long new_sdd8bb11() { return put(new TripInfo()); }
  public static void delete_sdd8bb11(long p) { free(p); }
  public static void sdd8bb11_countryCode_set(long p, CTripInfo o, String v) { ((TripInfo) at(p)).countryCode = v; }
  public static void sdd8bb11_distance_set(long p, CTripInfo o, double v) { ((TripInfo) at(p)).distance = v; }
  public static void sdd8bb11_nonIdleTimeMillisecond_set(long p, CTripInfo o, long v) { ((TripInfo) at(p)).nonIdleMs = v; }
  public static void sdd8bb11_numTotalLeftTurns_set(long p, CTripInfo o, short v) { ((TripInfo) at(p)).left = v; }
  public static void sdd8bb11_numTotalRightTurns_set(long p, CTripInfo o, short v) { ((TripInfo) at(p)).right = v; }

  // ---------------------------------------------------------------- CTripFeatures
  public static long new_s25154b9() { return put(new LinkedHashMap<String, String>()); }
  public static void delete_s25154b9(long p) { free(p); }
  public static boolean s25154b9_s070c826(long p, CTripFeatures o, String key) { return ((Map<?, ?>) at(p)).containsKey(key); }
  public static String s25154b9_s9905a4d(long p, CTripFeatures o, String key) {
    Object v = ((Map<?, ?>) at(p)).get(key); return v == null ? "" : (String) v;
  }
  public static long s25154b9_s0d8b52c(long p, CTripFeatures o) {
    return put(new ArrayList<>(((Map<String, String>) at(p)).keySet()));
  }

  // ---------------------------------------------------------------- CTripTrailPoint
  public static long new_sbed6706() { return put(new Trail()); }
  public static void delete_sbed6706(long p) { free(p); }
  public static short sbed6706_course_get(long p, CTripTrailPoint o) { return ((Trail) at(p)).course; }
  public static double sbed6706_latitude_get(long p, CTripTrailPoint o) { return ((Trail) at(p)).lat; }
  public static double sbed6706_longitude_get(long p, CTripTrailPoint o) { return ((Trail) at(p)).lon; }
  public static boolean sbed6706_speedLimitMark_get(long p, CTripTrailPoint o) { return ((Trail) at(p)).speedLimitMark; }
  public static long sbed6706_timestamp_get(long p, CTripTrailPoint o) { return ((Trail) at(p)).ts; }

  // ---------------------------------------------------------------- CEvent
  static Ev ev(long p) { return at(p); }
  public static long new_s92b243f__SWIG_0() { return put(new Ev()); }
  public static long new_s92b243f__SWIG_1(long ts, long tsEnd, int type, double latS, double lonS, double latE,
      double lonE, int severity, String detectorId, String data) {
    Ev e = new Ev(); e.ts = ts; e.tsEnd = tsEnd; e.type = type; e.latS = latS; e.lonS = lonS; e.latE = latE;
    e.lonE = lonE; e.severity = severity; e.detectorId = detectorId; e.data = data; return put(e);
  }
  public static void delete_s92b243f(long p) { free(p); }
  public static String s92b243f_data_get(long p, CEvent o) { return ev(p).data; }
  public static void s92b243f_data_set(long p, CEvent o, String v) { ev(p).data = v; }
  public static String s92b243f_eventDetectorId_get(long p, CEvent o) { return ev(p).detectorId; }
  public static void s92b243f_eventDetectorId_set(long p, CEvent o, String v) { ev(p).detectorId = v; }
  public static int s92b243f_eventType_get(long p, CEvent o) { return ev(p).type; }
  public static void s92b243f_eventType_set(long p, CEvent o, int v) { ev(p).type = v; }
  public static double s92b243f_latitudeEnd_get(long p, CEvent o) { return ev(p).latE; }
  public static void s92b243f_latitudeEnd_set(long p, CEvent o, double v) { ev(p).latE = v; }
  public static double s92b243f_latitudeStart_get(long p, CEvent o) { return ev(p).latS; }
  public static void s92b243f_latitudeStart_set(long p, CEvent o, double v) { ev(p).latS = v; }
  public static double s92b243f_longitudeEnd_get(long p, CEvent o) { return ev(p).lonE; }
  public static void s92b243f_longitudeEnd_set(long p, CEvent o, double v) { ev(p).lonE = v; }
  public static double s92b243f_longitudeStart_get(long p, CEvent o) { return ev(p).lonS; }
  public static void s92b243f_longitudeStart_set(long p, CEvent o, double v) { ev(p).lonS = v; }
  public static int s92b243f_severity_get(long p, CEvent o) { return ev(p).severity; }
  public static void s92b243f_severity_set(long p, CEvent o, int v) { ev(p).severity = v; }
  public static long s92b243f_timestampEnd_get(long p, CEvent o) { return ev(p).tsEnd; }
  public static void s92b243f_timestampEnd_set(long p, CEvent o, long v) { ev(p).tsEnd = v; }
  public static long s92b243f_timestamp_get(long p, CEvent o) { return ev(p).ts; }
  public static void s92b243f_timestamp_set(long p, CEvent o, long v) { ev(p).ts = v; }

  // Collision details live in the event's data.
  static String dataField(long p, String key) {
    Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*([-+0-9.eE]+|true|false)").matcher(ev(p).data);
    return m.find() ? m.group(1) : null;
  }
  public static int CCollisionEvent_getCallbackType(long p, CEvent o) {
    String v = dataField(p, "callback_type"); return v == null ? 0 : Integer.parseInt(v);
  }
  public static short CCollisionEvent_getConfidence(long p, CEvent o) {
    String v = dataField(p, "confidence"); return v == null ? 0 : (short) Double.parseDouble(v);
  }
  public static boolean CCollisionEvent_hadPrevCallback(long p, CEvent o) { return "true".equals(dataField(p, "had_prev_callback")); }

  // ---------------------------------------------------------------- CEventData
  public static long new_sf79cf82() { return put(new EvData()); }
  public static void delete_sf79cf82(long p) { free(p); }
  public static String sf79cf82_detectorId_get(long p, CEventData o) { return ((EvData) at(p)).detectorId; }
  public static void sf79cf82_detectorId_set(long p, CEventData o, String v) { ((EvData) at(p)).detectorId = v; }
  public static long sf79cf82_events_get(long p, CEventData o) { return ((EvData) at(p)).events; }
  public static void sf79cf82_events_set(long p, CEventData o, long l, CEventList v) { copyInto(at(l), at(((EvData) at(p)).events)); }

  // ---------------------------------------------------------------- CGps, CMotion, CSensors, CLoggerConfig
  public static long new_s353170c__SWIG_0() { return put(new Gps()); }
  public static long new_s353170c__SWIG_2(double lat, double lon, int alt, double speed, int bearing, int hAcc,
      int vAcc, int speedAcc, long ts, double heading) {
    Gps g = new Gps(); g.lat = lat; g.lon = lon; g.alt = alt; g.speed = speed; g.bearing = bearing; g.hAcc = hAcc;
    g.vAcc = vAcc; g.speedAcc = speedAcc; g.ts = ts; g.heading = heading; return put(g);
  }
  public static void delete_s353170c(long p) { free(p); }
  public static long new_sa5d1081__SWIG_0() { return put(new Mot()); }
  public static long new_sa5d1081__SWIG_1(double v0, double v1, double v2, double v3, double v4, double v5,
      double v6, double v7, double v8, boolean flag, long ts) {
    Mot m = new Mot(); double[] v = {v0, v1, v2, v3, v4, v5, v6, v7, v8};
    System.arraycopy(v, 0, m.v, 0, 9); m.flag = flag; m.ts = ts; return put(m);
  }
  public static void delete_sa5d1081(long p) { free(p); }
  public static long new_s54ab9e5() { return put(new Sensors()); }
  public static void delete_s54ab9e5(long p) { free(p); }
  public static void s54ab9e5_accelerometerAvailable_set(long p, CSensors o, boolean v) { ((Sensors) at(p)).accel = v; }
  public static void s54ab9e5_gpsAvailable_set(long p, CSensors o, boolean v) { ((Sensors) at(p)).gps = v; }
  public static void s54ab9e5_gravityAvailable_set(long p, CSensors o, boolean v) { ((Sensors) at(p)).gravity = v; }
  public static void s54ab9e5_gyroscopeAvailable_set(long p, CSensors o, boolean v) { ((Sensors) at(p)).gyro = v; }
  public static void s54ab9e5_magnetometerAvailable_set(long p, CSensors o, boolean v) { ((Sensors) at(p)).magnet = v; }
  public static void s54ab9e5_proximityAvailable_set(long p, CSensors o, boolean v) { ((Sensors) at(p)).proximity = v; }
  public static long new_sa592488__SWIG_0() { return put(new LogCfg()); }
  public static long new_sa592488__SWIG_1(int level, long sink, CLoggerSinkIf s) {
    LogCfg c = new LogCfg(); c.level = level; c.sink = sink; return put(c);
  }
  public static void delete_sa592488(long p) { free(p); }

  // ---------------------------------------------------------------- vectors
  static Vec vec(long p) { return at(p); }

  static void addAt(Vec v, int i, long e) {
    if (i < 0 || i > v.size()) throw new IndexOutOfBoundsException("vector index out of range");
    v.add(i, put(((Copyable) at(e)).copy()));
  }
  static long getAt(Vec v, int i) {
    if (i < 0 || i >= v.size()) throw new IndexOutOfBoundsException("vector index out of range");
    return v.get(i);
  }
  static long setAt(Vec v, int i, long e) { getAt(v, i); return v.set(i, put(((Copyable) at(e)).copy())); }
  static long removeAt(Vec v, int i) { getAt(v, i); return v.remove(i); }
  static void removeRange(Vec v, int from, int to) {
    if (from < 0 || to > v.size() || from > to) throw new IndexOutOfBoundsException("vector index out of range");
    List<Long> range = v.subList(from, to);
    for (long h : range) free(h);
    range.clear();
  }

  public static long new_CEventList__SWIG_0() { return put(new Vec()); }
  public static void delete_CEventList(long p) { free(p); }
  public static void CEventList_clear(long p, CEventList o) { vec(p).release(); }
  public static void CEventList_doAdd__SWIG_0(long p, CEventList o, long e, CEvent v) { addAt(vec(p), vec(p).size(), e); }
  public static void CEventList_doAdd__SWIG_1(long p, CEventList o, int i, long e, CEvent v) { addAt(vec(p), i, e); }
  public static long CEventList_doGet(long p, CEventList o, int i) { return getAt(vec(p), i); }
  public static long CEventList_doRemove(long p, CEventList o, int i) { return removeAt(vec(p), i); }
  public static void CEventList_doRemoveRange(long p, CEventList o, int from, int to) { removeRange(vec(p), from, to); }
  public static long CEventList_doSet(long p, CEventList o, int i, long e, CEvent v) { return setAt(vec(p), i, e); }
  public static int CEventList_doSize(long p, CEventList o) { return vec(p).size(); }
  public static boolean CEventList_isEmpty(long p, CEventList o) { return vec(p).isEmpty(); }

  public static long new_CEventDataList__SWIG_0() { return put(new Vec()); }
  public static void delete_CEventDataList(long p) { free(p); }
  public static void CEventDataList_clear(long p, CEventDataList o) { vec(p).release(); }
  public static void CEventDataList_doAdd__SWIG_0(long p, CEventDataList o, long e, CEventData v) { addAt(vec(p), vec(p).size(), e); }
  public static void CEventDataList_doAdd__SWIG_1(long p, CEventDataList o, int i, long e, CEventData v) { addAt(vec(p), i, e); }
  public static long CEventDataList_doGet(long p, CEventDataList o, int i) { return getAt(vec(p), i); }
  public static long CEventDataList_doRemove(long p, CEventDataList o, int i) { return removeAt(vec(p), i); }
  public static void CEventDataList_doRemoveRange(long p, CEventDataList o, int from, int to) { removeRange(vec(p), from, to); }
  public static long CEventDataList_doSet(long p, CEventDataList o, int i, long e, CEventData v) { return setAt(vec(p), i, e); }
  public static int CEventDataList_doSize(long p, CEventDataList o) { return vec(p).size(); }
  public static boolean CEventDataList_isEmpty(long p, CEventDataList o) { return vec(p).isEmpty(); }

  public static long new_CGpsList__SWIG_0() { return put(new Vec()); }
  public static void delete_CGpsList(long p) { free(p); }
  public static void CGpsList_clear(long p, CGpsList o) { vec(p).release(); }
  public static void CGpsList_reserve(long p, CGpsList o, long n) { vec(p).ensureCapacity((int) n); }
  public static void CGpsList_doAdd__SWIG_0(long p, CGpsList o, long e, CGps v) { addAt(vec(p), vec(p).size(), e); }
  public static void CGpsList_doAdd__SWIG_1(long p, CGpsList o, int i, long e, CGps v) { addAt(vec(p), i, e); }
  public static long CGpsList_doGet(long p, CGpsList o, int i) { return getAt(vec(p), i); }
  public static long CGpsList_doRemove(long p, CGpsList o, int i) { return removeAt(vec(p), i); }
  public static void CGpsList_doRemoveRange(long p, CGpsList o, int from, int to) { removeRange(vec(p), from, to); }
  public static long CGpsList_doSet(long p, CGpsList o, int i, long e, CGps v) { return setAt(vec(p), i, e); }
  public static int CGpsList_doSize(long p, CGpsList o) { return vec(p).size(); }
  public static boolean CGpsList_isEmpty(long p, CGpsList o) { return vec(p).isEmpty(); }

  public static long new_CMotionList__SWIG_0() { return put(new Vec()); }
  public static void delete_CMotionList(long p) { free(p); }
  public static void CMotionList_clear(long p, CMotionList o) { vec(p).release(); }
  public static void CMotionList_reserve(long p, CMotionList o, long n) { vec(p).ensureCapacity((int) n); }
  public static void CMotionList_doAdd__SWIG_0(long p, CMotionList o, long e, CMotion v) { addAt(vec(p), vec(p).size(), e); }
  public static void CMotionList_doAdd__SWIG_1(long p, CMotionList o, int i, long e, CMotion v) { addAt(vec(p), i, e); }
  public static long CMotionList_doGet(long p, CMotionList o, int i) { return getAt(vec(p), i); }
  public static long CMotionList_doRemove(long p, CMotionList o, int i) { return removeAt(vec(p), i); }
  public static void CMotionList_doRemoveRange(long p, CMotionList o, int from, int to) { removeRange(vec(p), from, to); }
  public static long CMotionList_doSet(long p, CMotionList o, int i, long e, CMotion v) { return setAt(vec(p), i, e); }
  public static int CMotionList_doSize(long p, CMotionList o) { return vec(p).size(); }
  public static boolean CMotionList_isEmpty(long p, CMotionList o) { return vec(p).isEmpty(); }

  @SuppressWarnings("unchecked")
  static List<String> strings(long p) { return at(p); }
  static void checkIndex(List<String> l, int i, int size) {
    if (i < 0 || i >= size) throw new IndexOutOfBoundsException("vector index out of range");
  }
  public static long new_CStringList__SWIG_0() { return put(new ArrayList<String>()); }
  public static void delete_CStringList(long p) { free(p); }
  public static void CStringList_clear(long p, CStringList o) { strings(p).clear(); }
  public static void CStringList_doAdd__SWIG_0(long p, CStringList o, String v) { strings(p).add(v); }
  public static void CStringList_doAdd__SWIG_1(long p, CStringList o, int i, String v) {
    checkIndex(strings(p), i, strings(p).size() + 1); strings(p).add(i, v);
  }
  public static String CStringList_doGet(long p, CStringList o, int i) { checkIndex(strings(p), i, strings(p).size()); return strings(p).get(i); }
  public static String CStringList_doRemove(long p, CStringList o, int i) { checkIndex(strings(p), i, strings(p).size()); return strings(p).remove(i); }
  public static void CStringList_doRemoveRange(long p, CStringList o, int from, int to) {
    if (from < 0 || to > strings(p).size() || from > to) throw new IndexOutOfBoundsException("vector index out of range");
    strings(p).subList(from, to).clear();
  }
  public static String CStringList_doSet(long p, CStringList o, int i, String v) { checkIndex(strings(p), i, strings(p).size()); return strings(p).set(i, v); }
  public static int CStringList_doSize(long p, CStringList o) { return strings(p).size(); }
  public static boolean CStringList_isEmpty(long p, CStringList o) { return strings(p).isEmpty(); }
}
