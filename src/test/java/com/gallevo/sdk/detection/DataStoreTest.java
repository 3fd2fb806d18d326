package com.gallevo.sdk.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataStoreTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    // Stored data would otherwise carry over into the next test.
    DataStore.deleteAll();
  }

  private static GPS gps(long timestamp, int accuracy) {
    GPS gps = new GPS();
    gps.timestamp = timestamp;
    gps.horizontalAccuracy = accuracy;
    return gps;
  }

  @Test
  public void keepsATripAcrossAReopen() {
    Trip trip = new Trip();
    trip.timestamp = 1_000L;
    trip.timestampEnd = 61_000L;
    trip.trackingId = "track-7";
    trip.distance = 1234.5;
    trip.tripTypeV2 = TripMode.Drive;
    DataStore.open(context, "driver-1").saveTrip(trip);
    // Closing makes the reopened store read the trip back from storage instead of the open
    // instance.
    DataStore.getInstance().close();

    DataStore reopened = DataStore.open(context, "driver-1");
    Trip loaded = reopened.get(Trip.class, 1_000L);
    assertEquals(61_000L, loaded.timestampEnd);
    assertEquals("track-7", loaded.trackingId);
    assertEquals(1234.5, loaded.distance, 0);
    assertEquals(TripMode.Drive, loaded.tripTypeV2);
    // Another driver id opens a separate store, where this trip does not exist.
    assertNull(DataStore.open(context, "driver-2").get(Trip.class, 1_000L));
  }

  @Test
  public void queriesKeepRangeOrderLimitAndAccuracy() {
    DataStore store = DataStore.open(context, "driver-1");
    // All four writes happen in batch mode, which is switched off before any query.
    store.setBatchMode(true);
    store.storeGps(gps(10, 5), false);
    store.storeGps(gps(20, 100), false);
    store.storeGps(gps(30, 5), false);
    store.storeGps(gps(40, 5), false);
    store.setBatchMode(false);

    // Timestamps 10 to 30 match, and the newest-first limit of 2 drops the point at 10.
    List<GPS> newestTwo = store.query(GPS.class, 10, 30, 2, DataStore.SortOrder.DESC);
    assertEquals(30L, newestTwo.get(0).timestamp);
    assertEquals(20L, newestTwo.get(1).timestamp);
    // A limit of -1 applies no limit; the accuracy bound of 65 leaves out only the point at 20,
    // whose accuracy is 100.
    assertEquals(3, store.getGps(0, 100, -1, 65).size());
    // With a limit of 1, only one row goes, and the next query shows it was the oldest, at 10.
    assertEquals(1, store.deleteRange(GPS.class, 0, 100, 1));
    assertEquals(20L, store.getGps(0, 100, -1).get(0).timestamp);
  }

  @Test
  public void aFixReachesTheSdksReceiversOnTheSendingThreadAlone() {
    List<Thread> threads = new ArrayList<>();
    ManagedReceiver receiver = new ManagedReceiver() {
      @Override
      public void handleReceive(Context context, Intent intent) {
        threads.add(Thread.currentThread());
      }
    };
    LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);
    receiver.register(broadcaster, new IntentFilter("com.gallevo.sdk.GPS"));
    // The fix must reach the receiver during this call, on this thread, without passing through
    // the main looper.
    DataStore.open(context, "driver-1").processGps(gps(10, 5), false);
    receiver.unregister(broadcaster);

    assertEquals(List.of(Thread.currentThread()), threads);
    // Nothing is queued for the main thread, which could take the fix from the sender's thread.
    assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
  }
}
