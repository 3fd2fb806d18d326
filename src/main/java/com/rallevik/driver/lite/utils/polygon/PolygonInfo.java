/*
 * Holds one LatLng list per polygon plus trip and dead leg speed strings; the constructor starts
 * all three as empty lists.
 */
package com.rallevik.driver.lite.utils.polygon;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonInfo {

    public List<List<LatLng>> polygon;
    public List<String> speeds;
    public List<String> deadLegSpeeds;

    public PolygonInfo(){
        polygon = new ArrayList<>();
        speeds = new ArrayList<>();
        deadLegSpeeds = new ArrayList<>();
    }
}
