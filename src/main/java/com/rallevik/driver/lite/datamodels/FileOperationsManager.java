/*
 * Reads and writes app data files: JSON through its own Gson, raw bytes, Android Parcel data, and
 * recursive deletion of data directories, plus two static helpers that move or delete OTA files in
 * a "MIS" folder on external storage. Only the two JSON methods are synchronized, so JSON reads
 * and writes through one instance never overlap, while the byte and parcel methods have no such
 * guard. Failures are handled per method: readJSONfromFile turns any exception into null,
 * recursiveDelete and deleteAllFiles report to Crashlytics, copy logs, and the rest throw to the
 * caller.
 */
package com.rallevik.driver.lite.datamodels;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LogManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;
import java.lang.reflect.Type;

import javax.inject.Inject;

public class FileOperationsManager {
    @Inject
    AppUtils appUtils;
    @Inject
    LogManager logger;
    /**
     * Built in the constructor with the date pattern "dd/MM/yyyy HH/mm/ss", so dates in files
     * written here can only be parsed by a Gson using the same pattern.
     */
    Gson mGSON;
    /**
     * Buffer size for the byte loops; a 600-byte file is read as 256, 256 and 88 bytes before read
     * returns -1.
     */
    protected static final int byteBlock = 256;

    public FileOperationsManager() {
        MyApplication.getComponent().inject(this);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("dd/MM/yyyy HH/mm/ss");
        mGSON = gsonBuilder.create();
    }

    /**
     * Reads the whole file into one string and then parses it as the given type; a missing file,
     * an I/O error or bad JSON all return null rather than throwing.
     */
    public synchronized Object readJSONfromFile(File filePath, Type type) throws Exception {

        try {
            FileReader fReader = new FileReader(filePath);
            BufferedReader bReader = new BufferedReader(fReader);


            String fileString = "";
            String nextLine = bReader.readLine();

            while (nextLine != null) {
                // Line breaks are dropped while joining, which leaves valid JSON intact because
                // JSON strings cannot hold raw newlines.
                fileString = fileString + nextLine;
                nextLine = bReader.readLine();

            }
            StringReader sReader = new StringReader(fileString);
            JsonReader jReader = new JsonReader(sReader);
            Object result = mGSON.fromJson(jReader, type);
            sReader.close();
            bReader.close();
            fReader.close();
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the file in overwrite mode, so the previous contents are replaced rather than appended
     * to.
     */
    public synchronized void writeJSONToFile(File file, Object data, Type type) throws Exception {
        FileWriter fWriter = new FileWriter(file, false);
        BufferedWriter bWriter = new BufferedWriter(fWriter);
        JsonWriter jWriter = new JsonWriter(bWriter);
        mGSON.toJson(data, type, jWriter);
        jWriter.close();
        bWriter.close();
        fWriter.close();
    }

    /**
     * Does nothing unless both files already exist, so the destination must be created first; when
     * both exist, the whole source is loaded into memory and overwrites the destination.
     */
    public void copy(File primaryFile, File duplicateFile) {
        if (primaryFile.exists() && duplicateFile.exists()) {
            try {
                byte[] bytething = loadBytes(primaryFile);
                storeBytes(duplicateFile, bytething);

            } catch (Exception e1) {
                logger.e(e1);
            }
        }
    }

    /**
     * Removes four per-buid directories for the current buid and five app-wide ones.
     * recursiveDelete catches its own errors, so this catch only sees failures from the appUtils
     * lookups, and such a failure skips every later entry.
     */
    public void deleteAllFiles(Context context) {
        try {
            String currentBuid = appUtils.getCurrentBuid();
            recursiveDelete(appUtils.getFileWithNameAndBuid(currentBuid, "appGprsData"));
            recursiveDelete(appUtils.getFileWithNameAndBuid(currentBuid, "panic"));
            //DELETE ALL IOT GPRS DATA FILES
            recursiveDelete(appUtils.getFileWithNameAndBuid(currentBuid, "appGprsDataIot"));
            recursiveDelete(appUtils.getFileWithNameAndBuid(currentBuid, "installerCommands"));
            recursiveDelete(appUtils.getFileWithName("BYOD"));


            recursiveDelete(appUtils.getFileWithName("onlySmsData"));

            recursiveDelete(appUtils.getFileWithName("duty"));

            recursiveDelete(appUtils.getFileWithName("duty_backup"));
            recursiveDelete(appUtils.getAppLevelFileWithName("tripViews"));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Reads in byteBlock chunks until read returns -1 and returns the collected bytes; an empty
     * file yields an empty array.
     */
    public byte[] loadBytes(File filePath) throws Exception {
        FileInputStream fromFileStream = new FileInputStream(filePath);
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        byte[] buffer = new byte[byteBlock];
        int len = fromFileStream.read(buffer);
        while (len != -1) {
            byteArray.write(buffer, 0, len);
            len = fromFileStream.read(buffer);
        }
        fromFileStream.close();
        return byteArray.toByteArray();
    }

    /**
     * Deletes children before their parent because File.delete fails on a non-empty directory.
     * listFiles returns null for a plain file or a missing path, so a plain file passed in is
     * deleted directly; delete results are not checked.
     */
    public void recursiveDelete(File filePath) {
        try {
            File[] list = filePath.listFiles();
            if (list != null) {
                for (File f : list) {
                    if (f.isFile()) {
                        logger.i("Deleting file" + f.getName());
                        f.delete();
                    }
                    if (f.isDirectory()) {
                        recursiveDelete(f);
                    }
                }
            }
            logger.i("Deleting directory" + filePath.getName());
            filePath.delete();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Opens in append mode, so the bytes are added after the existing contents, unlike storeBytes.
     */
    public void specialstoreBytes(File filePath, byte[] fromByteArray) throws Exception {

        FileOutputStream fos = new FileOutputStream(filePath, true);
        fos.write(fromByteArray);
        fos.close();
    }

    /**
     * createNewFile has no effect on an existing file; FileOutputStream then truncates it, so the
     * result holds only the new bytes.
     */
    public void storeBytes(File filePath, byte[] fromByteArray) throws Exception {
        filePath.createNewFile();
        FileOutputStream fos = new FileOutputStream(filePath);
        fos.write(fromByteArray);
        fos.close();
    }

    /**
     * Looks for the file inside the "MIS" folder at the root of external storage.
     */
    public static void deleteOtaFileOnFailure(String fileName) {
        File otaFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MIS" + File.separator + fileName);
        if (otaFile.exists())
            otaFile.delete();
    }

    /**
     * writeValue records a type tag before the data, which lets readParcelable restore the value
     * with readValue.
     */
    public void writeParcelable(File path, Object parcelable) throws Exception {
        Parcel ok = Parcel.obtain();
        ok.writeValue(parcelable);
        byte[] dataStuff = ok.marshall();
        FileOutputStream fos = new FileOutputStream(path, false);
        fos.write(dataStuff);
        fos.close();
    }

    /**
     * Reads the whole file into memory, loads it into a Parcel, and uses the given class loader to
     * rebuild the stored value.
     */
    public Object readParcelable(File path, ClassLoader ClassLoad) throws Exception {
        Parcel ok = Parcel.obtain();
        FileInputStream fPStream = new FileInputStream(path);
        byte[] buffer = new byte[byteBlock];
        int count = fPStream.read(buffer, 0, byteBlock);
        ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
        while (count != -1) {
            byteArrayStream.write(buffer, 0, count);
            count = fPStream.read(buffer, 0, byteBlock);
        }
        ok.unmarshall(byteArrayStream.toByteArray(), 0, byteArrayStream.size());
        // unmarshall leaves the read position at the end of the data, so without this rewind
        // readValue would find nothing to read.
        ok.setDataPosition(0);
        Object ret = ok.readValue(ClassLoad);
        fPStream.close();
        return ret;
    }

    /**
     * Moves the file from the "MIS" folder up to the external storage root under the same name;
     * the rename result is ignored.
     */
    public static void moveFileForOta(String temporaryFileName) {
        File oldFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MIS" + File.separator + temporaryFileName);
        File newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + temporaryFileName);
        if (oldFile.exists())
            oldFile.renameTo(newFile);


    }
}
