/*
 * Detects hard braking during a trip by combining GPS speed changes with phone motion. Each valid
 * GPS fix joins a five-fix window from which two features are derived, a median-speed change rate
 * and a smoothed jerk, each kept in a time window of size 90. Each motion sample joins a
 * six-sample window whose mean horizontal acceleration becomes a magnitude sample. GPS timestamps
 * drive two adjacent 30-second windows; when a fix lands past the second, or the trip ends,
 * detectHardBrake scores a window with two linear models and stores a HardBrake event when both
 * scores are low enough.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.Timestamped;
import com.gallevo.sdk.utilities.SlidingCountWindow;
import com.gallevo.sdk.utilities.SlidingTimeWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data store, the prod flag and storeEvent used when a brake is found come from
 * TripEventHandler.
 */
public class HardBrakeDetector extends TripEventHandler {

    // Hard brakes are checked over windows of 30 seconds. When a GPS sample falls past the next
    // window, the current window is checked if it holds at least 10 GPS samples, and the windows
    // slide forward.
    // gpsCount is a variable we use to remember how many GPS samples there are in one check
    // operation.

    private int gpsCount = 0;

    /**
     * These bounds are static, so every detector instance in the process reads and moves the same
     * four values; -1 means no valid fix has set them yet.
     */
    private static long currentWindowStart = -1;
    private static long currentWindowEnd = -1;
    private static long nextWindowStart = -1;
    private static long nextWindowEnd = -1;

    // Initially windows have not been set so no hard braking checks occur.
    private boolean windowInitialized = false;

    /**
     * Newest motion samples whose horizontal acceleration is averaged into one magnitude sample
     * per motion update.
     */
    private SlidingCountWindow<Motion> accelWindow;
    /**
     * Raw motion samples read back by time range for the gyroscope term in detectHardBrake.
     */
    private SlidingTimeWindow<Motion> gyroWindow;
    private SlidingTimeWindow<JerkSample> jerkWindow;
    private SlidingTimeWindow<AccelChangeSample> accelChangeWindow;
    private SlidingCountWindow<GPS> gpsWindow;
    /**
     * Mean acceleration samples, searched around the chosen jerk time for smoothed slopes and
     * peaks.
     */
    private SlidingTimeWindow<MagnitudeSample> magnitudeWindow;

    // A jerk sample is generated for each valid GPS sample once the GPS window holds 5 samples.

    private static class JerkSample implements Timestamped {
        long timestamp;
        GPS location;
        double jerk;

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    private static class AccelChangeSample implements Timestamped {
        long timestamp;

        // rate of change of the median speed between consecutive GPS samples
        double changeRate;

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    private static class MagnitudeSample implements Timestamped {
        long timestamp;
        double magnitude;

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    private static class SmoothedSample implements Timestamped {
        long timestamp;
        double smoothedValue;

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    private static class PeakSample implements Timestamped {
        long timestamp;
        double peakValue;

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * Last fix that passed the validity check, used only for the 500 ms spacing rule.
     */
    private GPS lastGps;

    public HardBrakeDetector(DataStore dataStore, long tripId, boolean prod) {
        super(dataStore, tripId, prod);

        // Only instance state is reset here; the static window bounds keep whatever values they
        // already hold.
        gpsCount = 0;
        lastGps = null;

        // Last 6 motion samples
        accelWindow = new SlidingCountWindow<>(6, Motion.class);
        gyroWindow = new SlidingTimeWindow<>(90, Motion.class);
        jerkWindow = new SlidingTimeWindow<>(90, JerkSample.class);

        accelChangeWindow = new SlidingTimeWindow<>(90, AccelChangeSample.class);

        // Last 5 GPS samples
        gpsWindow = new SlidingCountWindow<>(5, GPS.class);

        magnitudeWindow = new SlidingTimeWindow<>(90, MagnitudeSample.class);
    }

    // =========================================================================================
    // --------------------------------------- Pub/Subs ----------------------------------------
    // =========================================================================================

    @Override
    public void onMotion(Motion motion) {
        if (motion == null) {
            return;
        }

        // Both windows take every non-null sample; the magnitude below comes from the count window
        // alone.
        accelWindow.add(motion);
        gyroWindow.add(motion);

        MagnitudeSample sample;
        List<Motion> points = accelWindow.getPoints();
        // If the window returns no points, a sample with timestamp 0 and magnitude 0 is still
        // added.
        if (points == null || points.size() == 0) {
            sample = new MagnitudeSample();
        } else {
            double sum = 0;
            int count = 0;
            for (Motion point : points) {
                sum += point.accelerationXYMagnitude();
                count++;
            }

            sample = new MagnitudeSample();
            // Stamped with the time of the first point in the window, not the new sample. Example:
            // magnitudes 1, 2, 3, 2, 1, 3 give 12 / 6 = 2.0.
            sample.timestamp = points.get(0).timestamp;
            sample.magnitude = sum / count;
        }

        magnitudeWindow.add(sample);
    }

    @Override
    public void onTripEnd(long timeMs) {
        // On trip end, do a scan on the current and the latest window
        detectHardBrake(currentWindowStart, currentWindowEnd);
        // Both open windows are scanned here even with fewer than 10 fixes, unlike the check in
        // onGps, and gpsCount is not reset.
        detectHardBrake(nextWindowStart, nextWindowEnd);
    }

    @Override
    public void onGps(GPS gps) {
        if (gps == null) {
            return;
        }

        // The test below is written with negations, so a NaN accuracy or speed also fails.
        // Example: a fix 400 ms after the last valid one is dropped, and lastGps stays put, so the
        // next fix is measured from the same one.
        boolean valid = true;

        // Skip samples with horizontal accuracy above 30, with negative speed, or arriving
        // within 500 ms of the previous sample
        if (!(gps.horizontalAccuracy <= 30.0) || (lastGps != null && gps.timestamp - lastGps.timestamp <= 500) || !(gps.rawSpeed >= 0)) {
            valid = false;
        }

        if (valid) {

            if (!windowInitialized) {
                // Initialize sliding windows
                currentWindowStart = gps.timestamp;
                // The first valid fix anchors both windows: a fix at t gives current [t, t +
                // 30000] and next [t + 30000, t + 60000].
                currentWindowEnd = currentWindowStart + 30000; // 30 seconds
                nextWindowStart = currentWindowEnd; // 30 seconds
                nextWindowEnd = nextWindowStart + 30000; // 30 seconds;
                windowInitialized = true;
            }

            // if current GPS Sample falls past the next window
            if (gps.timestamp > nextWindowEnd) {

                // gpsCount counts fixes since the last reset, not per window, so when fewer than
                // 10 arrive the count carries over into the next window's check.
                if (gpsCount >= 10) {
                    // If we have at least 10 GPS samples in the current window, do detection on
                    // them!
                    detectHardBrake(currentWindowStart, currentWindowEnd);

                    // Reset GPS index to 0!
                    gpsCount = 0;
                }

                // Slide the windows to the next set!
                currentWindowStart = nextWindowStart;
                // Windows advance by one 30-second step per fix. Example: windows 0-30 s and 30-60
                // s with a fix at 100 s become 30-60 s and 60-90 s, and that fix still lies past
                // both.
                currentWindowEnd = nextWindowEnd;
                nextWindowStart = currentWindowEnd;
                nextWindowEnd = nextWindowStart + 30000;
            }

            //add GPS sample to GPS window
            gpsWindow.add(gps);

            // Counted after any slide, so the fix that triggered a slide counts toward the next
            // check.
            gpsCount++;
            lastGps = gps;

            // Uses the first four fixes in the window: medians of two overlapping triples of raw
            // speeds, then their change per second between the second and third fix. Example:
            // speeds 10, 9, 7, 4 give medians 9 and 7; over 1 s that is a rate of -2, stamped at
            // the second fix.
            if (gpsWindow.getPoints().size() >= 4) {
                List<GPS> points = gpsWindow.getPoints();
                GPS gps1 = points.get(0);
                GPS gps2 = points.get(1);
                GPS gps3 = points.get(2);
                GPS gps4 = points.get(3);

                double medianSpeed2 = medianRawSpeed(gps1, gps2, gps3);
                double medianSpeed3 = medianRawSpeed(gps2, gps3, gps4);

                // Valid fixes are always more than 500 ms after the previous valid one, so this
                // divisor is never zero.
                double medianSpeedRate = (medianSpeed3 - medianSpeed2) / ((gps3.timestamp - gps2.timestamp) / 1000.0);

                // remember this median speed rate
                AccelChangeSample accelChangeSample = new AccelChangeSample();
                accelChangeSample.timestamp = gps2.timestamp;
                accelChangeSample.changeRate = medianSpeedRate;
                accelChangeWindow.add(accelChangeSample);
            }

            if (gpsWindow.getPoints().size() >= 5) {
                List<GPS> points = gpsWindow.getPoints();
                GPS gps1 = points.get(0);
                GPS gps2 = points.get(1);
                GPS gps3 = points.get(2);
                GPS gps4 = points.get(3);
                GPS gps5 = points.get(4);

                // Four speed slopes, each measured against the third fix, from the first, second,
                // fourth and fifth fixes.
                double speed1 = gps3.rawSpeed - gps1.rawSpeed;
                double speedFirstDerivative1 = speed1 / ((gps3.timestamp - gps1.timestamp) / 1000.0);
                double speed2 = gps3.rawSpeed - gps2.rawSpeed;
                double speedFirstDerivative2 = speed2 / ((gps3.timestamp - gps2.timestamp) / 1000.0);
                double speed3 = gps4.rawSpeed - gps3.rawSpeed;
                double speedFirstDerivative3 = speed3 / ((gps4.timestamp - gps3.timestamp) / 1000.0);
                double speed4 = gps5.rawSpeed - gps3.rawSpeed;
                double speedFirstDerivative4 = speed4 / ((gps5.timestamp - gps3.timestamp) / 1000.0);
                // Distance-based speeds over the first and second halves of the five fixes; jerk
                // is twice their difference over the full time span.
                double distance1 = com.gallevo.sdk.utilities.SdkUtilities.haversineDistance(gps1.latitude, gps1.longitude, gps3.latitude, gps3.longitude);
                double speed12 = distance1 / ((gps3.timestamp - gps1.timestamp) / 1000.0);
                double distance2 = com.gallevo.sdk.utilities.SdkUtilities.haversineDistance(gps5.latitude, gps5.longitude, gps3.latitude, gps3.longitude);
                double speed34 = distance2 / ((gps5.timestamp - gps3.timestamp) / 1000.0);

                double jerk = 2 * (speed34 - speed12) / ((gps5.timestamp - gps1.timestamp) / 1000.0);
                double[] values = new double[9];
                values[0] = speedFirstDerivative1;
                values[1] = speedFirstDerivative1;
                values[2] = speedFirstDerivative2;
                values[3] = speedFirstDerivative3;
                values[4] = speedFirstDerivative4;
                values[5] = speedFirstDerivative4;
                values[6] = jerk;
                values[7] = jerk;
                values[8] = jerk;
                // The nine values hold the outer slopes twice and jerk three times; after sorting,
                // the mean of indices 3 to 5 is kept. Example: slopes -1, -2, -3, -4 and jerk -5
                // sort to -5, -5, -5, -4, -4, -3, -2, -1, -1, giving (-4 - 4 - 3) / 3 ≈ -3.67.
                Arrays.sort(values);
                jerk = (values[3] + values[4] + values[5]) / 3;

                // Add Jerk sample to jerk window
                JerkSample sample = new JerkSample();
                // Stamped at the middle (third) fix, whose position becomes the event location if
                // this sample is chosen.
                sample.timestamp = gps3.timestamp;
                sample.location = gps3;
                sample.jerk = jerk;

                jerkWindow.add(sample);
            }

        }


    }

    // =========================================================================================
    // -------------------------------------- Detection ----------------------------------------
    // =========================================================================================

    /*
     * Checks the given time range for a hard brake and stores a hard brake event if one is found.
     */
    private void detectHardBrake(long startTime, long endTime) {
        // Both minimum searches use >=, so on ties the later sample in the list wins; the -1
        // starting values never survive because the first sample always replaces them.
        List<JerkSample> samples = jerkWindow.getPointsInRange(startTime, endTime);
        JerkSample selectedJerk = null;
        double minJerk = -1;

        for (int i = 0; i < samples.size(); i++) {
            if (i == 0 || minJerk >= samples.get(i).jerk) {
                minJerk = samples.get(i).jerk;
                selectedJerk = samples.get(i);
            }
        }

        List<AccelChangeSample> samples2 = accelChangeWindow.getPointsInRange(startTime, endTime);
        AccelChangeSample selectedRate = null;
        double selectedFirstDerivativeChangeRate = -1;

        for (int i = 0; i < samples2.size(); i++) {
            if (i == 0 || selectedFirstDerivativeChangeRate >= samples2.get(i).changeRate) {
                selectedFirstDerivativeChangeRate = samples2.get(i).changeRate;
                selectedRate = samples2.get(i);
            }
        }

        // Needs at least one sample of each kind in the range; the two chosen samples may come
        // from different times. Example: rate -2 and jerk -2 give 0.7527 * -2 + 0.7325 * -2 -
        // 0.3811 = -3.3515, which passes the -1.5 cut.
        if (selectedJerk != null && selectedRate != null) {
            boolean likelihood = 0.7527 * selectedRate.changeRate + 0.7325 * selectedJerk.jerk + -0.3811 <= -1.5;
            if (likelihood) {

                long selectedTimestamp = selectedJerk.timestamp;

                // Compute smoothed first order derivative samples
                List<MagnitudeSample> magnitudeSamples = magnitudeWindow.getPointsInRange(selectedTimestamp - 8 * 1000, selectedTimestamp + 8 * 1000);
                // Magnitudes are fetched 8 s either side while only smoothed values within 7 s are
                // kept, leaving neighbours available at the edges.
                List<SmoothedSample> smoothedSamples = new ArrayList<>();
                int i = 0;
                // Each smoothed value averages three consecutive slopes over four samples and is
                // stamped at the second of them; with fewer than four samples the loop does not
                // run.
                while (i < magnitudeSamples.size() - 3) {
                    double fd1 = smoothFirstDerivative(magnitudeSamples.get(i), magnitudeSamples.get(i + 1));
                    double fd2 = smoothFirstDerivative(magnitudeSamples.get(i + 1), magnitudeSamples.get(i + 2));
                    double fd3 = smoothFirstDerivative(magnitudeSamples.get(i + 2), magnitudeSamples.get(i + 3));
                    double smoothedSample = (fd1 + fd2 + fd3) / 3.0;

                    SmoothedSample sample = new SmoothedSample();
                    sample.timestamp = magnitudeSamples.get(i + 1).timestamp;
                    sample.smoothedValue = smoothedSample;

                    if (sample.timestamp >= selectedTimestamp - 7000 && sample.timestamp <= selectedTimestamp + 7000) {
                        //add up samples only in => jerk time - 7 secs and jerk time + 7 secs
                        smoothedSamples.add(sample);
                    }

                    i++;
                }


                // The peak search walks this list and the smoothed list side by side by index, up
                // to the shorter length.
                List<MagnitudeSample> magnitudeSamples_16Sec = magnitudeWindow.getPointsInRange(selectedTimestamp - 7000, selectedTimestamp + 7000);

                // Peak Detection
                final double STARTING_THRESHOLD = 0.75;
                final double STOPPING_THRESHOLD = -0.1;

                PeakSample currentPeak = null;
                long peakStart = -1;
                boolean detecting = false;

                int minLength = Math.min(smoothedSamples.size(), magnitudeSamples_16Sec.size());
                List<PeakSample> listOfPeaks = new ArrayList<>();
                for (i = 0; i < minLength; i++) {
                    // A peak opens when the smoothed slope rises above 0.75, seeded with the
                    // magnitude at the same index; while open it keeps the largest magnitude, arms
                    // once the slope falls below -0.1, and closes when it next rises above -0.1.
                    // Example: slopes 0.9, 0.3, -0.2, 0.0 open at the first, arm at the third and
                    // close at the fourth. A peak still open at the end is not kept.
                    if (smoothedSamples.get(i).smoothedValue > STARTING_THRESHOLD && peakStart == -1) {

                        peakStart = smoothedSamples.get(i).timestamp;

                        currentPeak = new PeakSample();
                        currentPeak.timestamp = magnitudeSamples_16Sec.get(i).timestamp;
                        currentPeak.peakValue = magnitudeSamples_16Sec.get(i).magnitude;

                    } else if (peakStart != -1) {
                        if (currentPeak.peakValue <= magnitudeSamples_16Sec.get(i).magnitude) {
                            currentPeak.timestamp = magnitudeSamples_16Sec.get(i).timestamp;
                            currentPeak.peakValue = magnitudeSamples_16Sec.get(i).magnitude;
                        }
                        if (smoothedSamples.get(i).smoothedValue < STOPPING_THRESHOLD) {
                            detecting = true;
                        }
                    }

                    if (detecting && smoothedSamples.get(i).smoothedValue > STOPPING_THRESHOLD) {
                        //peak stops here
                        listOfPeaks.add(currentPeak);
                        detecting = false;
                        peakStart = -1;
                    }
                }

                // Select the peak closest to jerk time
                double closestPeakDistance = 0;
                // The closed peak nearest the jerk time wins, the later one on ties; with no peaks
                // the value stays 0 and drops out of the score.
                double closestPeakValue = 0;
                for (i = 0; i < listOfPeaks.size(); i++) {
                    double distance = Math.abs(listOfPeaks.get(i).timestamp - selectedTimestamp);
                    if (i == 0 || distance <= closestPeakDistance) {
                        closestPeakDistance = distance;
                        closestPeakValue = listOfPeaks.get(i).peakValue;
                    }
                }


                // Compute max rotation in gyro window
                double gyro_peak = 0;

                List<Motion> gyroWindowData = gyroWindow.getPointsInRange(startTime, endTime);
                // The gyro term is the largest per-axis root mean square over the checked window,
                // computed only with at least 10 samples and 0 otherwise. Example: ten X readings
                // of 3 or -3 give sqrt(90 / 10) = 3.
                if (!gyroWindowData.isEmpty() && gyroWindowData.size() >= 10) {
                    double countX = 0;
                    double countY = 0;
                    double countZ = 0;
                    int count = 0;

                    for (Motion motion : gyroWindowData) {
                        countX += motion.gyroscopeX * motion.gyroscopeX;
                        countY += motion.gyroscopeY * motion.gyroscopeY;
                        countZ += motion.gyroscopeZ * motion.gyroscopeZ;
                        count++;
                    }

                    double gyroCountX = Math.sqrt(countX / count);
                    double gyroCountY = Math.sqrt(countY / count);
                    double gyroCountZ = Math.sqrt(countZ / count);

                    gyro_peak = Math.max(gyroCountX, gyroCountY);
                    gyro_peak = Math.max(gyro_peak, gyroCountZ);
                }


                // Calc magnitude
                double magnitude_decel = gyro_peak * 1.29 + (closestPeakValue * -0.5841 + (selectedRate.changeRate * 0.2891 + selectedJerk.jerk * 0.4895)) + -0.9336;


                //if magnitude is at least 3.6, count it as hard-braking event!
                if (magnitude_decel <= -3.6) {

                    // Add json data (magnitude) to event basket!
                    JSONObject jsonData = new JSONObject();
                    // Reached only when the second score is at most -3.6. Example: gyro 0, peak 2,
                    // rate -2 and jerk -4 give -1.1682 - 0.5782 - 1.958 - 0.9336 ≈ -4.638, stored
                    // below as 4.638.
                    try {
                        jsonData.put("magnitude_mps2", Math.abs(magnitude_decel));
                    } catch (JSONException je) {
                        // ignored
                    }

                    // The event is a single point at the chosen jerk time, with start and end both
                    // at that sample's GPS fix.
                    Event.Builder builder = new Event.Builder(DrivingEventType.HardBrake, "sdk_hard_brake_v1", selectedJerk.timestamp, prod);
                    builder.data = jsonData.toString();
                    Event event = builder
                            .setStartLocation(selectedJerk.location.latitude, selectedJerk.location.longitude)
                            .setEndLocation(selectedJerk.location.latitude, selectedJerk.location.longitude)
                            .build();

                    // Store event
                    storeEvent(event);
                }
            }
        }
    }


    /**
     * Returns the median of the three raw speeds.
     */
    private double medianRawSpeed(GPS a, GPS b, GPS c) {
        double median = MedianSmoother.median(Arrays.asList(new Double[]{a.rawSpeed, b.rawSpeed, c.rawSpeed}));
        return median;
    }

    private double smoothFirstDerivative(MagnitudeSample a, MagnitudeSample b) {
        double dt = b.timestamp - a.timestamp;
        dt /= 1000;
        if (dt == 0) {
            return 0;
        }
        return (b.magnitude - a.magnitude) / dt;
    }

    public static Boolean isValid(com.gallevo.sdk.data.DeviceInfo deviceInfo) {
        return deviceInfo.hasAccelerometer() && deviceInfo.hasGps();
    }

// --------------------------------------------------------------------------------------------
}
