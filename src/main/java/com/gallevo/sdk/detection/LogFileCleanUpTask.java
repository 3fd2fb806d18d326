/*
 * Prunes per-level log directories, first under the configured folder and then under the storage
 * directory for a null folder. For each LogLevel it deletes files marked uploaded_, names that are
 * not numeric .txt stamps, and stamps older than the configured retention, and it never deletes
 * current.txt. The remaining files are trimmed from the oldest end, first to a byte budget and
 * then to a file count, both taken from the level's limit. Each loop checks the coroutine Job and
 * returns FAILURE as soon as it is cancelled.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.LogFileStore;
import com.gallevo.sdk.utilities.LogLevel;
import com.gallevo.sdk.utilities.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LogFileCleanUpTask {

    private final String folderName;

    private Context context;

    LogFileCleanUpTask(Context context, String folderName) {
        this.context = context;
        this.folderName = folderName;
    }

    private void deleteInvalidFile(File file) {
        Logger.e("LogFileCleanUpTask", "deleteInvalidFile", MessageBuilder.appendFileName(file, MessageBuilder.newStringBuilder("Invalid file name: ")));
        deleteFile(file);
    }

    GallevoWorker.Outcome cleanUpFolder(String folder, kotlinx.coroutines.Job job) {
        SdkLogConfig logConfig = SdkUtils.getLogConfig(GallevoSharedPreferences.getInstance(this.context).getSdkConfig());
        // Converts days to milliseconds, so 7 days gives 604,800,000 ms. Files stamped before now
        // minus this value are expired.
        long toMillis = TimeUnit.DAYS.toMillis((long) logConfig.maxRetentionDays.shortValue());
        for (LogLevel logLevel : LogLevel.values()) {
            File logFile = LogFileStore.getLogFile(this.context, folder, logLevel);
            if (logFile.exists()) {
                long now = Clock.now();
                File[] listFiles = logFile.listFiles();
                List arrayList = new ArrayList();
                long totalSize = 0;
                for (File file : listFiles) {
                    if (job.isCancelled()) {
                        return GallevoWorker.Outcome.FAILURE;
                    }
                    if (!file.getName().equals("current.txt")) {
                        if (file.getName().startsWith("uploaded_")) {
                            deleteFile(file);
                        } else if (file.getName().endsWith(".txt")) {
                            // split takes a regex, and the first part must parse as a long. For
                            // example 500.txt yields 500, which is compared against now minus the
                            // retention.
                            String[] split = file.getName().split(".txt");
                            if (split.length > 0) {
                                try {
                                    if (Long.parseLong(split[0]) < now - toMillis) {
                                        deleteFile(file);
                                    } else {
                                        arrayList.add(file);
                                        // Only kept files count toward totalSize, which drives the
                                        // byte budget below.
                                        totalSize += file.length();
                                    }
                                } catch (NumberFormatException e) {
                                    deleteInvalidFile(file);
                                }
                            } else {
                                deleteInvalidFile(file);
                            }
                        } else {
                            deleteInvalidFile(file);
                        }
                    }
                }
                int size = arrayList.size();
                // Reverse natural File order sorts paths descending. For stamp names of equal
                // length that puts the newest first, so removals from the tail take the oldest.
                Collections.sort(arrayList, Collections.reverseOrder());
                while (size > 0) {
                    // The byte budget is limit * 256000 / 50 in long arithmetic, so a limit of 10
                    // allows 51,200 bytes. Files leave from the tail until totalSize fits.
                    if (totalSize <= (((long) logLevel.getLimit(this.context)) * 256000L) / 50L) {
                        break;
                    } else if (job.isCancelled()) {
                        return GallevoWorker.Outcome.FAILURE;
                    } else {
                        totalSize -= ((File) arrayList.get(size - 1)).length();
                        deleteFile((File) arrayList.get(size - 1));
                        arrayList.remove(size - 1);
                        size--;
                    }
                }
                int limit = logLevel.getLimit(this.context);
                // From here on size is the index of the last remaining file
                size--;
                // Keeps indices 0 to limit-1. With 12 files and a limit of 10 the index starts at
                // 11, so indices 11 and 10 are deleted.
                while (size >= limit) {
                    if (job.isCancelled()) {
                        return GallevoWorker.Outcome.FAILURE;
                    }
                    deleteFile((File) arrayList.get(size));
                    arrayList.remove(size);
                    size--;
                }
            }
        }
        return GallevoWorker.Outcome.SUCCESS;
    }

    GallevoWorker.Outcome cleanUp(kotlinx.coroutines.Job job) {
        // The configured folder is cleaned first, and a cancel at this point skips the storage
        // directory.
        GallevoWorker.Outcome cleanUpFolder = cleanUpFolder(this.folderName, job);
        if (job.isCancelled()) {
            return GallevoWorker.Outcome.FAILURE;
        }
        File storageDir = LogFileStore.getStorageDir(this.context, null);
        GallevoWorker.Outcome outcome = GallevoWorker.Outcome.SUCCESS;
        if (storageDir.exists()) {
            // A null folder here matches the null passed to getStorageDir above.
            outcome = cleanUpFolder(null, job);
        }
        return SdkUtils.combineResults(cleanUpFolder, outcome);
    }

    private void deleteFile(File file) {
        // A failed delete is only logged, not thrown, so cleanup carries on with the next file.
        if (!file.delete()) {
            Logger.e("LogFileCleanUpTask", "deleteFile", MessageBuilder.appendFileName(file, MessageBuilder.newStringBuilder("Unable to delete file:")));
        }
    }
}
