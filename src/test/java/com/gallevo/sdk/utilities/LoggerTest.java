package com.gallevo.sdk.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallevo.sdk.data.SdkLogEntry;

import java.io.StringWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoggerTest {

  @Before
  public void clearBuffers() {
    for (LogLevel level : LogLevel.values()) {
      level.getListeners().clear();
    }
  }

  @After
  public void restoreLevel() {
    // Resets the level so that later tests do not run at Warning.
    Logger.setLogLevel(com.gallevo.sdk.detection.LogLevel.Info);
    clearBuffers();
  }

  @Test
  public void onlyLinesAtOrAboveTheLevelAreQueuedForTheirLogFile() throws Exception {
    Logger.setLogLevel(com.gallevo.sdk.detection.LogLevel.Warning);
    // Below Warning, these Info and Debug lines must not be queued at all.
    Logger.log("Trip", "start", "started %d", 7);
    Logger.debug("Trip", "start", "debug");
    Logger.warn("Trip", "stop", "gap of %d s", 12);

    assertEquals(0, LogLevel.Info.getListeners().size());
    assertEquals(0, LogLevel.Debug.getListeners().size());
    assertEquals(1, LogLevel.Warning.getListeners().size());
    SdkLogEntry entry = LogLevel.Warning.getListeners().get(0);
    StringWriter json = new StringWriter();
    entry.writeTo(json);
    // The format arguments are applied before the entry is queued.
    assertTrue(json.toString(), json.toString().contains("\"message\":\"gap of 12 s\""));
    assertTrue(json.toString().contains("\"component_method\":\"stop\""));
    // Setting Warning on the Java side must also set the native level to LOGLEVEL_WARN.
    assertEquals(com.gallevo.sdk.cdetectorlib.LogLevel.LOGLEVEL_WARN, Logger.getLogger());
  }
}
