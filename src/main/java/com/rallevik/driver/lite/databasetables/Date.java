/*
 * ObjectBox entity storing a key/value pair of strings plus a snapshot string. id starts at 0, so
 * the first put through DateCursor gets a store-assigned id.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class Date {

    @Id
    long id = 0;

    String key, value;
    String snapshot;

    public Date() {
    }

    public String getKey() {
        return key;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getValue() {
        return value;
    }

    public Date(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
