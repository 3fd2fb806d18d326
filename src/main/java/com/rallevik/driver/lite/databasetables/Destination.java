/*
 * ObjectBox entity for a destination with a string id, a name and geocords text. uId is the
 * separate numeric store key that DestinationCursor fills in, distinct from the string id.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.HashMap;

@Entity
public class Destination {

    @Id
    long uId;

    private String id, name, geocords;
    private HashMap<String, String> propertiesMap;

    public Destination(String id, String name, String geocords) {
        this.id = id;
        this.name = name;
        this.geocords = geocords;
    }

    public String getGeocords() {
        return geocords;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Destination() {
    }
}
