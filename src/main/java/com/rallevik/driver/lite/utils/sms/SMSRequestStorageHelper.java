/*
 * Keeps a disk-backed queue of ASMSWebRequest payloads, one JSON file per request in a given
 * directory. initializeRequestQueue loads the files already on disk, oldest first, and drops any
 * that cannot be read. storePayLoad writes new requests and appends their files, getRequests reads
 * back a batch whose paths match a type, and deletePayLoad removes a finished request's file. The
 * in-memory queue holds only File objects, so each request is parsed from disk again whenever it
 * is read. Most queue access locks on the queue itself.
 */
package com.rallevik.driver.lite.utils.sms;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.pelmevan.pc.sms.SMSNotificationParser;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.models.ASMSWebRequest;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.FileUtils;
import com.rallevik.driver.lite.utils.LogManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

public class SMSRequestStorageHelper {
    @Inject
    LogManager logger;

    @Inject
    AppUtils appUtils;

    @Inject
    FileOperationsManager mFileManager;
    /**
     * Ordered list of request files. Files loaded at startup are ordered by creation time and
     * later ones by insertion; the head is what getNextAppType inspects.
     */
    private Vector<File> highPriorityPayLoadQueue;
    private final Type collectionType = new TypeToken<Vector<ASMSWebRequest>>(){}.getType();
    private File webPayLoadDirectory;

    public SMSRequestStorageHelper(File webPayLoadDirectory){
        // Dependency fields are filled here, so the logger and file manager are ready before any
        // other method runs.
        MyApplication.getComponent().inject(this);
        highPriorityPayLoadQueue = new Vector<>();
        this.webPayLoadDirectory = webPayLoadDirectory;
    }
    // File names carry the app type after a '+'
    private int getAppType(File file) {
        try {
            String fileName = file.getName();
            // For a name like "req+3" the split gives ["req","3"] and the type is 3. A name with
            // no '+', or a non-number after it, lands in the catch and yields 1.
            String[] input = fileName.split("\\+");
            int appType = Integer.parseInt(input[1]);
            return appType;
        }catch (Exception e){
            e.printStackTrace();
            return 1;
        }
    }

    private ASMSWebRequest loadPayLoad(File file) {
        ASMSWebRequest payLoadRequest = null;
        try{
            // A file that fails to parse yields null after the error is logged; callers treat null
            // as an unusable file.
            payLoadRequest = (ASMSWebRequest) mFileManager.readJSONfromFile(file, ASMSWebRequest.class);
        }
        catch (Exception e){
            logger.e(e);
        }
        return payLoadRequest;
    }

    public void clearData(){
        // Deletes every queued file from disk, then empties the queue.
        for(File f: highPriorityPayLoadQueue){
            f.delete();
        }
        highPriorityPayLoadQueue.clear();
    }

    public void deletePayLoad(ASMSWebRequest request) {
        String fileName = request.getFileName();
        synchronized (highPriorityPayLoadQueue) {
            for (File file : highPriorityPayLoadQueue) {
                logger.i("Our fileName = " + fileName);
                logger.i("Request fileName = " + file.getName());

                // Matching is by exact file name, so a request's getFileName must equal the stored
                // file's name. Only the first match is removed, and returning at once stops the
                // loop from continuing over the changed Vector.
                if (fileName.equals(file.getName())) {
                    file.delete();
                    highPriorityPayLoadQueue.remove(file);
                    return;
                }
            }
        }
    }
    public int getNextAppType(){
        // An empty queue reports type 1, the same default that getAppType uses.
        if(highPriorityPayLoadQueue.size()==0) return 1;
        else return getAppType(highPriorityPayLoadQueue.get(0));
    }
    public List<ASMSWebRequest> getRequests(int batchSize, String type) {
        List<ASMSWebRequest> filteredRequests = new ArrayList<>();
        ASMSWebRequest request;
        synchronized (highPriorityPayLoadQueue) {
            int appType = -1;
            int requestsPicked = 0;
            for (File file : highPriorityPayLoadQueue) {
                int currAppType = getAppType(file);
                if(appType==-1) appType = currAppType;
                request = loadPayLoad(file);
                // The type filter is a substring test on the absolute path, so it can match either
                // the directory or the file name.
                if (request != null
                        && file.getAbsolutePath().contains(type)) {
                    filteredRequests.add(request);
                    Log.d("CRITICAL_SMS", "Picked SMS request " + request.getFileName());
                    requestsPicked++;

                    // The count is checked after adding, so the loop stops only once it exceeds
                    // batchSize: with batchSize 2, up to three requests are returned.
                    if (requestsPicked > batchSize) break;
                }
            }
            return filteredRequests;
        }
    }

    public void initializeRequestQueue() {
        File[] currentlyStoredRequests;
        if (!webPayLoadDirectory.exists()) {
            webPayLoadDirectory.mkdirs();
        } else {
            currentlyStoredRequests = webPayLoadDirectory.listFiles();
            if (currentlyStoredRequests == null) {
                return;
            }

            if (currentlyStoredRequests.length == 0) {
                return;
            }

            currentlyStoredRequests = FileUtils.sortInAscendingCreationTime(currentlyStoredRequests);

            synchronized (highPriorityPayLoadQueue) {
                for (File file : currentlyStoredRequests) {
                    // Unreadable files are deleted at load time, so they never enter the queue.
                    if (loadPayLoad(file) == null) {
                        file.delete();
                    } else {
                        highPriorityPayLoadQueue.add(file);
                    }
                }
            }
        }
    }

    public boolean isRequestPresent() {
        return (highPriorityPayLoadQueue.size() > 0);
    }

    public void storePayLoad(ASMSWebRequest request) {
        try {
            File requestFile = new File(webPayLoadDirectory, request.getFileName());
            mFileManager.writeJSONToFile(requestFile, request, ASMSWebRequest.class);

            synchronized (highPriorityPayLoadQueue) {
                highPriorityPayLoadQueue.add(requestFile);
            }

        } catch (Exception e) {
            // If writing fails, the error is logged and the file is not added to the queue.
            logger.e(e);
        }
    }

}
