package com.gallevo.sdk.detection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.manager.GallevoScheduler;
import com.gallevo.sdk.manager.SdkStateManager;
import com.gallevo.sdk.manager.SettingsManager;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.utilities.Clock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The trip state machine as the trip manager drives it; transitions are read from the local
 * broadcast the machine sends for each one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripStateMachineTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final List<String> transitions = new ArrayList<>();
  private final ManagedReceiver transitionReceiver = new ManagedReceiver() {
    @Override
    public void handleReceive(Context context, Intent intent) {
      // The extra key is the same string as the broadcast action.
      StateTransition transition =
          intent.getParcelableExtra("trip_state_machine_transition_event");
      transitions.add(transition.getStartStateName() + ">" + transition.getEndStateName());
    }
  };
  private TripManager2 tripManager;

  @Before
  public void setUp() {
    // Registered before the manager is built, so every transition broadcast it sends is recorded.
    transitionReceiver.register(LocalBroadcaster.getInstance(context),
        new IntentFilter("trip_state_machine_transition_event"));
    GallevoSharedPreferences prefs = GallevoSharedPreferences.getInstance(context);
    tripManager = new TripManager2(context, GallevoDriveDetectionMode.AUTO_ON,
        DataStore.open(context, "driver-tsm"),
        new SdkStateManager(context, prefs, new SettingsManager(prefs, null, null)),
        new GallevoScheduler());
  }

  @After
  public void tearDown() {
    transitionReceiver.unregister(LocalBroadcaster.getInstance(context));
    // One test shuts the manager down itself and clears the field, so terminate is not called on
    // it again.
    if (tripManager != null) {
      tripManager.terminate();
    }
    DataStore.deleteAll();
  }

  @Test
  public void aStartedDetectionEndsWhenTheManagerShutsDown() {
    tripManager.decideDriveResume(TripState.MAYBE_IN_DRIVE, null,
        new ActivityTransition(DetectionReason.Auto));
    tripManager.shutdown();
    tripManager = null;
    // Runs what is queued on the main looper so the transition is recorded before the check.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Collections.singletonList("MAYBE_IN_DRIVE>END"), transitions);
  }

  private long started;

  private void start(TripState state) {
    tripManager.decideDriveResume(state, null, new ActivityTransition(DetectionReason.Auto));
    // Motion offsets are counted from this clock reading taken after the state is entered.
    started = Clock.now();
  }

  /** Sends a motion point the given time after the start and lets the broadcasts run. */
  private List<String> moveAfter(long offsetMillis) {
    Motion motion = new Motion();
    motion.timestamp = started + offsetMillis;
    // Only the motion timestamp moves the state on, so the timeout is reached without waiting in
    // real time.
    LocalBroadcaster.getInstance(context).send(
        new Intent("com.gallevo.sdk.Motion").putExtra("DATA_POINT_EXTRA_KEY", motion));
    shadowOf(Looper.getMainLooper()).idle();
    // The same list is returned each time and grows over the test.
    return transitions;
  }

  @Test
  public void aDriveEndingTimesOutAfterFiveMinutes() {
    start(TripState.DRIVE_ENDING);
    assertEquals(Collections.emptyList(), moveAfter(60_000L));
    // 301 000 ms is past the five-minute limit of 300 000 ms, while 60 000 ms was not.
    assertEquals(Collections.singletonList("DRIVE_ENDING>END"), moveAfter(301_000L));
  }

  @Test
  public void walkingEndsTheDriveAfterAMinute() {
    start(TripState.DRIVE_ENDING_BY_WALKING);
    assertEquals(Collections.emptyList(), moveAfter(30_000L));
    // 61 000 ms passes the one-minute limit, while 30 000 ms did not.
    assertEquals(Collections.singletonList("DRIVE_ENDING_BY_WALKING>END"), moveAfter(61_000L));
  }
}
