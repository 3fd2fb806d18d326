/*
 * Holds one position fix with speed, heading and a speed-limit start time, and turns it into a map
 * or a JSON object. The two forms use different key spellings and encode speed differently.
 */
package com.gallevo.sdk.data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationSample {
    public long speedLimitBeginTimestamp;
    public double rawSpeed;
    public double latitude;
    public double longitude;
    public int course;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("speedLimitBeginTimestamp", speedLimitBeginTimestamp);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        // Speed is scaled by one million and truncated to an int, so 12.5 becomes 12500000. Java's
        // cast clamps values above about 2147.48 to Integer.MAX_VALUE.
        map.put("rawSpeed", (int)(rawSpeed*1000000));
        map.put("course", course);
        return map;
    }

    /**
     * The raw double is kept here. Returns null if org.json rejects a value, as it does for a NaN
     * or infinite latitude, longitude or speed.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("speed_limit_begin_timestamp", speedLimitBeginTimestamp);
            json.put("course", course);
            json.put("raw_speed", rawSpeed);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
