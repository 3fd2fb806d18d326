/*
 * Counts resume events per text key and keeps a running average of each event's timestamp value,
 * storing everything as one JSON object in a file in the SDK directory. The constructor loads that
 * file into an in-memory map, or writes an empty one when the file is absent. handleIntent updates
 * the map and rewrites the whole file after each event. toJson returns the file's contents and
 * clears both the map and the file. start deletes the file, and the nested class converts one
 * key's counters to and from JSON.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

public class DriveResumesMetricGenerator extends IntentHandler {
   /**
    * The single action that handleIntent reacts to. The same string is also the name of the
    * parcelable extra it reads.
    */
   private static final List<String> EVENT_NAMES =
         Collections.singletonList("drive_resumes_event");

   private Context context;
   /**
    * Keyed by the TimedString text from each event. It is replaced, not cleared, by resetMetrics
    * and toJson.
    */
   private Map<String, DriveResumesMetrics> driveResumeMetrics;

   public DriveResumesMetricGenerator(Context context) {
      this.context = context;
      SdkUtils.migrateLegacyFile(context, "gallevo_DriveResumesMetricFile");
      driveResumeMetrics = new HashMap<>();
      final File sdkDir = SdkUtilities.getSdkDirectory(this.context);
      if (!new File(sdkDir, "gallevo_DriveResumesMetricFile").exists()) {
         // With no file on disk, the map starts empty and an empty JSON object is written
         // immediately, so the file exists from then on.
         resetMetrics();
      } else {
         final JSONObject driveResumesMetrics = readFromFile();

         // If the read yields null, the map simply stays empty and nothing is written.
         if (null != driveResumesMetrics) {
            try {
               final Iterator<String> iterator = driveResumesMetrics.keys();

               while (iterator.hasNext()) {
                  final String key = iterator.next();
                  // If one entry is not a JSON object, getJSONObject throws. Entries already put
                  // stay in the map, and the remaining keys are skipped.
                  driveResumeMetrics.put(key,
                        new DriveResumesMetrics(driveResumesMetrics.getJSONObject(key)));
               }
            } catch (JSONException e) {
               Logger.log("DriveResumeMetricGenerator", "loadGeneratorFields",
                     MessageBuilder.appendExceptionMessage(e, MessageBuilder.newStringBuilder
                           ("Error occurred extracting driver resumes metric field from JSON: ")),
                     new Object[0]);
            }
         }
      }
   }

   /**
    * Serialises the whole map and overwrites the file with it. Every caller goes through here, so
    * the file always mirrors the full map rather than a delta.
    */
   private void writeToFile() {
      final JSONObject json = new JSONObject();

      for (final String key : driveResumeMetrics.keySet()) {
         final JSONObject driveResumesJson = driveResumeMetrics.get(key).toJson();

         // If any entry fails to serialise, the method returns before writing, and the file keeps
         // its previous contents.
         if (null == driveResumesJson) {
            return;
         }

         try {
            json.put(key, driveResumesJson);
         } catch (JSONException e) {
            Logger.log("DriveResumeMetricGenerator", "writeToFile",
                  MessageBuilder.appendExceptionMessage(e, new StringBuilder().append
                        ("Couldn't store metrics for: " + key + ": ")), new Object[0]);
         }
      }

      try {
         SdkUtils.writeFileToSdkDir(context, "gallevo_DriveResumesMetricFile",
               json.toString().getBytes());
      } catch (FileNotFoundException ex) {
         Logger.log("DriveResumeMetricGenerator", "writeToFile",
               MessageBuilder.newStringBuilder
                     ("Error opening driver resumes metric file: ").append(ex.getMessage()).toString(),
               new Object[0]);
      } catch (IOException e) {
               Logger.log("DriveResumeMetricGenerator", "writeToFile",
                     MessageBuilder.appendExceptionMessage(e,
                           MessageBuilder.newStringBuilder("Unable to close driver resumes metric output stream: ")),
                     new Object[0]
               );
      }
   }

   private void resetMetrics() {
      driveResumeMetrics = new HashMap<>();
      writeToFile();
   }

   private JSONObject readFromFile() {
      return SdkUtils.readJsonFromFile(context, "gallevo_DriveResumesMetricFile");
   }

   /**
    * Removes only the file. The in-memory map keeps its entries, and the next writeToFile
    * recreates the file from them.
    */
   @Override
   void start() {
      final File file = new File(SdkUtilities.getSdkDirectory(context), "gallevo_DriveResumesMetricFile");
      if (!file.delete()) {
         Logger.logError(
               "DriveResumeMetricGenerator",
               "deleteMetricFile",
               MessageBuilder.appendFileName(
                     file,
                     MessageBuilder.newStringBuilder("Unable to delete file: ")
               )
         );
      }
   }

   @Override
   public JSONObject toJson() {
      // Reads the file first, then empties the map and rewrites the file. The caller therefore
      // gets everything collected so far, and collection restarts from zero.
      final JSONObject driveResumesMetrics = SdkUtils.readJsonFromFile(context, "gallevo_DriveResumesMetricFile");
      driveResumeMetrics = new HashMap<>();
      writeToFile();
      return driveResumesMetrics;
   }

   @Override
   public List<String> getKeys() {
      return EVENT_NAMES;
   }

   @Override
   public MetricType getType() {
      return MetricType.DriveResume;
   }

   @Override
   public void handleIntent(Intent intent) {
      final String action = intent.getAction();

      // Any other action is ignored.
      if (action.equals("drive_resumes_event")) {
         final TimedString timedString = intent.getParcelableExtra("drive_resumes_event");

         if (!driveResumeMetrics.containsKey(timedString.getText())) {
            driveResumeMetrics.put(timedString.getText(), new DriveResumesMetrics());
         }

         final DriveResumesMetrics metrics = driveResumeMetrics.get(timedString.getText());

         //very basic average computation
         metrics.numResumes++;
         // Worked example: average 10 over 2 resumes, then an event with value 40. numResumes
         // becomes 3, totalMissed = 10 × 2 = 20, and the new average is (20 + 40) / 3 = 20.
         final long totalMissed = metrics.averageMissedDuration * (metrics.numResumes - 1);
         // This is long integer division, so the average is truncated. For example, (20 + 41) / 3
         // gives 20.
         metrics.averageMissedDuration = (totalMissed + timedString.getTimestamp()) / metrics.numResumes;

         // The file is rewritten after every event, so a restart loses at most the event being
         // handled.
         writeToFile();
      }
   }

   private static class DriveResumesMetrics {

      private int numResumes;
      long averageMissedDuration;

      private DriveResumesMetrics() {
         this.numResumes = 0;
         this.averageMissedDuration = 0;
      }

      public JSONObject toJson() {
         final JSONObject json = new JSONObject();
         try {
            json.put("numResumes", numResumes);
            json.put("averageMissedDuration", averageMissedDuration);
         } catch (JSONException e) {
            Logger.log("DriveResumeMetricGenerator$DriveResumesMetrics", "toJson",
                  MessageBuilder.appendExceptionMessage(e,
                        MessageBuilder.newStringBuilder("Exception occurred when trying to " +
                              "convert DriveResumes metrics to JSON: ")),
                  new Object[0]);
            return null;
         }
         return json;
      }

      /**
       * If a field is missing or of the wrong type, it keeps its default of 0. numResumes is read
       * first, so it survives a bad averageMissedDuration.
       */
      public DriveResumesMetrics(final JSONObject jsonObject) {
         try {
            numResumes = jsonObject.getInt("numResumes");
            averageMissedDuration = jsonObject.getLong("averageMissedDuration");
         } catch (JSONException e) {
            Logger.logMessage(
                  MessageBuilder.appendExceptionMessage(
                        e,
                        MessageBuilder.newStringBuilder("Couldn't extract field from JSON object when creating " +
                              "metric: ")
                  )
            );
         }
      }
   }
}
