/*
 * Uploads gzip-compressed log files, kept in one folder per log level, to the debug-data endpoint
 * and renames each accepted file with an "uploaded_" prefix. uploadLog runs uploadForLevels for
 * the given driver and then, if its storage folder exists, for logs stored with no driver. For
 * each level, uploadForLevels picks a timestamp limit from the save config and device state, turns
 * each pending file into a JSON body with parseLogStream, and posts it with retries.
 * parseLogStream and uploadForLevels share state through instance fields: parseLogStream sets
 * lineCount and startTimestamp, and uploadForLevels reads them right after each parse.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.LogHeader;
import com.gallevo.sdk.data.SdkLogEntry;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.HttpHelper;
import com.gallevo.sdk.utilities.LogFileStore;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;

public class LogFileUploader {

  private static final String TAG = "LogFileUploader";
  private static final String LOG_UPLOAD_PATH = "/v1/debug_data?encoding_format=gzjson";
  private final Context context;
  private final String driverId;
  /**
   * Counts the entry separators added by the last parseLogStream call; it is reset before each
   * file and added to totalPoints when that file uploads.
   */
  private int lineCount = 0;
  /**
   * Counts failed posts. It is reset only at the start of uploadLog, so three failures across all
   * files and levels of one call end the pass with RETRY.
   */
  private int retryCount = 0;
  /**
   * These four per-level statistics are reset at the start of each level and logged once that
   * level finishes.
   */
  private int totalPoints = 0;
  private int filesUploaded = 0;
  private long bytesUploaded = 0;
  private long lastTimestampUploaded = 0;
  /**
   * Holds the timestamp of the first parsable entry in the last file parsed; uploadForLevels
   * compares it with the level's timestamp limit.
   */
  private long startTimestamp = 0;
  /**
   * Set to true at the start of each level; set to false to end that level's file loop once a file
   * starts after the limit.
   */
  private boolean keepUploading = false;
  private int successCount = 0;

  public LogFileUploader(Context context, String driverId) {
    this.driverId = driverId;
    this.context = context;
  }

  /**
   * Decompresses the whole stream in memory, reads the first line as a LogHeader and the remaining
   * lines as entries, and returns a JSON object of type "SdkLog" whose key is the upload header
   * and whose value is the entries as JSON array text. It returns an empty string when the data is
   * empty, has no header line, has a header that fails to parse, has nothing after the header, or
   * has no newline-terminated line that parses as an entry.
   */
  private String parseLogStream(int levelValue, InputStream inputStream)
      throws IOException, JSONException {
    byte[] buffer = SdkUtilities.readAllBytes(inputStream);

    try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer)) {
      // The stored bytes must be gzip data; input that is not valid gzip throws an IOException to
      // the caller.
      buffer = SdkUtilities.readAllBytes(new GZIPInputStream(byteArrayInputStream));
    }

    String fileString = new String(buffer, Charset.forName("UTF-8"));
    if (fileString.length() <= 0)
      return "";

    int endOfHeader = fileString.indexOf('\n');
    if (endOfHeader == -1)
      return "";

    LogHeader tempLogHeader = LogHeader.fromJson(fileString.substring(0, endOfHeader));
    if (tempLogHeader == null)
      return "";

    LogHeader logHeader = LogHeader.withIdentity(context, tempLogHeader);

    // A header line with nothing after it holds no entries.
    if (endOfHeader == (fileString.length() - 1))
      return "";

    String entryString = fileString.substring(endOfHeader + 1, fileString.length());
    SdkLogEntry firstLogEntry = null;
    SdkLogEntry lastLogEntry = null;
    int newline = -1;
    // Scans forward one newline-terminated line at a time and skips any line that fails to parse;
    // running out of newlines returns an empty string. For "x\n{e1}\n", the first pass fails on
    // "x" and the second pass tries "{e1}".
    while (firstLogEntry == null) {
      newline++;
      int nextNewline = entryString.indexOf('\n', newline);
      if (nextNewline == -1)
        return "";

      String logEntryString = entryString.substring(newline, nextNewline);

      try {
        firstLogEntry = SdkLogEntry.fromJson(logEntryString);
      } catch (JSONException jsonException) {
        // skip to next entry
        firstLogEntry = null;
      }

      newline = nextNewline;
    }

    // Search backwards for the last parsable entry; fall back to the first entry.
    newline = entryString.length();
    // Walks back one line per pass from the end. When no earlier newline is left, the first entry
    // is used as the last, so the loop always ends.
    while (lastLogEntry == null) {
      newline--;
      int nextNewline = entryString.lastIndexOf('\n', newline);
      if (nextNewline == -1) {
        lastLogEntry = firstLogEntry;
        continue;
      }

      // The slice runs from just after the found newline through the current position, so text
      // ending in a newline yields an empty slice on the first pass.
      String logEntryString = entryString.substring(nextNewline + 1, newline + 1);
      newline = nextNewline;
      try {
        lastLogEntry = SdkLogEntry.fromJson(logEntryString);
      } catch (JSONException jsonException) {
        // skip to the previous entry
      }
    }

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("[");

    // Puts a comma before every newline except a final one, turning "a\nb\n" into "[a,\nb\n";
    // dropping the last character and closing the bracket then gives "[a,\nb]" with lineCount 1.
    int i = 0;
    while (i < entryString.length()) {
      if (entryString.charAt(i) == '\n' && i != (entryString.length() - 1)) {
        stringBuilder.append(String.valueOf(','));
        lineCount++;
      }

      stringBuilder.append(String.valueOf(entryString.charAt(i)));
      i++;
    }
    String tempString = stringBuilder.toString();
    entryString = tempString.substring(0, tempString.length() - 1);
    entryString = entryString.concat("]");

    // The entries are added as a string, so "value" holds JSON text rather than a nested array.
    org.json.JSONObject sdkLog = new org.json.JSONObject();
    org.json.JSONObject header = logHeader.toUploadJson(driverId, levelValue, firstLogEntry.getTimestamp(),
        lastLogEntry.getTimestamp());
    sdkLog.put("type", "SdkLog");
    sdkLog.put("key", header);
    sdkLog.put("value", entryString);
    // uploadForLevels reads this value and stops a level at a file whose first entry comes after
    // its timestamp limit.
    startTimestamp = firstLogEntry.getTimestamp();
    lastLogEntry.getTimestamp();

    return sdkLog.toString();
  }

  /**
   * Logs the name as improper before deleting the file, because the only callers are the branches
   * of parseFileTimestamp where a name fails to parse.
   */
  private void deleteFile(File file) {
    Logger.e(TAG, "deleteFile", "Improper File Name " + file.getName());
    if (!file.delete()) {
      Logger.e(TAG, "deleteFile", "Unable to delete " + file.getName() + "file");
    }
  }

  /**
   * Reads the number before ".txt" in the file name as its timestamp. Any file whose name lacks
   * ".txt" or does not parse as a long is deleted and -1 is returned, so scanning a folder with
   * this method removes such files.
   */
  private long parseFileTimestamp(File file) {
    try {
      if (file.getName().endsWith(".txt")) {
        String[] parts = file.getName().split(".txt");
        if (parts.length > 0) {
          return Long.parseLong(parts[0]);
        } else {
          deleteFile(file);
          return -1;
        }
      } else {
        deleteFile(file);
        return -1;
      }
    } catch (NumberFormatException exception) {
      deleteFile(file);
      return -1;
    }
  }

  /**
   * Resets the retry and success counters. Returns SUCCESS without uploading when no save level is
   * set and FAILURE when no configuration is stored. If the job is cancelled after the driver pass
   * it returns FAILURE before the unassigned pass; otherwise SdkUtils.combineResults merges both
   * outcomes.
   */
  public GallevoWorker.Outcome uploadLog(SdkLogConfig saveConfig, DeviceState2 deviceState,
      kotlinx.coroutines.Job active) {

    retryCount = 0;
    successCount = 0;
    if (saveConfig.saveLevel == null) {
      Logger.log(TAG, "uploadLogForNonNullAndNullDriverID",
          "Log's Save Config is not set");
      return GallevoWorker.Outcome.SUCCESS;
    }

    // Upload Current Logs
    GallevoSharedPreferences sharedPreferences = GallevoSharedPreferences.getInstance(context);
    GallevoConfiguration configuration = sharedPreferences.getConfiguration();

    if (configuration == null) {
      return GallevoWorker.Outcome.FAILURE;
    }

    String sdkKey = configuration.getSdkKey();
    LogLevel min_upload_level = saveConfig.uploadLevel;
    LogLevel defaultMinimumLevel = Logger.getDefaultLogLevel();

    GallevoWorker.Outcome result = uploadForLevels(
        LOG_UPLOAD_PATH,
        driverId,
        min_upload_level,
        defaultMinimumLevel,
        deviceState,
        saveConfig,
        sdkKey,
        active
    );
    if (active.isCancelled()) {
      return GallevoWorker.Outcome.FAILURE;
    }

    // A null driver selects the folder for logs not tied to a driver; when that folder is absent,
    // its outcome counts as SUCCESS.
    File unassignedDir = LogFileStore.getStorageDir(context, null);
    GallevoWorker.Outcome unassignedResult = GallevoWorker.Outcome.SUCCESS;
    if (unassignedDir.exists()) {
      unassignedResult = uploadForLevels(
          LOG_UPLOAD_PATH,
          null,
          min_upload_level,
          defaultMinimumLevel,
          deviceState,
          saveConfig,
          sdkKey,
          active
      );
    }

    return SdkUtils.combineResults(result, unassignedResult);
  }

  /**
   * Returns FAILURE as soon as the job is found cancelled, RETRY on the third failed post, and
   * SUCCESS once every level has been handled. Within a level, files are tried in name order.
   */
  GallevoWorker.Outcome uploadForLevels(
      String path,
      String driver,
      LogLevel min_upload_level,
      LogLevel defaultMinimumLevel,
      DeviceState2 deviceState,
      SdkLogConfig saveConfig,
      String sdkKey,
      kotlinx.coroutines.Job active
  ) {

    for (com.gallevo.sdk.utilities.LogLevel level : com.gallevo.sdk.utilities.LogLevel.values()) {
      keepUploading = true;
      long timestampLimit = -1;
      SdkUtilities.flushBuffer(level);
      if (active.isCancelled()) {
        return GallevoWorker.Outcome.FAILURE;
      }

      // For a level within the upload level, the current time becomes the limit when
      // isUploadAllowed passes with each check enabled unless it is set to Never. Otherwise, and
      // for levels past the upload level but within the default level, a positive debugValue
      // becomes the limit only if isUploadAllowed passes with checks enabled just when set to
      // Always. For example, with debugValue 5000 the limit is 5000, and a file whose first entry
      // is at 6000 stops that level.
      if (min_upload_level != null && level.getLevelValue() <= min_upload_level.value) {
        if (UploadUtils.isUploadAllowed(saveConfig.wifiStateCheck != Threshold.Never,
            saveConfig.chargingStateCheck != ChargingCheckMode.Never, deviceState)) {
          timestampLimit = Clock.now();
        } else if (deviceState.debugValue > 0
                && UploadUtils.isUploadAllowed(
                    saveConfig.wifiStateCheck == Threshold.Always,
                    saveConfig.chargingStateCheck == ChargingCheckMode.Always,
                    deviceState)) {
          timestampLimit = deviceState.debugValue;
        }
      } else if (deviceState.debugValue > 0 && level.getLevelValue() <= defaultMinimumLevel.value
          && UploadUtils.isUploadAllowed(saveConfig.wifiStateCheck == Threshold.Always,
          saveConfig.chargingStateCheck == ChargingCheckMode.Always, deviceState)) {
        timestampLimit = deviceState.debugValue;
      }

      // -1 means no branch above allowed this level.
      if (timestampLimit < 0)
        continue;

      LogFileStore.archiveCurrentLog(context, driver, level);
      File logFolder = LogFileStore.getLogFile(context, driver, level);
      if (!logFolder.exists())
        continue;

      File[] files = logFolder.listFiles();
      // Name order matches timestamp order only while the numeric names have the same number of
      // digits.
      Arrays.sort(files);
      totalPoints = 0;
      filesUploaded = 0;
      bytesUploaded = 0;
      lastTimestampUploaded = 0;

      for (int i = 0; i < files.length && keepUploading; i++) {

        // Skip already uploaded, current and improperly named files
        while (i < files.length) {
          File file = files[i];
          if (!file.getName().startsWith("uploaded_")
              && !file.getName().startsWith("current.txt")
              && parseFileTimestamp(file) > 0) {
            break;
          }
          i++;
        }

        if (i >= files.length)
          break;

        File file = files[i];
        // The value is positive here, because the scan above stops only on a file whose name
        // parsed to a value above zero.
        long fileTimestamp = parseFileTimestamp(file);

        lineCount = 0;
        String body;
        try (FileInputStream istream = new FileInputStream(file)) {
          body = parseLogStream(level.getLevelValue(), istream);
        } catch (IOException e) {
          ErrorReporter.report(e);
          Logger.e(TAG, "readFromFile", "Unable to read in a File:" + level);
          // A read or JSON failure yields an empty body, which counts as SUCCESS and leaves the
          // file in place.
          body = "";
        } catch (JSONException e) {
          ErrorReporter.report(e);
          Logger.e(TAG, "readFromFile", "Unable to make jsonObject of Sdklog:" + level);
          body = "";
        }

        GallevoWorker.Outcome result;
        if (body.length() == 0) {
          result = GallevoWorker.Outcome.SUCCESS;
        } else if (timestampLimit < startTimestamp) {
          result = GallevoWorker.Outcome.SUCCESS;
          keepUploading = false;
        } else {
          result = GallevoWorker.Outcome.SUCCESS;
          // A 200 status renames the file with the "uploaded_" prefix so later passes skip it; any
          // other status is retried at once.
          while (retryCount < 3) {
            if (active.isCancelled()) {
              return GallevoWorker.Outcome.FAILURE;
            }
            int status = HttpHelper
                .postLog("sdkLog", context, path, body, sdkKey).statusCode;

            if (status != 200) {
              retryCount++;
              Logger.e(TAG, "uploadFile", "SdkLog upload failed with status: %d", status);
            } else {
              lastTimestampUploaded = fileTimestamp;
              totalPoints += lineCount;
              filesUploaded += 1;
              successCount += 1;
              bytesUploaded += file.length();
              File uploadedFile = new File(logFolder, "uploaded_" + file.getName());
              // A failed rename leaves the original name, so the file is found and sent again on a
              // later pass.
              if (!file.renameTo(uploadedFile)) {
                Logger.e(TAG, "uploadFile", "Unable to rename Current file:" + file.getName());
              }
              break;
            }
          }

          if (retryCount >= 3)
            result = GallevoWorker.Outcome.RETRY;
        }

        if (active.isCancelled()) {
          return GallevoWorker.Outcome.FAILURE;
        }

        if (result != GallevoWorker.Outcome.SUCCESS) {
          return result;
        }
      }

      // totalPoints sums separators rather than entries, so a level whose uploaded files each held
      // one entry logs no summary.
      if (totalPoints > 0) {
        Logger.log(TAG, "uploadLog", "Uploaded Log data: points: %d  " +
                "files: %d  bytes: %d  lastTimestampUploaded: %d  for Level %s ",
            totalPoints,
            filesUploaded,
            bytesUploaded,
            lastTimestampUploaded,
            level.name());
      }
    }
    return GallevoWorker.Outcome.SUCCESS;
  }

}
