/*
 * Classifies a trip as valid or not from its GPS fixes over a fixed time window. start(timestamp)
 * clears all counters and opens the window; addGps feeds fixes and returns null until the elapsed
 * timestamp difference reaches 480000, then settles a verdict and returns it on later calls
 * without further work. finish returns the verdict, computing it from whatever was gathered if the
 * window never closed, and then resets. All decisions go through checkValid, which reads the
 * shared fields maxDisplacement, validGpsCount and elapsedTime.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.SdkUtilities;

/*
   Decides whether a detected trip is valid using the following heuristics:
   1.) check for absolute maxDisplacement.
   2.) check for validGPScount after filtering based on horizontal Accuracy
   3.) relate the maxDisplacement with the elapsedTime of Trip so far
   and check for the heuristics.
*/
public class TripValidDetector {

    private static final double VALID_GPS_MIN_DISPLACEMENT = 50.0;
    private static final int VALID_MIN_GPS_COUNT_THRESHOLD = 5;
    private static final double VALID_GPS_DISPLACEMENT_THRESHOLD = 200.0;
    private static final double TRIP_VALID_DETECT_TIME_CONSTANT = 35.6;
    private static final double TRIP_VALID_DETECT_TIME_INTERCEPT = -7000.0;
    private static final double VALID_DETECT_MINIMUM_HACCURACY = 65.0;
    private static final double VALID_GPS_SPEED_THRESHOLD = 7.5;
    private static final long VALID_DETECT_TRIP_TIME_THRESHOLD = 480000L;

    private int validGpsCount;
    private GPS lastGps;
    private double maxDisplacement;
    private long elapsedTime;
    private boolean decided;
    private long startTimestamp = -1;
    private Boolean validResult = null;

    public TripValidDetector() {
        reset();
    }

    /**
     * Order of checks matters: displacement under 50 always fails, then 5 or more fast fixes pass,
     * then displacement up to 200 fails, and only beyond 200 does the time equation decide.
     */
    private boolean checkValid() {
        //check for minimum displacement
        if (maxDisplacement < VALID_GPS_MIN_DISPLACEMENT) {
            com.gallevo.sdk.utilities.Logger
                    .log("TripValidDetector", "checkValid",
                              "Trip invalid: maxDisplacement: %f [%d - %d]",
                              new Object[]{maxDisplacement, this.startTimestamp,
                              this.startTimestamp + elapsedTime});
            return false;
        }
        //check for minimum count of valid GPS
        if (validGpsCount >= VALID_MIN_GPS_COUNT_THRESHOLD) {
            com.gallevo.sdk.utilities.Logger
                    .log("TripValidDetector", "checkValid",
                              "Trip valid: validGPSCount: %d [%d - %d]",
                              new Object[]{validGpsCount, this.startTimestamp,
                              this.startTimestamp + elapsedTime});
            return true;
        }
        //check for absolute displacement
        if (maxDisplacement <= VALID_GPS_DISPLACEMENT_THRESHOLD) {
            com.gallevo.sdk.utilities.Logger
                    .log("TripValidDetector", "checkValid",
                              "Trip invalid: maxDisplacement: %f [%d - %d]",
                              new Object[]{maxDisplacement, this.startTimestamp,
                              this.startTimestamp + elapsedTime});
            return false;
        }
        //check on equation of elapsedtime, displacement
        double expectedTime =
                TRIP_VALID_DETECT_TIME_CONSTANT * maxDisplacement +
                        TRIP_VALID_DETECT_TIME_INTERCEPT;
        // Integer division happens before the cast, so 480999 becomes 480.0, not 480.999.
        double actElapsedTime = (double) (elapsedTime / 1000);
        com.gallevo.sdk.utilities.Logger
                .log("TripValidDetector", "checkValid",
                          "Trip validity: expectedTime: %f elapsedTime: %f maxDisplacement: %f [%d - %d]",
                          new Object[]{expectedTime, actElapsedTime, maxDisplacement, this.startTimestamp,
                          this.startTimestamp + elapsedTime});
        if (actElapsedTime <= expectedTime) {
            return true;
        }
        return false;
    }

    private void reset() {
        this.validGpsCount = 0;
        this.lastGps = null;
        this.maxDisplacement = 0.0;
        this.elapsedTime = 0;
        this.startTimestamp = -1;
        this.decided = false;
        this.validResult = null;
    }

    //once decided it is possible to call it multiple times w.o any overhead in processing
    public Boolean addGps(GPS gps) {
        // Before start, or after finish, startTimestamp is -1 and fixes are ignored, returning the
        // current result, which is null.
        if (startTimestamp == -1) {
            return this.validResult;
        }
        // Fixes with horizontal accuracy above 65 are dropped without touching elapsedTime or the
        // counters.
        if (gps.horizontalAccuracy > VALID_DETECT_MINIMUM_HACCURACY ||
                this.decided) {
            return this.validResult;
        }
        this.elapsedTime = gps.timestamp - this.startTimestamp;
        //check to see the filter on velocity
        if (gps.estimatedSpeed >= VALID_GPS_SPEED_THRESHOLD) {
            this.validGpsCount += 1;
        }
        // lastGps is set only by the first accepted fix and never moved, so maxDisplacement is the
        // farthest distance from that first fix, not between consecutive fixes.
        if (this.lastGps == null) {
            this.lastGps = gps;
            this.maxDisplacement = 0.0;
        } else {
            this.maxDisplacement = Math.max(this.maxDisplacement,
                                            SdkUtilities.haversineDistance(
                                                    this.lastGps.latitude, this.lastGps.longitude,
                                                    gps.latitude, gps.longitude));
        }
        if (this.elapsedTime >= VALID_DETECT_TRIP_TIME_THRESHOLD) {
            this.validResult = checkValid();
            this.decided = true;
        }
        return this.validResult;
    }

    public void start(long timestamp) {
        reset();
        this.startTimestamp = timestamp;
    }

    public boolean finish() {
        // When undecided, checkValid runs on partial data; called without start it sees zero
        // displacement and returns false.
        boolean validResult = this.decided ? this.validResult : checkValid();
        reset();
        return validResult;
    }

}
