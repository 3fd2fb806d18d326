package com.rallevik.driver.lite.datamodels;

import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.rallevik.driver.lite.databasetables.OtaDownload;
import com.rallevik.driver.lite.modules.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads an OTA file from its S3 bucket into the command's file path on a background thread.
 */
public class OTADownloadManager {

    public static final int STATE_IDLE = 0;
    public static final int STATE_IN_PROGRESS = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_FAILED = 3;

    /**
     * Volatile because the worker thread writes it while getState reads it from other threads.
     */
    private volatile int state = STATE_IDLE;
    private File targetFile;

    public void downloadFile(final OtaDownload download) {
        // An empty path falls back to the app files directory.
        File dir = TextUtils.isEmpty(download.getFilePath()) ? MyApplication.appContext.getFilesDir() : new File(download.getFilePath());
        // The file name is also the S3 key below, so the local and remote names are the same.
        targetFile = new File(dir, download.getFileName());
        state = STATE_IN_PROGRESS;
        new Thread(() -> {
            try {
                CognitoCachingCredentialsProvider credentials = new CognitoCachingCredentialsProvider(
                        MyApplication.appContext, "ap-southeast-1:COGNITO_IDENTITY_POOL_ID", Regions.AP_SOUTHEAST_1);
                AmazonS3Client s3 = new AmazonS3Client(credentials, Region.getRegion(Regions.AP_SOUTHEAST_1));
                S3Object object = s3.getObject(download.getBucketName(), download.getFileName());
                // FileOutputStream needs the directory to exist; mkdirs returns false when it
                // already does, and that result is ignored.
                targetFile.getParentFile().mkdirs();
                try (InputStream in = object.getObjectContent(); OutputStream out = new FileOutputStream(targetFile)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                }
                // Reached only after the whole stream was copied and both streams closed; any
                // exception leaves STATE_FAILED instead.
                state = STATE_COMPLETED;
            } catch (Exception e) {
                Log.e("OTA_DOWNLOAD", "Download failed for " + download.getFileName(), e);
                state = STATE_FAILED;
            }
        }, "OTADownload").start();
    }

    public int getState() {
        return state;
    }

    public File getTargetFile() {
        return targetFile;
    }
}
