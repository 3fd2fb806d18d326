/*
 * ObjectBox entity holding one trip's GUID and tripsheet text, with dbId as the store key that
 * CurrentTripsheetCursor writes back after each put.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class CurrentTripsheet {
    @Id
    long dbId;

    private String tripGuid;
    private String tripsheet;

    public CurrentTripsheet() {
    }

    public String getTripGuid() {
        return tripGuid;
    }

    public String getTripsheet() {
        return tripsheet;
    }

    public void setTripGuid(String tripGuid) {
        this.tripGuid = tripGuid;
    }

    public void setTripsheet(String tripsheet) {
        this.tripsheet = tripsheet;
    }
}
