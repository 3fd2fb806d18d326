package com.rallevik.driver.lite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.app.Application;

import com.rallevik.driver.lite.databasetables.HealthLogs;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.modules.MyApplication;

import io.objectbox.internal.NativeLibraryLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ObjectBox has a native library for x86_64 Linux only: elsewhere this test is skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthMonitorTest {

    @Test
    public void recordsMadeBeforeInitializeAreWrittenToTheSiteDatabase() {
        try {
            // Loading fails with a LinkageError or runtime exception where the native library is
            // missing; assumeTrue(false) then skips the test instead of failing it.
            NativeLibraryLoader.ensureLoaded();
        } catch (LinkageError | RuntimeException e) {
            assumeTrue("ObjectBox native library not available: " + e, false);
        }
        // Under a plain Application the static context is never set by the app itself.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        HealthMonitor monitor = new HealthMonitor();
        // Before initialize the record is held back, not written.
        monitor.recordHealth("before start", 9, 1, "siteH");
        DatabaseManager site = new DatabaseManager("siteH");
        assertEquals(0, site.getAllHealthLogs().size());

        monitor.initialize();
        monitor.specialRecord("after start", 8, 2, "siteH", new IllegalStateException("x"));

        List<String> events = new ArrayList<>();
        for (HealthLogs log : site.getAllHealthLogs()) {
            events.add(log.getEvent() + "/" + log.getLogType() + "/" + log.getAppType());
        }
        // initialize writes the held record first, so it comes before the later one.
        assertEquals(List.of("before start/9/1", "after start/8/2"), events);
        // This closes the store so a later test can open the site database again.
        site.getBoxStore().close();
    }
}
