/*
 * Static helpers with no shared state of their own. They test SDK config flags, decode
 * Thrift-encoded SDK keys and configs, read extras from drive-start and accident intents, run
 * small SQLite schema changes, and do file I/O under the app's com.gallevo.sdk files subdirectory.
 * The config tests treat a missing nested section or a null flag as false. The JSON and Thrift
 * readers log failures and return null rather than throw. The column helpers form a chain:
 * updateStringColumn quotes its default and calls updateColumn, which calls addColumnIfNotExists,
 * which asks hasColumn before it alters the table.
 */
package com.gallevo.sdk.cdetectorlib;

import static java.util.stream.Collectors.toSet;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Base64;

import com.microsoft.thrifty.ThriftException;
import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.DriveStartInfo;
import com.gallevo.sdk.GallevoAccident;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.DataPointBuilder;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.DetectionRule;
import com.gallevo.sdk.detection.DeviceBasedSdkConfig;
import com.gallevo.sdk.detection.MessageBuilder;
import com.gallevo.sdk.detection.ResultStatus;
import com.gallevo.sdk.detection.SdkConfig;
import com.gallevo.sdk.detection.SdkKey;
import com.gallevo.sdk.detection.SdkLogConfig;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.DeviceInfo;
import com.gallevo.sdk.utilities.DeviceQuirks;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.json.JSONException;

public class SignInState {
  private static final String TAG = "SdkMetricUtil";
  /**
   * Hard-turn directions numbered 0 and 1 in declaration order through a nested counter; fromValue
   * throws for any other code.
   */
  public enum TurnDirection {
    HARD_LEFT,
    HARD_RIGHT;

    private final int value = TurnDirectionCounter.count++;

    public static TurnDirection fromValue(int value) {
      for (TurnDirection type : TurnDirection.class.getEnumConstants()) {
        if (type.value == value) return type;
      }
      throw new IllegalArgumentException("No enum " + TurnDirection.class + " with value " + value);
    }

    private static class TurnDirectionCounter {
      private static int count = 0;
    }
  }

  /**
   * Counts as the SDK thread either when the current looper is the one ZdHandlers returns or when
   * the thread name starts with ZDExecService1; either match is enough.
   */
  public static boolean isOnSdkThread() {
    return Looper.myLooper() == ZdHandlers.getLooper() ||
           Thread.currentThread().getName().startsWith("ZDExecService1");
  }

  /**
   * Wraps defaultValue in single quotes to make an SQL string literal, so abc becomes 'abc'; the
   * column is then added if missing and every row is set to it.
   */
  public static void updateStringColumn(
          SQLiteDatabase db, String tableName, String column, String type,
          String defaultValue) {
    updateColumn(db, tableName, column, type, "'" + defaultValue + "'");
  }

  /**
   * The data extra is read only for the drive_start action; any other action, including a null
   * one, gives null.
   */
  public static DriveStartInfo getDriveStartExtra(Intent intent) {
    if ("com.gallevo.sdk.drive_start".equals(intent.getAction())) {
      return intent.getParcelableExtra("data");
    }
    return null;
  }

  /**
   * The flag is on only when the config, its misc section and enableHighFreqGpsAndroid are all
   * present and the flag is TRUE.
   */
  public static boolean isEnabledInConfig(SdkConfig config) {
    return config != null && config.misc != null && Boolean.TRUE.equals(config.misc.enableHighFreqGpsAndroid);
  }

  /**
   * Reads sendConfidenceNumber from the v2 accident config and treats any missing section or null
   * flag as false; sdkConfig itself must be non-null.
   */
  public static boolean isCapabilityEnabled(SdkConfig sdkConfig) {
    return sdkConfig.eventDetection != null && sdkConfig.eventDetection.v3Config != null &&
            ((sdkConfig.eventDetection.v3Config.accident_config_v2 != null) &&
                    Boolean.TRUE.equals(sdkConfig.eventDetection.v3Config.accident_config_v2.sendConfidenceNumber));
  }

  /**
   * Makes the same null-safe walk as isCapabilityEnabled but reads sendIntermediateCallback.
   */
  public static boolean isCapabilityAvailable(SdkConfig sdkConfig) {
    return sdkConfig.eventDetection != null && sdkConfig.eventDetection.v3Config != null &&
            (sdkConfig.eventDetection.v3Config.accident_config_v2 != null) &&
            Boolean.TRUE.equals(sdkConfig.eventDetection.v3Config.accident_config_v2.sendIntermediateCallback);
  }

  /**
   * When any level is missing, a default-built DeviceBasedSdkConfig is used instead, so enabled
   * then holds whatever the builder defaults to.
   */
  public static boolean isFlagEnabledWithPermission(SdkConfig sdkConfig) {
    DeviceBasedSdkConfig deviceBasedSdkConfig = sdkConfig != null && sdkConfig.misc != null
            && sdkConfig.misc.deviceBasedSdkConfig != null ? sdkConfig.misc.deviceBasedSdkConfig :
            new DeviceBasedSdkConfig.Builder().build();

    Boolean enabled = deviceBasedSdkConfig.increaseAlarmFrequencyAndroid;

    // True only with a non-null config, DeviceQuirks.isHuaweiExcludingNexus6P returning true, and
    // increaseAlarmFrequencyAndroid explicitly true; a null flag counts as false.
    return sdkConfig != null && DeviceQuirks.isHuaweiExcludingNexus6P() && enabled != null && enabled;
  }

  /**
   * Parses the whole file as one JSON object; a missing file, an I/O error and malformed JSON all
   * yield null, and the last two are logged first.
   */
  public static org.json.JSONObject readJsonFromFile(Context context, String filename) {
    // Open the file <files dir>/com.gallevo.sdk/filename
    try (FileInputStream fis =
                 new FileInputStream(new File(new File(context.getFilesDir(), "com.gallevo.sdk"), filename))
    ) {
      final String inputString = SdkUtilities.readStreamAsString(fis);
      return new org.json.JSONObject(inputString);
    } catch (FileNotFoundException ex) {
      // no such file, nothing to read
    } catch (IOException ex) {
      Logger.log(TAG, "readFromFile", MessageBuilder.appendExceptionMessage(ex,
              MessageBuilder.newStringBuilder("Exception occurred when reading the file: ")));
      return null;
    } catch (JSONException ex) {
      Logger.log(TAG, "readFromFile", MessageBuilder.appendExceptionMessage(ex,
              MessageBuilder.newStringBuilder("Couldn't create JSON object: ")));
    }
    return null;
  }

  /**
   * Returns a new mutable one-element list holding DetectionRule.Default when the config or its
   * trip-start rule list is absent; otherwise it returns the config's own list, so changing the
   * result changes the config.
   */
  public static List<DetectionRule> getPdListOrDefault(SdkConfig config) {
    if (config == null || config.tripDetection == null || config.tripDetection.tripStartDetectionModeAndroidV2
            == null) {
      return new ArrayList<>(Collections.singletonList(DetectionRule.Default));
    }
    return config.tripDetection.tripStartDetectionModeAndroidV2;
  }

  /**
   * Merges two worker outcomes: equal outcomes pass through, SUCCESS gives way to the other side,
   * and two different outcomes that are both not SUCCESS collapse to FAILURE; for example, SUCCESS
   * with FAILURE gives FAILURE.
   */
  public static GallevoWorker.Outcome combineResults(
          GallevoWorker.Outcome lhs, GallevoWorker.Outcome rhs) {
    if (lhs == rhs) {
      return rhs;
    }

    if (lhs == GallevoWorker.Outcome.SUCCESS) {
      return rhs;
    }

    if (rhs == GallevoWorker.Outcome.SUCCESS) {
      return lhs;
    }

    return GallevoWorker.Outcome.FAILURE;
  }

  /**
   * This method moves a file from the app's files directory into its "com.gallevo.sdk"
   * subdirectory.
   *
   * @param filename file to be moved.
   */
  public static void migrateLegacyFile(final Context context, final String filename) {
    final File currentFile = context.getFileStreamPath(filename);
    if (currentFile == null || !currentFile.exists()) {
      // If currentFile doesn't exists, then the migration is already done and we
      // can return from here
      return;
    }

    FileInputStream fis;
    try {
      // The stream is opened outside the try-with-resources so that an open failure is reported on
      // its own and returns before anything is written.
      fis = new FileInputStream(currentFile);
    } catch (IOException e) {
      ErrorReporter.report("Cannot read current file");
      return;
    }

    try (FileInputStream fisClosable = fis) {
      File newFile = new File(new File(context.getFilesDir(), "com.gallevo.sdk"), filename);

      // write bytes from current file to newFile
      SdkUtilities.writeBytes(
              newFile, SdkUtilities.readStreamAsString(fisClosable).getBytes(StandardCharsets.UTF_8), false);

      // delete the current file
      if (false == currentFile.delete()) {
        ErrorReporter.report("Unable to delete current file");
      }
    } catch (IOException e) {
      ErrorReporter.report("Cannot read current file");
    }
  }

  /**
   * Calls the no-argument constructor reflectively and returns null when the class is abstract, an
   * interface, has no such constructor, or it is inaccessible; exceptions thrown by the
   * constructor itself are not caught here.
   */
  public static <T> T newInstanceOrNull(Class<? extends T> clazz) {
    try {
      return clazz.newInstance();

    } catch (InstantiationException ex) {
    } catch (IllegalAccessException ex) {
    }
    return null;
  }

  /**
   * Returns the config's own log settings when present, otherwise a freshly built default with
   * save level Debug; config must be non-null.
   */
  public static SdkLogConfig getLogConfig(SdkConfig config) {
    final SdkLogConfig logConfig = config.sdkLogConfig;
    if (logConfig != null) {
      return logConfig;
    }

    final SdkLogConfig.Builder builder = new SdkLogConfig.Builder();
    builder.setSaveLevel(com.gallevo.sdk.detection.LogLevel.Debug);
    return builder.build();
  }

  /**
   * Maps the accident_callback_key extra to a ResultStatus only for the accident action; other
   * actions give UNKNOWN, and a missing extra passes -1 to ResultStatus.companion.fromValue.
   */
  public static ResultStatus getAccidentType(Intent intent) {
    if (!"com.gallevo.sdk.accident".equals(intent.getAction())) {
      return ResultStatus.UNKNOWN;
    }

    final int accidentKey =
            intent.getIntExtra("accident_callback_key", -1);
    return ResultStatus.companion.fromValue(accidentKey);
  }

  /**
   * This method invokes PowerManager#isPowerSaveMode() with the purpose of logging the power save
   * mode when it has changed.
   * @param context the context used to reach the power manager
   */
  public static void logPowerSaveModeIfChanged(Context context) {
    // Each early return leaves the stored power saver status untouched.
    if (!DeviceInfo.isSupported()) {
      return;
    }

    GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
    if (gallevo == null) {
      return;
    }

    PowerManager powerManager =
            (PowerManager) context.getSystemService(Context.POWER_SERVICE);

    if (powerManager == null) {
      return;
    }

    // Power save mode can be enabled by the user manually or automatically based on a pre-set
    // battery threshold on the device.
    boolean isPowerSaveModeEnabled = powerManager.isPowerSaveMode();

    final GallevoSharedPreferences sharedPreferences = gallevo.getSharedPreferences();
    // Logs and records the new value only when the device state differs from what the preferences
    // report.
    if (isPowerSaveModeEnabled != sharedPreferences.isPowerSaverMode()) {
      Logger.log(
              "BatteryUtility",
              "maybeLogPowerSaverModeStatus",
              "Power saver mode changed, with current enabled mode set to: " + isPowerSaveModeEnabled);

      sharedPreferences.setLastPowerSaverModeStatus(isPowerSaveModeEnabled);
    }
  }

  /**
   * Decodes the base64 key into a buffer transport and reads an SdkKey with the Thrift binary
   * protocol; bad base64, transport write failures and malformed structs are each logged and
   * reported, and the method then returns null.
   */
  public static SdkKey parseSdkKey(String sdkKeyString) {
    try (com.microsoft.thrifty.transport.BufferTransport ts = new com.microsoft.thrifty.transport.BufferTransport()) {
      byte[] inputBytes = Base64.decode(sdkKeyString, Base64.DEFAULT);
      ts.write(inputBytes);
      final com.microsoft.thrifty.protocol.BinaryProtocol protocol = new com.microsoft.thrifty.protocol.BinaryProtocol(ts);
      return SdkKey.ADAPTER.read(protocol);
    } catch (IllegalArgumentException e) {
      Logger.log("SdkKeyUtil", "parse", "Error decoding base64 string for sdkkey: %s",
              e.getMessage());
      ErrorReporter.report(e);

    } catch (IOException e) {
      Logger.log("SdkKeyUtil", "parse", MessageBuilder.appendExceptionMessage(e,
              MessageBuilder.newStringBuilder("Unable to write sdkKey to transport: ")));
      ErrorReporter.report(e);

    } catch (ThriftException e) {
      Logger.log("SdkKeyUtil", "parse", MessageBuilder
              .newStringBuilder("Unable to read sdkKey from binary protocol: ").append(e.getMessage())
              .toString());
      ErrorReporter.report(e);
    }

    return null;
  }

  public static void addColumnIfNotExists(SQLiteDatabase db, String tableName, String columnName,
                                          String columnType) {
    // Check isOpen before performing operations, and report an error if the DB is closed.
    if (!db.isOpen()) {
      final String msg = "DB is not open. Cannot execute addColumnIfNotExists for " + tableName +
              "," + columnName;
      ErrorReporter.report(new IllegalStateException(msg));
      Logger.log("SQLiteUtility", "addColumnIfNotExists", msg);
      return;
    }
    // An existing column returns early, which keeps the migration repeatable, since SQLite rejects
    // ADD COLUMN for a column that is already there.
    if (hasColumn(db, tableName, columnName)) {
      return;
    }
    // Table, column and type are spliced in as given; for example, trips, speed and REAL produce
    // ALTER TABLE trips ADD COLUMN speed REAL;
    String template = "ALTER TABLE %s ADD COLUMN %s %s;";
    db.execSQL(String.format(template, tableName, columnName, columnType));
  }

  /* get all the fields of provided class and its superclasses, stopping at DataPointBuilder or
     after DataPoint.
     returned list excludes the members
     - which are declared as static or transient or as serialVersionUID
  */
  public static Field[] getDataPointFields(Class<?> klass) {
    // A set drops duplicates, so the returned array has no fixed order.
    Set<Field> fields = new HashSet<>();
    try {
      Class<?> _klass = klass;
      // Walks up from klass: reaching DataPointBuilder first adds nothing from it, DataPoint's own
      // fields are the last added, and passing Object ends on a null superclass; for Sub extends
      // DataPoint, Sub's fields then DataPoint's are collected.
      while (_klass != DataPointBuilder.class && _klass != null) {
        fields.addAll(
                Arrays.stream(_klass.getDeclaredFields())
                        .filter(
                                field ->
                                        !Modifier.isStatic(field.getModifiers()) &&
                                                !Modifier.isTransient(field.getModifiers()) &&
                                                !"serialVersionUID".equals(field.getName()))
                        .collect(toSet()));
        // Stop once the fields of DataPoint itself have been read.
        if (_klass == DataPoint.class) {
          break;
        }
        _klass = _klass.getSuperclass();
      }

    } catch (SecurityException exception) {
      // The class name is logged and the SecurityException is rethrown to the caller.
      Logger.log("ReflectionUtility", "getDataPointFields", MessageBuilder
              .newStringBuilder("Security Exception in ").append(klass.getName()).toString());
      throw exception;
    }

    return fields.toArray(new Field[fields.size()]);
  }

  /**
   * defaultValue is inserted verbatim as an SQL expression, so a string must arrive already
   * quoted, as updateStringColumn does; with no WHERE clause, values already in the column are
   * overwritten too.
   */
  public static void updateColumn(SQLiteDatabase db, String tableName, String column, String type,
                                   String defaultValue) {
    addColumnIfNotExists(db, tableName, column, type);

    // Set the column to the default value in every row.
    String query = "UPDATE " + tableName + " SET " + column + " = " + defaultValue;
    db.execSQL(query);
  }

  /**
   * Reads a Thrift binary-encoded SdkConfig from raw bytes, not base64 as parseSdkKey takes; write
   * or decode failures are logged and reported, and the method returns null.
   */
  public static SdkConfig deserializeSdkConfig(byte[] input) {
    try {
      com.microsoft.thrifty.transport.Transport transport = new com.microsoft.thrifty.transport.BufferTransport();
      transport.write(input);

      com.microsoft.thrifty.protocol.BinaryProtocol protocol = new com.microsoft.thrifty.protocol.BinaryProtocol(transport);
      SdkConfig sdkConfig = SdkConfig.ADAPTER.read(protocol);
      return sdkConfig;

    } catch (IOException e) {
      Logger.log("SdkConfigUtil", "fromBinary", MessageBuilder.appendExceptionMessage(e,
              MessageBuilder.newStringBuilder("Unable to write SDKConfig bytes to transport: ")));
      ErrorReporter.report(e);

    } catch (ThriftException e) {
      Logger.log("SdkConfigUtil", "fromBinary",
              MessageBuilder
                      .newStringBuilder("Couldn't read SdkConfig from binary protocol")
                      .append(e.getMessage())
                      .toString());
      ErrorReporter.report(e);
    }
    return null;
  }

  public static void dropTableIfExists(SQLiteDatabase db, String table) {
    // The table name is concatenated unquoted, so it must be a plain identifier.
    db.execSQL("DROP TABLE IF EXISTS " + table);
  }

  public static boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
    Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName+ ")", null);
    boolean found = false;
    try {
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        if (columnName.equals(cursor.getString(1))) {
          found = true;
          break;
        }
        cursor.moveToNext();
      }
    } finally {
      cursor.close();
    }
    return found;
  }

  /**
   * A null or empty list returns null instead of dividing by zero; for example, [1.0, 2.0, 6.0]
   * gives 9.0 / 3 = 3.0, and a null element throws on unboxing.
   */
  public static Double average(List<Double> list) {
    if (list == null || list.size() == 0) {
      return null;
    }
    double sum = 0;
    for (Double i : list) {
      sum += i;
    }
    return sum / list.size();
  }

  /**
   * Looks up the trip by its timestamp key, builds a summary and fills driveInfo in place,
   * returning true only then; a null store or a missing trip is logged and returns false with
   * driveInfo untouched.
   */
  public static boolean populateDriveInfo(DataStore dataStore,
                                          long tripTimestamp,
                                          DriveInfo driveInfo) {
    if (dataStore == null) {
      Logger.log("GallevoIntent", "populateDriveInfo",
              "CentralDataStore is null");
    } else {
      Trip trip = dataStore.get(Trip.class, tripTimestamp);
      if (trip != null) {
        SdkUtilities.fillDriveReport(SdkUtilities.buildTripSummary(trip, dataStore), driveInfo);
        return true;
      } else {
        Logger.log("GallevoIntent", "populateDriveInfo",
                "No trip in DB with trip timestamp: %d", tripTimestamp);
      }
    }
    return false;
  }

  /**
   * A null config counts as not containing the rule, even DetectionRule.Default, which
   * getPdListOrDefault alone would supply.
   */
  public static boolean containsPd(SdkConfig newConfig, DetectionRule detectionRule) {
    return newConfig != null &&
            SignInState.getPdListOrDefault(newConfig).contains(detectionRule);
  }

  /**
   * Uses the same action check as getAccidentType but returns the parcelable data extra, or null.
   */
  public static GallevoAccident getAccidentExtra(Intent intent) {
    if ("com.gallevo.sdk.accident".equals(intent.getAction())) {
      return intent.getParcelableExtra("data");
    }
    return null;
  }

  /**
   * config must be non-null; the result is null whenever parseSdkKey fails.
   */
  public static SdkKey parseSdkKeyFromConfig(SdkConfig config) {
    return SignInState.parseSdkKey(config.sdkKey);
  }

  /**
   * write byte array to a file in the "com.gallevo.sdk" directory under the app's files directory
   * @param context The base context
   * @param filename File name where contents needs to be written
   * @param contents Contents which needs to be written on to disk
   * @throws IOException Exception
   */
  @SneakyThrows
  public static void writeFileToSdkDir(Context context, String filename,
                                      byte[] contents) throws IOException {
    // Creates the SDK directory and any missing parents; if that fails, opening the stream throws
    // FileNotFoundException.
    File filesRoot = new File(context.getFilesDir(), "com.gallevo.sdk");
    if (false == filesRoot.exists()) {
      filesRoot.mkdirs();
    }
    File file = new File(filesRoot, filename);
    // The file is truncated and overwritten, not appended to; a close failure after a successful
    // write is ignored.
    FileOutputStream fileOutputStream = new FileOutputStream(file);
    try {
      fileOutputStream.write(contents);
      fileOutputStream.flush();
    } finally {
      try {
        fileOutputStream.close();
      } catch (IOException e) {
        // nothing to do here
      }
    }
  }

  /**
   * Returns whether yes or no the power saver mode threshold has been reached. If the schema
   * version is 3 or above then the threshold is considered as reached.
   */
  public static boolean isPowerSaverThresholdReached(GallevoSharedPreferences prefs) {
    SdkConfig config = prefs.getSdkConfig();
    // A missing config or a null schemaVersion counts as 0 and gives false; schemaVersion 3 gives
    // true and 2 gives false.
    return (config != null && config.schemaVersion != null ? config.schemaVersion : 0) >= 3;
  }
}
