package com.gallevo.sdk.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gallevo.sdk.data.SdkLogEntry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogFileStoreTest {

  @Test
  public void aFullLogFileIsArchivedAndWritingGoesOnInANewOne() {
    Robolectric.buildContentProvider(GallevoContentProvider.class).create();
    Context context = GallevoContentProvider.getAppContext();
    char[] text = new char[1000];
    Arrays.fill(text, 'x');
    // 300 entries of about 1.1 kB do not fit the 256000 byte file
    for (int i = 0; i < 300; i++) {
      LogLevel.Info.getListeners().add(new SdkLogEntry(new String(text), "Test", "persist"));
    }

    new LogFileStore().persist(LogLevel.Info);

    assertEquals(0, LogLevel.Info.getListeners().size());
    String[] names = LogFileStore.getLogFile(context, null, LogLevel.Info).list();
    Arrays.sort(names);
    assertEquals(2, names.length);
    assertTrue(names[0], names[0].matches("\\d+\\.txt"));
    assertEquals("current.txt", names[1]);
    File current = new File(LogFileStore.getLogFile(context, null, LogLevel.Info), "current.txt");
    assertTrue(current.length() > 0 && current.length() <= 256000L);
  }

  @Test
  public void anEntryLargerThanTheFileIsSkippedAndTheNextOneIsStored() throws Exception {
    Robolectric.buildContentProvider(GallevoContentProvider.class).create();
    Context context = GallevoContentProvider.getAppContext();
    char[] text = new char[300000];
    Arrays.fill(text, 'x');
    // Warning, not Info: each level keeps the session of its last persist.
    // fromJson keeps the whole message, so this entry alone exceeds the 256000 byte file
    LogLevel.Warning.getListeners().add(SdkLogEntry.fromJson("{\"timestamp\":1,\"component_class\":\"Test\","
        + "\"component_method\":\"persist\",\"process_id\":1,\"message\":\"" + new String(text) + "\"}"));
    LogLevel.Warning.getListeners().add(new SdkLogEntry("small entry", "Test", "persist"));

    // On its own thread, so a persist that never returns fails the test instead of hanging it
    Thread persisting = new Thread(() -> new LogFileStore().persist(LogLevel.Warning));
    persisting.setDaemon(true);
    persisting.start();
    persisting.join(20000);
    assertFalse("persist did not return", persisting.isAlive());

    File current = new File(LogFileStore.getLogFile(context, null, LogLevel.Warning), "current.txt");
    String content = new String(Files.readAllBytes(current.toPath()), StandardCharsets.UTF_8);
    assertTrue(content.contains("small entry"));
    assertFalse(content.contains("xxxx"));
  }
}
