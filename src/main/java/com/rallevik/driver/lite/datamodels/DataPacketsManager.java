/*
 * Keeps an on-disk queue of outgoing data packets for each site, plus a second queue grouped by
 * site and data type for the IoT path, and builds size-limited composite JSON requests from the
 * head of those queues. init must run first: it injects dependencies, restores the sequence
 * counter from shared preferences and rebuilds the in-memory file lists from each provisioned
 * site's directories. saveData stamps a packet with the next sequence number and a timestamp,
 * writes it through storePayLoad and storePayLoadIot, and posts the new queue to LiveData
 * observers. Senders read a batch with getCompositeWebJson or getCompositeWebJsonIOT, then drop
 * the sent packets with the deletePayLoad methods, which match files by uuid.
 */
package com.rallevik.driver.lite.datamodels;

import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmevan.data.communication.CompositeWebPayLoad;
import com.pelmevan.data.communication.WebPayLoad;
import com.pelmevan.data.error.MISPlatformException;
import com.rallevik.driver.lite.models.ADataPacket;
import com.rallevik.driver.lite.models.DataContainer;
import com.rallevik.driver.lite.models.PacketBuidModel;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.FileUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.DataFormatException;

import javax.inject.Inject;

public class DataPacketsManager {

    @Inject
    MyApplication appContext;
    public static DataPacketsManager singleton;

    /**
     * Directory for each site's main queue, filled by getPayloadDirByBuid.
     */
    private HashMap<String, File> buidPayloadFileMap = new HashMap<>();
    /**
     * Directory for each site's IoT queue, filled by getPayloadDirIOTByBuid.
     */
    private HashMap<String, File> buidPayloadFileMapIOT = new HashMap<>();

    /**
     * Queued packet files per site in insertion order; readers get a copy from
     * getPayloadFilesByBuid, and each change in this class is made on such a copy and written back
     * with put.
     */
    private HashMap<String, List<File>> buidPayloadMap = new HashMap<>();
    /**
     * IoT queue keyed by site and data type joined with '#', as built by getIotMapKey; lists are
     * copied and put back the same way as the main queue.
     */
    private HashMap<String, List<File>> buidPayloadMapIOT = new HashMap<>();


    /**
     * Receives a PacketBuidModel with the site's current file list after each store on the main
     * queue.
     */
    private MutableLiveData<PacketBuidModel> mutableLiveData = new MutableLiveData<>();
    /**
     * Receives a model tagged with the packet's data type after each IoT store.
     */
    private MutableLiveData<PacketBuidModel> mutableLiveDataIOT = new MutableLiveData<>();

    @Inject
    HealthMonitor healthMonitor;
    @Inject
    SharedPrefsManager appPropManager;
    @Inject
    ApplicationStateManager appStateManager;
    @Inject
    STW_Gson mGSON;
    @Inject
    LogManager logger;
    @Inject
    FileOperationsManager fileManager;
    @Inject
    AppUtils appUtils;
    @Inject
    WebFrontEndManager webFrontEndManager;

    /**
     * Next sequence number to hand out; static, restored from shared preferences in init and saved
     * back after each stored packet.
     */
    private static long SEQUENCE;

    /**
     * Per-site cap that the convertFileToDataPackets methods compare against the running sum of
     * packet payload lengths.
     */
    private int getMaxAllowedSize(String ENUBID) {
        return AppUtils.getMaxPayloadForBUID(ENUBID);
    }
    public void init() {
        // Injection comes first because the sequence lookup and the directory scan below use
        // appPropManager and appUtils.
        MyApplication.getComponent().inject(this);
        // Set SEQUENCE NUMBER
        long sequence_number = appPropManager.getLong(SharedPrefsManager.Key.SEQUENCE_NUMBER);
        SEQUENCE = sequence_number;
        loadFilesInMap();
    }
    /**
     * Rebuilds both queues from disk; a null site list leaves the maps untouched, and a site whose
     * directory is empty or unlistable (listFiles returns null) gets no entry.
     */
    private void loadFilesInMap() {
        final List<String> buids = appUtils.getProvisonedSitesWithCabDissociations();
        if (buids == null) {
            return;
        }
        for (final String provisioned_buid : buids) {
            final File payloadDirectory = getPayloadDirByBuid(provisioned_buid);
            final File[] savedFiles = payloadDirectory.listFiles();
            if (savedFiles != null && savedFiles.length > 0) {
                // Arrays.asList gives a fixed-size list, but it is never grown in place because
                // later changes work on copies from getPayloadFilesByBuid.
                final List<File> fileList = Arrays.asList(savedFiles);
                buidPayloadMap.put(provisioned_buid, fileList);
            }
            final File payloadDirectoryIot = getPayloadDirIOTByBuid(provisioned_buid);
            final File[]  savedFilesIot = payloadDirectoryIot.listFiles();
            if (savedFilesIot != null && savedFilesIot.length > 0) {
                final List<File> fileList = Arrays.asList(savedFilesIot);
                setIotPayoladMap(provisioned_buid,fileList);
            }
        }
    }

    /**
     * Reads each file to find its data type and groups the files by IoT key. An unreadable file
     * is skipped, and the files after it are still queued.
     */
    private void setIotPayoladMap(String provisioned_buid, List<File> fileList) {
        for (File file : fileList) {
            try {
                ADataPacket iotDataPacket = (ADataPacket)fileManager.readJSONfromFile(file,ADataPacket.class);
                String dataType= iotDataPacket.getDataType();
                // Example: site A with a packet of type T lands under the key A#T, and a second T
                // file for A is appended to that same list.
                List<File> fileForBuid = buidPayloadMapIOT.get(getIotMapKey(provisioned_buid,dataType));
                if (fileForBuid == null) {
                    fileForBuid = new ArrayList<>();
                    fileForBuid.add(file);
                } else {
                    fileForBuid.add(file);
                }
                buidPayloadMapIOT.put(getIotMapKey(provisioned_buid,dataType), fileForBuid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getIotMapKey(String provisioned_buid, String dataType) {
        return provisioned_buid+"#"+dataType;
    }

    /**
     * Resolves the main-queue directory for a site from the cache or from appUtils, creating it on
     * disk when it does not exist.
     */
    private synchronized File getPayloadDirByBuid(final String bUid) {

        File payloadDirectory = buidPayloadFileMap.get(bUid);
        if (payloadDirectory != null) {
            return payloadDirectory;
        } else {
            payloadDirectory = appUtils.getFileWithNameAndBuid(bUid, "appGprsData");
            if (!payloadDirectory.exists()) {
                payloadDirectory.mkdirs();
                buidPayloadFileMap.put(bUid, payloadDirectory);
            }
        }
        return payloadDirectory;
    }
    private synchronized File getPayloadDirIOTByBuid(final String bUid) {

        File payloadDirectory = buidPayloadFileMapIOT.get(bUid);
        if (payloadDirectory != null) {
            return payloadDirectory;
        } else {
            payloadDirectory = appUtils.getFileWithNameAndBuid(bUid, "appGprsDataIot");
            if (!payloadDirectory.exists()) {
                payloadDirectory.mkdirs();
                buidPayloadFileMapIOT.put(bUid, payloadDirectory);
            }
        }
        return payloadDirectory;
    }

    /**
     * Observers receive the site's file list after each store on the main queue.
     */
    public synchronized LiveData<PacketBuidModel> getPacketsUpdate() {
        return mutableLiveData;
    }
    public synchronized LiveData<PacketBuidModel> getPacketsUpdateIOT() {
        return mutableLiveDataIOT;
    }

    /**
     * Returns a fresh copy, empty when the site has nothing queued, so callers can edit it without
     * changing the stored list.
     */
    public synchronized List<File> getPayloadFilesByBuid(final String bUid) {
        if (buidPayloadMap.get(bUid) != null) {
            return new ArrayList<>(buidPayloadMap.get(bUid));
        } else {
            return new ArrayList<>();
        }
    }
    public synchronized List<File> getPayloadFilesByBuidIOT(final String key) {
        if (buidPayloadMapIOT.get(key) != null) {
            return new ArrayList<>(buidPayloadMapIOT.get(key));
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Counts queued files, not bytes, and gives 0 when the site has no entry.
     */
    public int getPendingFileSize(String buid) {
        List<File> fileForProvBuid = buidPayloadMap.get(buid);
        int size  = 0;
        if( fileForProvBuid != null) {
            size = fileForProvBuid.size();
        }
        return size;

    }

    /**
     * Deletes the first queued file whose name's third '+'-separated part equals fileName; for
     * example, the name x+y+abc matches fileName abc. A name with fewer than three parts makes the
     * index throw. If nothing matches, a health record is written instead.
     */
    public synchronized void deletePayLoad(String fileName,String buid) {

        List<File> fileList = getPayloadFilesByBuid(buid);

        for (int i=0;i<fileList.size();i++) {
            if (fileName.equals(fileList.get(i).getName().split("\\+")[2])) {
                fileList.get(i).delete();
                // Removing by index and then returning at once keeps the loop index valid.
                fileList.remove(i);
                buidPayloadMap.put(buid, fileList);
                return;
            }
        }
        String errorMessage = "Code screw in deleting request. Not found in the queue. " + "FileName = " + fileName;
        healthMonitor.recordHealth(errorMessage, 8, 1, buid);
    }
    /**
     * Deletes every file in the keyed IoT list whose third '+' name part equals a sent packet's
     * uuid, stores the remaining list and returns it.
     */
    public synchronized List<File> deletePayLoadIOT( ArrayList<ADataPacket> dataPacketArrayList, final String key) {

        List<File> fileList = getPayloadFilesByBuidIOT(key);
        List<File> remove = new ArrayList<>();

        for (int i=0;i<dataPacketArrayList.size();i++) {
                String uuid = dataPacketArrayList.get(i).getUuid();
                for (File file : fileList){
                    if (file.getName().split("\\+")[2].equals(uuid)) {
                        file.delete();
                        remove.add(file);
                        Log.d("DATA_SENDING_","FILE_DELETED"+file.getName());
                    }
                }
        }
        // Removal waits until both loops are done so the for-each over fileList never sees its
        // list change.
        fileList.removeAll(remove);
        buidPayloadMapIOT.put(key, fileList);
        return fileList;
    }

    /**
     * Uses the same uuid matching as the IoT variant, and also records a health entry for each
     * sent packet whose method argument is notifyEmployeePickup or notifyEmployeeSignOff.
     */
    public synchronized List<File> deletePayLoad(ArrayList<ADataPacket> dataPacketArrayList, final String buid) {
        List<File> fileList = getPayloadFilesByBuid(buid);
        List<File> remove = new ArrayList<>();

        for (int i=0;i<dataPacketArrayList.size();i++) {
            String uuid = dataPacketArrayList.get(i).getUuid();
            ADataPacket dataPacket = dataPacketArrayList.get(i);
            if (dataPacket.getArgumentMap() != null && dataPacket.getArgumentMap().containsKey("method")) {
                String methodName = (String) dataPacket.getArgumentMap().get("method");
                if (methodName != null && (methodName.equals("notifyEmployeePickup") || methodName.equals("notifyEmployeeSignOff"))) {
                    String tripHealth = "Data with uuid : " + dataPacket.getUuid() + " was sent over GPRS";
                    healthMonitor.recordHealth(tripHealth, 5, 2, buid);
                }
            }
            for (File file : fileList){
                    if (file.getName().split("\\+")[2].equals(uuid)) {
                        file.delete();
                        remove.add(file);
                }
            }
        }
        fileList.removeAll(remove);
        buidPayloadMap.put(buid, fileList);
        return fileList;
    }

    /**
     * Reads the app type of the file at the head of the site's queue, and returns 2 when nothing
     * is queued.
     */
    public synchronized int getNextAppType(String buid) {
        List<File> fileList = getPayloadFilesByBuid(buid);
        if (fileList != null && fileList.size() > 0) {
            File nextFile = fileList.get(0);
            return FileUtils.getAppType(nextFile);
        }
        return 2;
    }

    public synchronized DataContainer getDataContainer(final String bUid) {
        // Always asks webFrontEndManager for a container with the fixed first argument 2.
        return webFrontEndManager.getDataContainer(2, bUid);
    }

    /**
     * Builds one composite request from the head of the queue, up to the site's size limit.
     * Returns null if building the payload or reading a file fails.
     */
    public synchronized JsonObject getCompositeWebJson(DataContainer dataContainer, final String key) {
        JsonObject compositeJsonObject = null;
        ArrayList<ADataPacket> dataItems = convertFileToDataPackets(getPayloadFilesByBuid(key), key);
        // A null list means a file could not be read, so the whole batch is dropped instead of
        // sending part of it.
        if (dataItems == null) {
            return null;
        }
        // The queue is set before createPayLoad and getPayLoadBytes run; if any of the three
        // caught exceptions is thrown, the result stays null.
        dataContainer.setRequestQueue(dataItems);
        try {
            dataContainer.createPayLoad();
            final CompositeWebPayLoad payLoad = new CompositeWebPayLoad(dataContainer.getPayLoadBytes());
            final String compositeJson = mGSON.convertToJson(payLoad, CompositeWebPayLoad.class);
            // The payload is serialized with the app's Gson wrapper and parsed back into a
            // JsonObject.
            compositeJsonObject = new JsonParser().parse(compositeJson).getAsJsonObject();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final MISPlatformException e) {
            e.printStackTrace();
        } catch (final DataFormatException e) {
            e.printStackTrace();
        }
        return compositeJsonObject;
    }
    public synchronized JsonObject getCompositeWebJsonIOT(DataContainer dataContainer, final String key, ADataPacket.DATA_TYPES dataType) {
        JsonObject compositeJsonObject = null;
        // The key uses the enum's string form, so it only finds files when that string equals the
        // data type string stored by storePayLoadIot.
        String iotMapKey = getIotMapKey(key, String.valueOf(dataType));
        final ArrayList<ADataPacket> dataItems = convertFileToDataPacketsIOT(getPayloadFilesByBuidIOT(iotMapKey), key,dataType);
        // Nothing of this type is queued or the files could not be read, so no request is built
        // and null is returned.
        if (dataItems == null || dataItems.size() == 0) {
            return null;
        }
        dataContainer.setRequestQueue(dataItems);
        try {
            dataContainer.createPayLoad();
            final CompositeWebPayLoad payLoad = new CompositeWebPayLoad(dataContainer.getPayLoadBytes());
            final String compositeJson = mGSON.convertToJson(payLoad, CompositeWebPayLoad.class);
            compositeJsonObject = new JsonParser().parse(compositeJson).getAsJsonObject();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final MISPlatformException e) {
            e.printStackTrace();
        } catch (final DataFormatException e) {
            e.printStackTrace();
        }
        return compositeJsonObject;
    }
    /**
     * This batch keeps only queued packets whose appType matches, and is still bounded by the
     * site's size cap.
     */
    public synchronized JsonObject getCompositeWebJson(DataContainer dataContainer, final String bUid, int appType) {
        JsonObject compositeJsonObject = null;
        final ArrayList<ADataPacket> dataItems = convertFileToDataPackets(getPayloadFilesByBuid(bUid), bUid,appType);
        dataContainer.setRequestQueue(dataItems);
        try {
            dataContainer.createPayLoad();
            final CompositeWebPayLoad payLoad = new CompositeWebPayLoad(dataContainer.getPayLoadBytes());
            final String compositeJson = mGSON.convertToJson(payLoad, CompositeWebPayLoad.class);
            compositeJsonObject = new JsonParser().parse(compositeJson).getAsJsonObject();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final MISPlatformException e) {
            e.printStackTrace();
        } catch (final DataFormatException e) {
            e.printStackTrace();
        }
        return compositeJsonObject;
    }
    /**
     * rPackets is the site key passed to both stores and to the health record.
     */
    public synchronized void saveData(ADataPacket dataPacket, final String rPackets) {
        try {
            // Only packets of a known app type are stored
            if (dataPacket.getAppType() == 1
                    || dataPacket.getAppType() == 2
                    || dataPacket.getAppType() == 3 ) {
                // Example: with SEQUENCE at 41, the packet gets requestId "41" and sequence id 41,
                // the counter becomes 42, and 42 is saved once both stores return.
                long sequenceNo = SEQUENCE;
                // Extra fields
                HashMap<String, String> argumentMap = dataPacket.getArgumentMap();
                argumentMap.put("requestId", String.valueOf(sequenceNo));
                argumentMap.put("timeStamp", String.valueOf(System.currentTimeMillis()));

                // The argument map, now carrying requestId and timeStamp, becomes the packet's
                // JSON payload before the packet is written to disk.
                String argumentsJson = mGSON.convertToJson(argumentMap, ADataPacket.collectionType);
                dataPacket.setPayLoad(new WebPayLoad(argumentsJson));
                dataPacket.setSequenceId(sequenceNo);
                SEQUENCE++;

                storePayLoad(dataPacket, rPackets);
                // The IoT copy is written only when its feature flag is on; see storePayLoadIot.
                storePayLoadIot(dataPacket,rPackets);
                // Save sequence in shared preferences
                appPropManager.put(SharedPrefsManager.Key.SEQUENCE_NUMBER, SEQUENCE);
            } else {
                String message = "Something went wrong. Packet creation request with unknown appType. Trace: "+ Arrays.toString(Thread.currentThread().getStackTrace());
                healthMonitor.recordHealth(message, 8, 1, rPackets);
            }
        } catch (Exception e) {
            // The printed trace is searched as well as the message, because it also includes the
            // text of any cause exceptions.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String errormsg = sw.toString();

            if ((e.getMessage()!= null && e.getMessage().contains("No space left")) || (errormsg != null && errormsg.contains("No space left"))) {
                // A full disk sends an app broadcast before the error is logged; other failures
                // are only logged.
                Intent intent = new Intent();
                intent.setAction("com.rallevik.driver.emptrans.block_duty_screen_no_space");
                appContext.sendBroadcast(intent);
            }
            logger.e(e);
        }
    }
    // Store the data packets into File (serialization)
    public synchronized void storePayLoad(ADataPacket dataPacket, final String bUid) throws Exception {

        // The file is named by the packet's getFileName, and the delete methods later split that
        // name on '+'.
        File dataPacketFile = new File(getPayloadDirByBuid(bUid), dataPacket.getFileName());
        logger.i("Writing at time " + new Date().toLocaleString());
        fileManager.writeJSONToFile(dataPacketFile, dataPacket, dataPacket.getClass());
        logger.i("Stored file size = " + dataPacketFile.length());


        // A fresh copy is extended and put back, then a further copy is posted to observers.
        List<File> fileForBuid = getPayloadFilesByBuid(bUid);
        if (fileForBuid == null) {
            fileForBuid = new ArrayList<>();
        } else {
            fileForBuid = getPayloadFilesByBuid(bUid);
        }
        fileForBuid.add(dataPacketFile);
        buidPayloadMap.put(bUid, fileForBuid);

        // postValue delivers on the main thread later, so observers may see only the latest of
        // several quick stores.
        mutableLiveData.postValue(new PacketBuidModel(getPayloadFilesByBuid(bUid), bUid));
    }

    public synchronized void storePayLoadIot(ADataPacket dataPacket, final String bUid) throws Exception {
        // IoT storage stays off unless this shared-preference flag is true.
        if (!appPropManager.getBoolean(SharedPrefsManager.Key.FEATURE_ENABLE_SENDING_DATA_THROUGH_IOT)) {
            return;
        }
        File dataPacketFile = new File(getPayloadDirIOTByBuid(bUid), dataPacket.getFileName());
        logger.i("Writing at time " + new Date().toLocaleString());
        fileManager.writeJSONToFile(dataPacketFile, dataPacket, dataPacket.getClass());
        logger.i("Stored file size = " + dataPacketFile.length());


        // The packet's data type selects the IoT list; for example, site A and type T use A#T.
        List<File> fileForBuid = getPayloadFilesByBuidIOT(getIotMapKey(bUid,dataPacket.getDataType()));
        if (fileForBuid == null) {
            fileForBuid = new ArrayList<>();
        } else {
            fileForBuid = getPayloadFilesByBuidIOT(getIotMapKey(bUid,dataPacket.getDataType()));
        }
        fileForBuid.add(dataPacketFile);
        buidPayloadMapIOT.put(getIotMapKey(bUid,dataPacket.getDataType()), fileForBuid);
        // DATA_TYPES.valueOf throws if the stored type string names no enum constant, and saveData
        // then logs that exception.
        mutableLiveDataIOT.postValue(new PacketBuidModel(getPayloadFilesByBuid(bUid), bUid, ADataPacket.DATA_TYPES.valueOf(dataPacket.getDataType())));
    }
    /**
     * Reads files from the head of the queue until the running payload length reaches the site
     * cap.
     */
    private synchronized ArrayList<ADataPacket> convertFileToDataPackets(List<File> fileList, final String bUid,int appType) {

        int payloadLength = 0;

        // Set max allowed size
        int maxPayload = getMaxAllowedSize(bUid);

        ArrayList<ADataPacket> dataList = new ArrayList<>();

        if (fileList == null) {
            return dataList;
        }
        for (File file : fileList) {
            // The cap is checked before each file, so the last packet can push the total past it;
            // for example, cap 100 with packets of 60, 50 and 30 gives a batch of the first two,
            // total 110, and the third waits.
            if (payloadLength >= maxPayload) {
                break;
            }
            try {
                // Read the packet from the file
                ADataPacket dataItem = (ADataPacket) fileManager.readJSONfromFile(file, ADataPacket.class);
                if (dataItem != null ) {

                      // Packets of another appType are skipped and do not count toward the cap.
                      if(dataItem.getAppType() == appType)
                      {
                          dataList.add(dataItem);
                          payloadLength += dataItem.getPayLoadLength();
                      }
                }
            } catch (Exception e) {
                logger.e(e);
                // Any unreadable file discards the batch and returns null, while a null list
                // returns an empty list.
                return null;
            }
        }
        return dataList;
    }
    /**
     * Applies the same size rule as the appType variant, without the filter.
     */
    private synchronized ArrayList<ADataPacket> convertFileToDataPackets(List<File> fileList, final String bUid) {

        int payloadLength = 0;

        // Set max allowed size
        int maxPayload = getMaxAllowedSize(bUid);

        ArrayList<ADataPacket> dataList = new ArrayList<>();

        if (fileList == null) {
            return dataList;
        }
        for (File file : fileList) {
            if (payloadLength >= maxPayload) {
                break;
            }
            try {
                // Read the packet from the file
                ADataPacket dataItem = (ADataPacket) fileManager.readJSONfromFile(file, ADataPacket.class);

                if (dataItem != null ) {
                    dataList.add(dataItem);
                    payloadLength += dataItem.getPayLoadLength();
                }
            } catch (Exception e) {
                logger.e(e);
                return null;
            }
        }
        return dataList;
    }
    /**
     * The type is taken from the file through FileUtils.getDataType, not from the packet that was
     * read.
     */
    private synchronized ArrayList<ADataPacket> convertFileToDataPacketsIOT(List<File> fileList, final String bUid,  ADataPacket.DATA_TYPES type) {

        int payloadLength = 0;

        // Set max allowed size
        int maxPayload = getMaxAllowedSize(bUid);

        ArrayList<ADataPacket> dataList = new ArrayList<>();

        if (fileList == null) {
            return dataList;
        }
        for (File file : fileList) {
            if (payloadLength >= maxPayload) {
                break;
            }
            try {
                // Read the packet from the file
                ADataPacket dataItem = (ADataPacket) fileManager.readJSONfromFile(file, ADataPacket.class);

                if (dataItem != null && FileUtils.getDataType(file) == type) {
                    dataList.add(dataItem);
                    payloadLength += dataItem.getPayLoadLength();
                }
            } catch (Exception e) {
                logger.e(e);
                return null;
            }
        }
        return dataList;
    }
}
