/*
 * Stores one trip sheet in ObjectBox as a trip GUID and a JSON string; dbId is the store ID, which
 * TripSheetCursor writes back after each put.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.annotation.Entity;

@Entity
public class TripSheet {
    long dbId;

    public void setTripGuid(String tripGuid) {
        this.tripGuid = tripGuid;
    }

    public void setTripSheetJson(String tripSheetJson) {
        this.tripSheetJson = tripSheetJson;
    }

    private String tripGuid;

    public String getTripGuid() {
        return tripGuid;
    }

    public String getTripSheetJson() {
        return tripSheetJson;
    }

    private String tripSheetJson;



}
