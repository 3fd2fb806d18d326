/*
 * Detects likely phone handling during a trip from motion data and stores PhoneUse events when the
 * trip ends. onMotion turns gyroscope readings into rolling per-axis spreads and feeds them to a
 * LocationIntervalTracker. Each new interval the tracker reports is stored with rotation
 * statistics, computed from the quaternion samples gathered while all three spreads were high.
 * onTripEnd closes the last interval and uses the share of trip time those intervals cover to
 * decide whether to look further. It then rescans stored motion for each interval, keeps those
 * with wide roll or pitch swings and little ambient shake, and turns the fast GPS stretches inside
 * them into events.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.DataConfig;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SlidingCountWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PhoneUseDetector extends TripEventHandler {


    /**
     * Sample counts for the two rolling stages: gyroWindow readings feed each standard deviation,
     * and accelWindow spreads, twice as many, feed each average.
     */
    private int gyroWindow;
    private int accelWindow;

    /**
     * Raw gyroscope readings; the X, Y and Z histories feed the roll, pitch and yaw spreads
     * respectively.
     */
    private SlidingCountWindow<Double> gyroXHistory;
    private SlidingCountWindow<Double> gyroYHistory;
    private SlidingCountWindow<Double> gyroZHistory;
    /**
     * Standard deviations of the gyro windows, averaged before being handed to tripSegmenter.
     */
    private SlidingCountWindow<Double> rollSpreadHistory;
    private SlidingCountWindow<Double> pitchSpreadHistory;
    private SlidingCountWindow<Double> yawSpreadHistory;

    /**
     * Intervals accepted by isNewSegment, in arrival order, each with its stats; isNewSegment
     * compares each candidate against the last entry.
     */
    private List<PhoneUseSegment> segments;
    /**
     * GPS windows picked in onTripEnd; each becomes one PhoneUse event.
     */
    private List<GpsWindow> phoneUseEvents;
    private LocationIntervalTracker tripSegmenter;

    public PhoneUseDetector(long tripStartTimestamp, DataStore dataStore, boolean prod) {
        super(dataStore, tripStartTimestamp, prod);
        Logger.debug("Starting phoneuse detector");
        // Both lengths come from DataConfig.getRetryLimit(); a limit of 5 gives 5 readings per
        // standard deviation and 10 spreads per average.
        gyroWindow = 1 * DataConfig.getRetryLimit();
        accelWindow = 2 * DataConfig.getRetryLimit();
        gyroXHistory = new SlidingCountWindow<Double>(gyroWindow, Double.class);
        gyroYHistory = new SlidingCountWindow<Double>(gyroWindow, Double.class);
        gyroZHistory = new SlidingCountWindow<Double>(gyroWindow, Double.class);
        rollSpreadHistory = new SlidingCountWindow<Double>(accelWindow, Double.class);
        pitchSpreadHistory = new SlidingCountWindow<Double>(accelWindow, Double.class);
        yawSpreadHistory = new SlidingCountWindow<Double>(accelWindow, Double.class);
        tripSegmenter = new LocationIntervalTracker();
        segments = new ArrayList<PhoneUseSegment>();
        phoneUseEvents = new ArrayList<GpsWindow>();
        this.motionSamples = new ArrayList<MotionSample>();
    }
    /**
     * Field initializers run before the constructor body wherever they appear, so this null is
     * replaced by the constructor's list.
     */
    private List<MotionSample> motionSamples = null;


    /**
     * Takes two results of quaternionDelta and returns the dot product of their rotation axes, or
     * 0 unless both rotation angles at index 0 are positive, so a zero rotation never contributes
     * its axis.
     */
    private double angularDot(double[] u, double[] v) {
        double result = 0d;
        if (u[0] > 0 && v[0] > 0) {
            result = u[1] * v[1] + u[2] * v[2] + u[3] * v[3];
        }
        return result;
    }

    /**
     * Summarises how the phone rotated inside segment, whose endTimestamp is the earlier bound and
     * startTimestamp the later. It uses only triples of consecutive motionSamples that all lie
     * within those bounds; with fewer than three samples the loop never runs and every stat is 0.
     */
    private SegmentStats computeSegmentStats(final GpsWindow segment) {
        int count = 0;
        double meanAng = 0d;
        double meanAngChange = 0d;
        double angSpread = 0d;

        int count2 = 0;

        double[] lastRotation = null;

        for (int i=0; i < this.motionSamples.size() - 2; i++) {
            MotionSample m1 = this.motionSamples.get(i);
            MotionSample m2 = this.motionSamples.get(i+1);
            MotionSample m3 = this.motionSamples.get(i+2);

            if (m1.timestamp >= segment.endTimestamp
                    && m1.timestamp <= segment.startTimestamp) {
                if (m2.timestamp >= segment.endTimestamp
                        && m2.timestamp <= segment.startTimestamp) {
                    if (m3.timestamp >= segment.endTimestamp
                            && m3.timestamp <= segment.startTimestamp) {

                        // ab is the rotation from m1 to m2 and bc the one from m2 to m3; the
                        // absolute dot product of their axes measures how much the turning
                        // direction stayed the same.
                        double[] ab = quaternionDelta(m1.quaternion, m2.quaternion);
                        double[] bc = quaternionDelta(m2.quaternion, m3.quaternion);

                        // increment count
                        count = count + 1;

                        // add theta to mean angle
                        meanAng += ab[0];

                        // add angular change to mean
                        meanAngChange += Math.abs(angularDot(ab, bc));

                        // compute angular spread
                        // only for rotations above 0.175 rad (about 10 degrees)
                        if (ab[0] > .175) {

                            // The first large rotation only seeds lastRotation but still counts,
                            // so three large rotations give two dot terms divided by 3.
                            if (lastRotation == null) {
                                count2++;
                                lastRotation = ab;
                            } else {
                                angSpread +=  Math.abs(angularDot(lastRotation, ab));
                                count2++;
                                lastRotation = ab;
                            }
                        }
                    }
                }
            }
        }

        SegmentStats stats = new SegmentStats();

        // Each average guards its own counter against division by zero.
        stats.meanAngle = (count==0) ? 0d: meanAng / count;
        stats.meanCurvature = (count==0) ? 0d : meanAngChange / count;
        stats.angleSpread = (count2 == 0) ? 0d : angSpread / count2;

        return stats;
    }

    @Override
    public synchronized void onMotion(final Motion motion) {
        // Readings whose roll, pitch and yaw are all exactly 0 are dropped before they reach any
        // window.
        if (motion == null || (0 == motion.roll && 0 == motion.pitch
                && 0 == motion.yaw)) {
            return;
        }

        gyroXHistory.add(motion.gyroscopeX);
        gyroYHistory.add(motion.gyroscopeY);
        gyroZHistory.add(motion.gyroscopeZ);

        // Nothing more happens until the gyro window is full, and the spread windows wait the same
        // way below, so the first average needs gyroWindow + accelWindow - 1 readings.
        if (gyroXHistory.getPoints().size() < gyroWindow) {
            return;
        }

        double rollSpread = stdDev(gyroXHistory.getPoints());
        double pitchSpread = stdDev(gyroYHistory.getPoints());
        double yawSpread = stdDev(gyroZHistory.getPoints());

        rollSpreadHistory.add(rollSpread);
        pitchSpreadHistory.add(pitchSpread);
        yawSpreadHistory.add(yawSpread);

        if (rollSpreadHistory.getPoints().size() < accelWindow) {

            return;
        }

        double rollSpreadAvg = SdkUtils.average(rollSpreadHistory.getPoints());
        double pitchSpreadAvg = SdkUtils.average(pitchSpreadHistory.getPoints());
        double yawSpreadAvg = SdkUtils.average(yawSpreadHistory.getPoints());


        // The tracker gets only the timestamp and smoothed spreads; its current interval is read
        // back right after.
        tripSegmenter.addSample(motion.timestamp, rollSpreadAvg, pitchSpreadAvg, yawSpreadAvg);

        GpsWindow w = tripSegmenter.getInterval();

        Quaternion q1 = new Quaternion(
                motion.quaternionW,
                motion.quaternionX,
                motion.quaternionY,
                motion.quaternionZ);

        MotionSample s = new MotionSample();
        s.timestamp = motion.timestamp;
        s.quaternion = q1;

        // The closed interval is scored from the samples gathered so far, and only then is the
        // buffer cleared, before the current sample is considered for a new buffer.
        if (isNewSegment(w)) {
            PhoneUseSegment seg = new PhoneUseSegment();
            seg.segment = w;
            seg.stats = computeSegmentStats(w);
            segments.add(seg);
            motionSamples.clear();
        }

        // samples are collected once all three spreads exceed 0.2, and kept until the segment closes
        if (motionSamples.isEmpty() &&
                !(rollSpreadAvg > 0.2
                && pitchSpreadAvg > 0.2
                && yawSpreadAvg > 0.2)) {

        } else {
            // Only invertible quaternions are kept, because quaternionDelta inverts the earlier
            // quaternion of each pair.
            if (s.quaternion.isInvertible()) {
                motionSamples.add(s);
            }
        }
    }

    @Override
    public void onGps(final GPS gps) {

    }

    /**
     * Returns {theta, x, y, z}, the angle and axis of the rotation that takes q1 to q2, computed
     * as q2 times the inverse of q1, with theta = 2·acos(w) and the vector part divided by
     * sin(theta/2).
     */
    private double[] quaternionDelta(Quaternion q1, Quaternion q2) {

        Quaternion rot = q2.multiply(q1.inverse());

        double theta = 2 * Math.acos(rot.getW());
        double tx = rot.getX() / Math.sin(theta / 2);
        double ty = rot.getY() / Math.sin(theta / 2);
        double tz = rot.getZ() / Math.sin(theta / 2);
        double[] result = new double[4];
        result[0] = theta;
        result[1] = tx;
        result[2] = ty;
        result[3] = tz;
        return result;
    }

    // phone-use ratio thresholds, one per 10-minute bucket of trip duration
    private static double[] thresholds = new double[] {
            0.5459491,
            0.4730827,
            0.416917,
            0.380797,
            0.3584156,
            0.3030378,
            0.2804689,
            0.287893,
            0.281131,
            0.2714341,
            0.255854,
            0.2269352,
            0.2171674,
            0.2248798,
            0.2038208,
            0.225576,
            0.2220471 };

    /**
     * Sample standard deviation by the one-pass formula, the sum of squares minus the squared sum
     * over n, divided by n - 1; here sum holds the squares and sum_2 the plain sum. Example: 1, 2,
     * 3 gives (14 - 36/3) / 2 = 1, so 1. Lists shorter than gyroWindow give -1.
     */
    private double stdDev(List<Double> gyro) {

        if (gyro == null || gyro.size() < gyroWindow) {
            return -1;
        }
        double sum = 0;
        double sum_2 = 0;
        for (int i = 0; i < gyro.size(); i++) {
            sum += gyro.get(i) * gyro.get(i);
            sum_2 += gyro.get(i);
        }

        int n = gyro.size();
        double val1 = (sum - (sum_2 * sum_2/n));
        double val2 = val1 / (n-1);

        return Math.sqrt(val2);
    }

    private static class PhoneUseSegment {
        GpsWindow segment;
        SegmentStats stats;
    }

    /**
     * One attitude reading kept for computeSegmentStats.
     */
    private static class MotionSample {
        long timestamp;
        Quaternion quaternion;
    }

    /**
     * meanAngle is the mean rotation angle in radians; meanCurvature averages axis agreement
     * between adjacent rotations, and angleSpread between successive rotations above 0.175 rad.
     */
    private static class SegmentStats {
        double meanAngle;
        double meanCurvature;
        double angleSpread;
    }

    /**
     * Keeps only windows whose later bound exceeds the earlier one by more than 3000 ms; null is
     * ignored, so callers may pass an empty held window.
     */
    private void recordSegment(GpsWindow seg) {
        if (seg != null && seg.startTimestamp - seg.endTimestamp > 3000) {
            phoneUseEvents.add(seg);
        }
    }

    /**
     * Sorts the list in place and returns the element at floor(n·p/100); for 10 values and p = 90
     * that is index 9, the largest. onTripEnd calls it only after checking that xList is
     * non-empty, and yList and zList always grow with it.
     */
    private double percentile(List<Double> gyroList, double p) {

        Collections.sort(gyroList);
        double n = (double)gyroList.size();
        int idx = (int)Math.floor(n * p / 100);

        return gyroList.get(idx);
    }

    @Override
    public void onTripEnd(long timestamp) {

        // The tracker is updated once more and its interval checked, so an interval still open at
        // trip end can be stored like those found in onMotion.
        tripSegmenter.update();
        GpsWindow w = tripSegmenter.getInterval();
        if (isNewSegment(w)) {
            PhoneUseSegment seg = new PhoneUseSegment();
            seg.segment = w;
            seg.stats = computeSegmentStats(w);
            segments.add(seg);
        }
        this.motionSamples.clear();

        boolean likelyPhoneUse = false;
        if (segments != null && !segments.isEmpty()) {

            List<PhoneUseSegment> validSegments = segments;
            if (validSegments != null && !validSegments.isEmpty()) {
                double duration2 = 0;

                for (PhoneUseSegment s : validSegments) {
                    // Total covered time in ms, each segment's later bound minus its earlier
                    // bound.
                    duration2 += s.segment.startTimestamp - s.segment.endTimestamp;
                }

                long duration = timestamp - tripStartTimestamp;
                // Example: 300000 ms of segments in a 1500000 ms trip gives 0.2, below that
                // bucket's threshold, so detailed checks follow; phone use is suspected when the
                // covered share is small. With zero duration the ratio is infinite or NaN, and
                // either compares false.
                double ratio = ((double) duration2) / ((double) duration);

                if (duration < 0) {
                    ErrorReporter.report(
                            new IllegalStateException(
                                    MessageBuilder.newStringBuilder(
                                            "tripDuration negative. start:")
                                            .append(tripStartTimestamp)
                                            .append(" end:").append(timestamp)
                                            .toString()));
                    likelyPhoneUse = false;
                } else {
                    // The trip duration in 10-minute units: a 25-minute trip gives 2.5,
                    // bucket 2, threshold 0.416917. Trips of 170 minutes or longer use 0.2067597.
                    double tenMinuteUnits = ((double) duration) / (10 * 60 * 1000);
                    int bucket = (int) Math.floor(tenMinuteUnits);
                    double threshold = bucket < thresholds.length ? thresholds[bucket] : 0.2067597;
                    likelyPhoneUse = ratio < threshold;
                }


            } else {
                likelyPhoneUse = false;
            }
        }
        // Each stored interval is checked again against motion and GPS from dataStore; only
        // intervals that pass every check add windows to phoneUseEvents.
        if (likelyPhoneUse) {

            List<Double> rollRate = new ArrayList<Double>();
            List<Double> pitchRate = new ArrayList<Double>();
            for (int k = 0; k < this.segments.size(); k++) {
                PhoneUseSegment testSeg = this.segments.get(k);
                GpsWindow testWindow = testSeg.segment;
                // Renamed to time order: the window's endTimestamp is the earlier bound and its
                // startTimestamp the later one.
                long startTime = testWindow.endTimestamp;
                long endTime = testWindow.startTimestamp;
                // Motion is read from two seconds before the interval's earlier bound up to its
                // later bound.
                DataPointIterator<Motion> it = new DataPointIterator
                        <Motion>(dataStore, Motion.class, startTime - 2000, endTime, 2000);

                // rollRate and pitchRate are reused for each segment; they hold one running sum
                // per sample.
                rollRate.clear();
                pitchRate.clear();

                // running sums of roll and pitch, in degrees
                double qr = 0;
                double qp = 0;
                // running sums from ten samples back
                double lagRoll = 0;
                double lagPitch = 0;
                // roll and pitch of the previous sample
                double lastRoll = 0;
                double lastPitch = 0;
                double currRollRate = 0;
                double currPitchRate = 0;

                // The extremes start at the infinities so the first slope replaces them; with
                // fewer than ten samples they stay there, spread becomes negative infinity, and
                // the 28.5 check fails.
                double maxRollRate = Double.NEGATIVE_INFINITY;
                double minRollRate = Double.POSITIVE_INFINITY;
                double maxPitchRate = Double.NEGATIVE_INFINITY;
                double minPitchRate = Double.POSITIVE_INFINITY;

                int ix = 0;

                while (it.hasNext()) {

                    Motion next = it.next();
                    // Radians to degrees.
                    double roll = 180 * next.roll / Math.PI;
                    double pitch = 180 * next.pitch / Math.PI;

                    currRollRate = roll - lastRoll;
                    currPitchRate = pitch - lastPitch;

                    // After normalize, each value is the current angle continued from the previous
                    // one, so crossing ±180 adds no 360-degree jump.
                    currRollRate = normalize(currRollRate, lastRoll);
                    currPitchRate = normalize(currPitchRate, lastPitch);

                    qr += currRollRate;
                    qp += currPitchRate;
                    rollRate.add(qr);
                    pitchRate.add(qp);

                    if (ix >= 10) {
                        lagRoll = rollRate.get(ix - 10);
                        lagPitch = pitchRate.get(ix - 10);
                    }

                    ix++;

                    // Slope over the last ten entries: entry ix-1 minus the entry ten earlier,
                    // divided by 10. On the tenth sample the lag still holds 0, so the first slope
                    // is the tenth sum divided by 10.
                    if (ix >= 10) {
                        double slopeRollRate = (rollRate.get(ix - 1) - lagRoll) / 10;
                        double slopePitchRate = (pitchRate.get(ix - 1) - lagPitch) / 10;
                        maxRollRate = Math.max(maxRollRate, slopeRollRate);
                        minRollRate = Math.min(minRollRate, slopeRollRate);
                        maxPitchRate = Math.max(maxPitchRate, slopePitchRate);
                        minPitchRate = Math.min(minPitchRate, slopePitchRate);
                    }

                    lastRoll = roll;
                    lastPitch = pitch;

                }

                double spread = maxRollRate - minRollRate;
                double spread2 = maxPitchRate - minPitchRate;

                // spread3 is the wider of the roll and pitch slope ranges.
                double spread3 = Math.max(spread, spread2);

                SegmentStats stats = testSeg.stats;
                boolean badCurvature = false;

                // Curvature counts as bad when successive large rotations share an axis closely
                // (angleSpread at least 0.94), or when adjacent rotations share an axis
                // (meanCurvature at least 0.69) while the mean angle stays below 0.1 rad.
                if (stats.angleSpread >= 0.94
                        || !(stats.meanCurvature < 0.69) && !(stats.meanAngle >= 0.1)) {
                    badCurvature = true;
                }

                boolean ambientPhoneUse = false;
                // A fresh iterator is needed because the slope loop used up the first one.
                it = new DataPointIterator
                        <Motion>(dataStore, Motion.class, startTime - 2000, endTime, 2000);

                // An interval longer than 203 s whose iterator reports more than one batch counts
                // as ambient without further checks.
                if (testWindow.startTimestamp - testWindow.endTimestamp > 203000
                        && it.getBatchCount() > 1) {

                    ambientPhoneUse = true;

                } else if (it.hasNext()) {

                    List<Double> xList = new ArrayList<Double>();
                    List<Double> yList = new ArrayList<Double>();
                    List<Double> zList = new ArrayList<Double>();

                    double sxsq = 0;
                    double sx = 0;
                    double sys = 0;
                    double sy = 0;
                    double szs = 0;
                    double sz = 0;

                    // n counts only in-window samples, the same samples the sums cover.
                    int n = 0;
                    while (it.hasNext()) {
                        Motion m = it.next();
                        long ts = m.timestamp;

                        if (ts >= testWindow.endTimestamp && ts <= testWindow.startTimestamp) {
                            n++;
                            xList.add(m.gyroscopeX);
                            yList.add(m.gyroscopeY);
                            zList.add(m.gyroscopeZ);

                            sxsq += m.gyroscopeX * m.gyroscopeX;
                            sys += m.gyroscopeY * m.gyroscopeY;
                            szs += m.gyroscopeZ * m.gyroscopeZ;

                            sx += m.gyroscopeX;
                            sy += m.gyroscopeY;
                            sz += m.gyroscopeZ;
                        }
                    }

                    // With one in-window sample each variance is 0/0, which is NaN; NaN fails
                    // every comparison below, so the percentile check decides.
                    double varx = (sxsq - sx * sx / n) / (n-1);
                    double vary = (sys - sy * sy / n) / (n-1);
                    double varz = (szs - sz * sz / n) / (n-1);

                    double sigmax = Math.sqrt(varx);
                    double sigmay = Math.sqrt(vary);
                    double sigmaz = Math.sqrt(varz);

                    // High gyro spread on any axis marks motion as ambient; otherwise a
                    // 90th-percentile check catches strong bursts. If no in-window sample exists,
                    // the motion is treated as ambient.
                    if (sigmax > 1.32 || sigmay > 1.75 || sigmaz > 1.36) {
                        ambientPhoneUse = true;
                    } else if (xList.isEmpty()) {
                        ambientPhoneUse = true;
                    } else {
                        double p90x = percentile(xList, 90);
                        double p90y = percentile(yList, 90);
                        double p90z = percentile(zList, 90);

                        if (p90x > 1.85 || p90y > 1.85 || p90z > 1.85) {
                            ambientPhoneUse = true;
                        }
                    }
                } else {
                    ambientPhoneUse = true;
                }

                // The interval goes on only if the swing range reaches 28.5 and both the curvature
                // check and the ambient check came out false.
                if (!(spread3 >= 28.5
                        && ! badCurvature
                        && !ambientPhoneUse)) {
                    continue;
                }

                // isInitial is true only for the first GPS point; a window opened there is
                // backdated to the interval's earlier bound.
                boolean isInitial = true;

                // Fast points (rawSpeed above 5.0) build a window; a slow point parks the open
                // window in tmp. A fast point within 15000 ms of tmp's startTimestamp resumes it,
                // so brief slowdowns do not split a window.
                Iterator<GPS> validGpsIterator = dataStore.getGpsPoints(startTime, endTime, -1).iterator();

                GpsWindow tmp = null;
                GpsWindow gpsWindow = null;

                while (validGpsIterator.hasNext()) {
                    GPS nextGps = validGpsIterator.next();

                    if (nextGps.rawSpeed > 5.0) {
                        if (gpsWindow == null && tmp == null) {
                            gpsWindow = new GpsWindow();
                            gpsWindow.setStartGps(nextGps);
                            gpsWindow.endTimestamp = isInitial ? startTime : nextGps.timestamp;
                        } else if (gpsWindow == null) {
                            if (nextGps.timestamp - tmp.startTimestamp <= 15000) {
                                gpsWindow = tmp;
                            } else {
                                recordSegment(tmp);
                                gpsWindow = new GpsWindow();
                                gpsWindow.setStartGps(nextGps);
                            }
                            tmp = null;
                        }
                        gpsWindow.addGps(nextGps);
                    } else if (gpsWindow == null && tmp != null) {
                        // A parked window is recorded once a slow point arrives more than 15000 ms
                        // after its startTimestamp.
                        if (nextGps.timestamp - tmp.startTimestamp > 15000) {
                            recordSegment(tmp);
                            tmp = null;
                        }
                    } else if (gpsWindow != null) {
                        tmp = gpsWindow;
                        gpsWindow = null;
                    }


                    isInitial = false;
                }

                // A window still open at the end is stretched to the interval's later bound;
                // otherwise the parked window, possibly null, is recorded.
                if (gpsWindow != null) {
                    gpsWindow.startTimestamp = endTime;
                } else {
                    gpsWindow = tmp;
                }

                recordSegment(gpsWindow);

            }


            // Events cover the windows gathered across all intervals; each one runs from the
            // window's earlier bound to its later bound, with locations from its startGps and
            // endGps.
            for (GpsWindow seg : phoneUseEvents) {
                Event.Builder builder = new Event.Builder(DrivingEventType.PhoneUse, "sdk_phoneuse_v1",
                        seg.endTimestamp, prod);
                builder.timestampEnd = seg.startTimestamp;
                storeEvent(builder
                        .setStartLocation(seg.startGps.latitude, seg.startGps.longitude)
                        .setEndLocation(seg.endGps.latitude, seg.endGps.longitude).build());
            }
        }
    }

    /**
     * Both sensors are required, since detection reads gyroscope data during the trip and GPS
     * points at trip end.
     */
    public static Boolean isUsable(DeviceInfo info) {
        if (info.hasGyroscope() && info.hasGps()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rejects null or inverted intervals and any interval whose earlier bound comes before the
     * later bound of the last stored one. Example: with the last stored interval ending at 50000,
     * one beginning at 40000 is rejected, so a repeated nonzero-length interval is never stored
     * twice.
     */
    private boolean isNewSegment(GpsWindow w) {
        if (w == null || w.startTimestamp < w.endTimestamp) {
            return false;
        } else if (!segments.isEmpty()){
            GpsWindow last = segments.get(segments.size()-1).segment;
            if (last.startTimestamp > w.endTimestamp) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps the difference into [-180, 180] by one turn and adds first. Example: first 170 and
     * current -170 give rate -340, wrapped to 20, so the result is 190.
     */
    private double normalize(double rate, double first) {
        double result;
        if (rate < -180) {
            result = rate + 360;
        } else if (rate > 180) {
            result = rate - 360;
        } else {
            result = rate;
        }

        return result + first;
    }
}
