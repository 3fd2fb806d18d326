package com.rallevik.driver.lite.utils;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.rallevik.driver.lite.databasetables.HealthLogs;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's diagnostic log. recordHealth(event, logType, appType, buid) writes one HealthLogs row
 * into the site's database; logType is one of the com.pelmevan.pc.logging.HealthLog categories.
 * Records made before initialize() (the database and the injected managers are not ready yet) are
 * kept in memory and written when initialize() runs. specialRecord also reports to Crashlytics.
 */
public class HealthMonitor {
    private static final String TAG = "HealthMonitor";

    FileOperationsManager fileManager;
    STW_Gson mGSON;
    DeviceShutDownNotifier deviceShutDownNotifier;
    ApplicationStateManager appStateManager;
    AppUtils appUtils;
    WebFrontEndManager mWebRequestManager;

    private final List<HealthLogs> pending = new ArrayList<>();
    private boolean initialized;

    public HealthMonitor() {
    }

    /** Injects the managers and writes the records kept since start-up. */
    public synchronized void initialize() {
        // Without a component the fields stay null. store then falls back to a fresh AppUtils for
        // the current site.
        if (MyApplication.getComponent() != null) {
            MyApplication.getComponent().inject(this);
        }
        // Set before the queue is flushed. Both methods are synchronized, so a concurrent save
        // waits and is written directly afterwards.
        initialized = true;
        // The queue is copied and cleared first, so each queued record is written once.
        List<HealthLogs> queued = new ArrayList<>(pending);
        pending.clear();
        for (HealthLogs log : queued) {
            store(log);
        }
    }

    public void recordHealth(String event, int logType, int appType, String buid) {
        Log.d(TAG, "[" + logType + "/" + appType + "] " + event);
        save(new HealthLogs(appType, logType, event, null, buid));
    }

    /** A record that is also sent to Crashlytics, for faults worth a crash report. */
    public void specialRecord(String event, int logType, int appType, String buid) {
        Log.w(TAG, "[" + logType + "/" + appType + "] " + event);
        Crashlytics.log(Log.WARN, TAG, event);
        save(new HealthLogs(appType, logType, event, null, buid));
    }

    public void specialRecord(String event, int logType, int appType, String buid, Exception exception) {
        Log.w(TAG, "[" + logType + "/" + appType + "] " + event, exception);
        if (exception != null) {
            Crashlytics.logException(exception);
        }
        save(new HealthLogs(appType, logType, event, stackTrace(exception), buid));
    }

    private synchronized void save(HealthLogs log) {
        // The time is stamped here, so queued records keep the time they were made, not the time
        // they were written.
        log.setRecordedTime(System.currentTimeMillis());
        if (!initialized) {
            // Nothing limits the queue before initialize() runs.
            pending.add(log);
            return;
        }
        store(log);
    }

    private void store(HealthLogs log) {
        // The record's own buid wins; the current site is used only when the record has none.
        String buid = TextUtils.isEmpty(log.getBuid()) ? currentBuid() : log.getBuid();
        if (TextUtils.isEmpty(buid)) {
            // No site yet (before registration): nothing to attach the record to.
            return;
        }
        new DatabaseManager(buid).addHealthLogs(log);
    }

    private String currentBuid() {
        return appStateManager != null ? appStateManager.getBuid() : new AppUtils().getCurrentBuid();
    }

    private static String stackTrace(Exception exception) {
        // Records made without an exception carry no stack trace.
        if (exception == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
