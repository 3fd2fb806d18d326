/*
 * ObjectBox entity holding a duty's information string and UUID string. dbId is the store key,
 * readable through getDbId and left at 0 until the store assigns one.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class Duty {
    @Id
    long dbId;

    public long getDbId() {
        return dbId;
    }

    private String dutyInformation;
    private String dutyUuid;

    public String getDutyInformation() {
        return dutyInformation;
    }

    public String getDutyUuid() {
        return dutyUuid;
    }

    public void setDutyInformation(String dutyInformation) {
        this.dutyInformation = dutyInformation;
    }

    public void setDutyUuid(String dutyUuid) {
        this.dutyUuid = dutyUuid;
    }
}
