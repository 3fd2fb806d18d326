/*
 * Keeps pending SMS requests both as JSON files and in memory, in two parallel Vectors: one of
 * files and one of parsed requests. initializeRequestQueue fills both from the directory at
 * startup, oldest file first. storePayLoad appends a new request to both, and deletePayLoad
 * removes a request's file from disk and its entries from both lists. lookup and getSMSRequests
 * read only the parsed list, which SMSSender uses to resend requests and to match sent results by
 * uuid.
 */
package com.rallevik.driver.lite.utils.sms;

import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.models.ASMSRequest;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.FileUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import java.io.File;
import java.util.Vector;

import javax.inject.Inject;

public class SMSStorageHelper {

    @Inject
    LogManager logger;

    @Inject HealthMonitor healthMonitor;

    @Inject
    FileOperationsManager fileManager;

    @Inject
    AppUtils appUtils;

    private File smsStorageDirectory;
    /**
     * Holds the files in the same order as requests; deletePayLoad finds a request's file by the
     * uuid part of the file name.
     */
    private Vector<File> smsRequestFileList;
    private Vector<ASMSRequest> requests;

    public SMSStorageHelper(File smsStorageDirectory) {
        MyApplication.getComponent().inject(this);

        smsRequestFileList = new Vector<>();
        requests = new Vector<>();

        this.smsStorageDirectory = smsStorageDirectory;
    }

    private ASMSRequest loadRequest(File file){
        ASMSRequest request = null;
        try {
            // Parse errors are logged and turn into null, which the caller treats as a bad file.
            request = (ASMSRequest) fileManager.readJSONfromFile(file,ASMSRequest.class);
        }
        catch (Exception e){
            logger.e(e);
        }
        return request;
    }

    void deletePayLoad(ASMSRequest request) {
        String uuid = request.getUuid();

        for(File file : smsRequestFileList){
            logger.i("Our fileName = " + uuid);
            logger.i("Request fileName = " + file.getName());

            String fileName = file.getName();

            // File name is "<timestamp>+<uuid>"
            String timeStamp = fileName.split("\\+")[1];

            if(uuid.equals(timeStamp)){
                logger.i("Deleting sms request from the file system");
                file.delete();
                smsRequestFileList.remove(file);
                // Vector.remove matches by equals, so the object passed in must match an entry of
                // the list, such as one returned by lookup.
                requests.remove(request);
                break;
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so later deletes and stores show up in what the
     * caller holds.
     */
    Vector<ASMSRequest> getSMSRequests() {
        return requests;
    }

    void initializeRequestQueue() {
        File[] currentlyStoredRequests;
        if (!smsStorageDirectory.exists()) {
            smsStorageDirectory.mkdirs();
        } else {
            currentlyStoredRequests = smsStorageDirectory.listFiles();
            if (currentlyStoredRequests == null) {
                return;
            }

            if (currentlyStoredRequests.length == 0) {
                return;
            }

            currentlyStoredRequests = FileUtils.sortInAscendingCreationTime(currentlyStoredRequests);

            for (File file : currentlyStoredRequests) {
                ASMSRequest request = loadRequest(file);
                if (request == null) {
                    file.delete();
                    healthMonitor.recordHealth("Null value in smsRequest " + file.getName(),1,1,appUtils.getCurrentBuid());
                }
                else{
                    smsRequestFileList.add(file);
                    requests.add(request);
                }
            }
            // The count covers readable requests only; deleted files are reported one by one
            // above.
            healthMonitor.recordHealth("Total number of SMS requests at the time of boot " + requests.size(),1,1,appUtils.getCurrentBuid());
        }
    }

    ASMSRequest lookup(String uuid) {
        for(ASMSRequest request : requests){
            // Linear scan: the first request with that uuid is returned, and null means none is
            // held.
            if(request.getUuid().equals(uuid)){
                logger.i("Request with uuid found " + request.getUuid());
                return request;
            }
        }
        return null;
    }

    void storePayLoad(ASMSRequest request) {
        try {
            logger.i("Storing sms request in the file system");
            // The name has the form "<millis>+<uuid>", e.g. "12345+abc", which deletePayLoad
            // splits on '+' to match the uuid.
            File requestFile = appUtils.getFileWithName(System.currentTimeMillis() + "+" + request.getUuid());
            fileManager.writeJSONToFile(requestFile,request,ASMSRequest.class);
            smsRequestFileList.add(requestFile);
            requests.add(request);
        } catch (Exception e) {
            // If the write fails, the error is logged and neither list changes.
            logger.e(e);
        }
    }

}
