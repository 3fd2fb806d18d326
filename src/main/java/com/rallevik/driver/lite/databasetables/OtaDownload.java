/*
 * Holds one download record: a process id, a transfer observer id, the file name, bucket and path,
 * a retry count, and the buid and commandL strings, all reached through getters and setters.
 */
package com.rallevik.driver.lite.databasetables;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class OtaDownload {

    /**
     * Package-private with no getter or setter, so only code in this package reads or sets it; it
     * is 0 on a new object.
     */
    @Id
    long dbId;
    private String processId;
    private String transferObserverId;
    /**
     * The model in MyObjectBox gives this field an index, with index id 11.
     */
    private String fileName;
    private String bucketName;
    private String filePath;
    /**
     * Starts at 0 on a new object, since no constructor is declared and the default one sets
     * nothing.
     */
    private int retryCount;
    private String buid;
    private String commandL;

    public String getBucketName() {
        return bucketName;
    }

    public String getBuid() {
        return buid;
    }

    public String getCommandL() {
        return commandL;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getProcessId() {
        return processId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTransferObserverId() {
        return transferObserverId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public void setCommandL(String commandL) {
        this.commandL = commandL;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTransferObserverId(String transferObserverId) {
        this.transferObserverId = transferObserverId;
    }

}
