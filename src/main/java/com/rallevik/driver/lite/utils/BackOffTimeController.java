/*
 * Computes retry delays: a fixed wait for the first initialReplayCount calls, then growing
 * multiples of that wait, with reset going back to the start.
 */
package com.rallevik.driver.lite.utils;

public class BackOffTimeController {

    private int retries;
    private long initialRepeatDurationMillis;
    private int initialReplayCount;

    public BackOffTimeController(int initialReplayCount, long initialRepeatDurationMillis) {
        this.retries                     = 0;
        this.initialReplayCount          = initialReplayCount;
        this.initialRepeatDurationMillis = initialRepeatDurationMillis;
    }

    // after 'initialReplayCount' retries, waits (2x) (4x) (6x)... milliseconds
    private long getWaitTimeArthmetic(int i) {
        return (2 * i) * this.initialRepeatDurationMillis;
    }

    /**
     * With 3 and 1000, calls return 1000, 1000, 1000, then 2000, 4000, 6000; each call advances
     * the count.
     */
    public long getNextBackOffTimeMillis() {
        long timeMillis;

        if(retries < initialReplayCount)
            timeMillis = initialRepeatDurationMillis;
        else {
            int exponent = retries - initialReplayCount + 1;
            timeMillis   = getWaitTimeArthmetic(exponent);
        }

        retries++;
        return timeMillis;
    }

    public void reset() {
        retries = 0;
    }
}
