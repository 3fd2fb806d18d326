/*
 * Represents one SDK log record: a message, the class and method that logged it, the process id
 * and a timestamp. The record's single-line JSON is built lazily and cached, and both writeTo and
 * getSizeBytes share that cache. Building it before either call is not required. fromJson rebuilds
 * an entry from a stored line, keeping the stored pid and timestamp.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.detection.MessageBuilder;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.Logger;

import java.io.IOException;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkLogEntry {
    private final String componentClass;
    private final String componentMethod;
    private final int processId;
    private final long timestamp;
    private final String message;

    /**
     * Built on first use and then reused; since all data fields are final, it never goes stale. It
     * stays null if building failed, so the next call retries.
     */
    private String cachedJson;

    public SdkLogEntry(String message, String componentClass, String componentMethod) {
        // Class and method names are cut to 64 chars, the message to 1024 chars.
        this.componentClass = componentClass.substring(0, Math.min(componentClass.length(), 64));
        this.componentMethod = componentMethod.substring(0, Math.min(componentMethod.length(), 64));
        // Trimming happens after the cut, so whitespace beyond 1024 characters is already gone. A
        // message like "  hi  " becomes "hi", and a null argument throws NullPointerException.
        this.message = (message.substring(0, Math.min(message.length(), 1024))).trim();
        // The process id and time are those at construction, not at write time.
        this.processId = android.os.Process.myPid();
        this.timestamp = Clock.now();
    }

    public void writeTo(Writer writer) throws IOException {
        if (this.cachedJson == null) {
            buildJson();
        }
        // If buildJson failed, nothing is written, not even the newline.
        if (cachedJson != null) {
            writer.write(this.cachedJson);
            writer.write('\n');
        }
    }

    private enum LogEntryField {
        COMPONENT_CLASS("component_class"),
        COMPONENT_METHOD("component_method"),
        TIMESTAMP("timestamp"),
        MESSAGE("message"),
        PROCESS_ID("process_id");

        private final String key;
        LogEntryField(String key) {
            this.key = key;
        }
        public String getKey() {
            return key;
        }
    }

    /**
     * Fills cachedJson only on success; on JSONException it logs, reports and leaves the cache
     * null.
     */
    private void buildJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(LogEntryField.TIMESTAMP.getKey(), this.timestamp);
            json.put(LogEntryField.COMPONENT_CLASS.getKey(), this.componentClass);
            json.put(LogEntryField.COMPONENT_METHOD.getKey(), this.componentMethod);
            json.put(LogEntryField.PROCESS_ID.getKey(), this.processId);
            json.put(LogEntryField.MESSAGE.getKey(), this.message);
        } catch (JSONException ex) {
            String message = MessageBuilder.appendExceptionMessage(ex, MessageBuilder.newStringBuilder(
                    "Exception occurred when trying to convert SdkLog to JSON: "));
            Logger.log("SdkLogEntry", "getJson", message);
            ErrorReporter.report(ex);
            json = null;
        }

        if (json != null) {
            // To make sure that the string doesn't span multiple lines, replace any newline
            // characters with spaces
            this.cachedJson = json.toString().replace('\n', ' ');
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Returns the UTF-8 byte length of the cached line plus 2, so a 100-byte line gives 102. If
     * the JSON cannot be built, it returns 0.
     */
    public long getSizeBytes() {
        if (this.cachedJson == null) {
            buildJson();
        }
        return (cachedJson != null ?
                (long)cachedJson.getBytes(kotlin.text.Charsets.UTF_8).length + 2 :
                0);
    }

    /**
     * No truncation or trimming is applied here. All five keys are required, and getInt or getLong
     * throw if a value is missing or not numeric.
     */
    private SdkLogEntry(JSONObject json) throws JSONException {
        this.componentClass = json.getString(LogEntryField.COMPONENT_CLASS.getKey());
        this.componentMethod = json.getString(LogEntryField.COMPONENT_METHOD.getKey());
        this.message = json.getString(LogEntryField.MESSAGE.getKey());
        this.processId = json.getInt(LogEntryField.PROCESS_ID.getKey());
        this.timestamp = json.getLong(LogEntryField.TIMESTAMP.getKey());
    }

    /**
     * An empty string yields null; a null argument throws NullPointerException.
     */
    public static SdkLogEntry fromJson(String json) throws JSONException {
        if (json.length() > 0) {
            return new SdkLogEntry(new JSONObject(json));
        }
        return null;
    }
}
