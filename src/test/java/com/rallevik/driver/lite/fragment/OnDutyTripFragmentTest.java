package com.rallevik.driver.lite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.TestFirebase;
import com.rallevik.driver.lite.activities.DataSyncActivity;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.ui.InputVerificationActivity;
import com.rallevik.driver.lite.ui.employeesignin.EmployeeSignInActivity;
import com.rallevik.driver.lite.ui.employeesignoff.EmployeeSignOffActivity;
import com.rallevik.driver.lite.utils.AppUtils;

import fleet.server.FleetServer;

import io.objectbox.internal.NativeLibraryLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The on-duty trip screen with the trip the fleet server stand-in serves. Duties and trip sheets
 * live in ObjectBox, whose native library exists for x86_64 Linux only: elsewhere the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class OnDutyTripFragmentTest {

    /**
     * Skips the test rather than failing it when the ObjectBox native library cannot load.
     */
    @Before
    public void store() {
        try {
            NativeLibraryLoader.ensureLoaded();
        } catch (LinkageError | RuntimeException e) {
            assumeTrue("ObjectBox native library not available: " + e, false);
        }
        TestFirebase.init();
    }

    /**
     * Runs every task already due on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out as the screen draws it (each row is bound); null once no trip list shows. */
    private static ExpandableListView layOut(HomeActivity home) {
        ExpandableListView list = home.findViewById(R.id.employee_rv);
        if (list != null) {
            // An ExpandableListView creates child views only for rows inside its laid-out height.
            // 4000 px leaves room for every row of the trip.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        return list;
    }

    /**
     * Searches only rows currently laid out. Throws AssertionError if none shows the name, and a
     * NullPointerException if the list is gone.
     */
    private static View row(HomeActivity home, String name) {
        ExpandableListView list = layOut(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.emp_name_tv);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not listed");
    }

    /** The screen the tap started, with the intent as the host hands it (its extras unparcelled). */
    private static <T extends Activity> T opened(HomeActivity home, Class<T> screen) {
        // Skips started screens of other types. If none of the wanted type was queued, started
        // becomes null and this throws a NullPointerException.
        Intent started = shadowOf(home).getNextStartedActivity();
        while (!screen.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void servedTripIsSignedInAndOffOnTheListAndTheLastSignOffEndsIt() throws Exception {
        // Port 0 lets the OS pick a free port.
        FleetServer server = FleetServer.load("stubs/fleet/server/seed.json").start(0);
        // Points the app at this server. The finally block clears it.
        System.setProperty("fleet.server.url", server.url());
        try {
            // As the OTP screen leaves them; the data sync screen's trip step fetches the trip sheet.
            Context app = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "358240051111110");   // the imei of the requests
            AppUtils.saveStringInSharedPrefs(app, "PHONE_NUMBER", "9876543210");
            AppUtils.saveStringInSharedPrefs(app, "BUID", "101");
            AppUtils.saveStringInSharedPrefs(app, "CURRENT_TRIP_ID", "1001");
            // The site's property from the login (seed): the trip shows within its sheet's display buffer.
            new SharedPrefsManager("101").put(SharedPrefsManager.Key.USE_TRIP_DISPLAY_BUFFER_FROM_TRIPSHEET, true);
            Intent sync = new Intent(app, DataSyncActivity.class).putExtra("RETRY_STATE", DataSyncActivity.retryState);
            Activity syncing = Robolectric.buildActivity(DataSyncActivity.class, sync).setup().get();
            // Idles the looper every 10 ms until the sync screen finishes itself, for up to 600
            // 000 ms = 10 minutes.
            for (long end = System.currentTimeMillis() + 600_000; !syncing.isFinishing() && System.currentTimeMillis() < end; ) {
                idle();
                Thread.sleep(10);
            }
            assertTrue("trip sheet not synced", syncing.isFinishing());

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.duty_bt).performClick();
            idle();
            // commitNow attaches the fragment synchronously, so its list exists before layOut
            // runs.
            home.getSupportFragmentManager().beginTransaction().replace(R.id.content, new OnDutyTripFragment()).commitNow();
            ExpandableListAdapter stops = layOut(home).getExpandableListAdapter();
            // Group order follows the stop order of the served trip.
            assertEquals("Koramangala 5th Block", stops.getGroup(0));
            assertEquals("Koramangala 8th Block", stops.getGroup(1));
            assertEquals("HSR Layout Sector 2", stops.getGroup(2));

            String[][] riders = {{"Anita Rao", "EMP1001"}, {"Suresh Iyer", "EMP1002"}, {"Meena Das", "EMP1003"}};
            for (String[] rider : riders) {
                row(home, rider[0]).findViewById(R.id.emp_name_tv).performClick();
                EmployeeSignInActivity signIn = opened(home, EmployeeSignInActivity.class);
                ((TextView) signIn.findViewById(R.id.empID)).setText(rider[1]);
                signIn.findViewById(R.id.signIn).performClick();
                idle();
                // Picked: the row shows the drop at the office.
                assertEquals("North Campus Gate 2", ((TextView) row(home, rider[0]).findViewById(R.id.pickup_address_tv)).getText().toString());
            }
            // A throwaway fragment, injected only to reach the application state manager.
            DriverBaseFragment managers = new DriverBaseFragment();
            MyApplication.getComponent().inject(managers);
            // With all three riders picked, the trip is in progress.
            assertTrue(managers.applicationStateManager.isTripInProgress());

            for (String[] rider : riders) {
                row(home, rider[0]).findViewById(R.id.emp_name_tv).performClick();
                opened(home, EmployeeSignOffActivity.class).findViewById(R.id.signoff).performClick();
                idle();
                // layOut tolerates a missing list, unlike row(), because the trip list can
                // disappear after the last sign-off.
                layOut(home);
            }
            // The last sign-off ends the trip.
            assertFalse(managers.applicationStateManager.isTripInProgress());

            // Tapping duty while on duty opens PIN verification before going off duty.
            home.findViewById(R.id.duty_bt).performClick();
            InputVerificationActivity offDuty = opened(home, InputVerificationActivity.class);
            ((TextView) offDuty.findViewById(R.id.verify_driver_box_pin)).setText("1234");
            offDuty.findViewById(R.id.verify_driver_btn).performClick();
            idle();
            assertFalse(managers.applicationStateManager.isDutyInProgress());
        } finally {
            // Runs even when an assertion fails, so the server and the property never outlive the
            // test.
            server.stop();
            System.clearProperty("fleet.server.url");
        }
    }
}
