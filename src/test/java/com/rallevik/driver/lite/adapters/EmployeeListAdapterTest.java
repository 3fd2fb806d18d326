package com.rallevik.driver.lite.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.TripInformation;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.TestFirebase;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.ui.employeesignin.EmployeeSignInActivity;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;

import io.objectbox.internal.NativeLibraryLoader;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The employee list of a shuttle trip, on duty on the home screen of a provisioned site (duties
 * live in ObjectBox, x86_64 Linux only: elsewhere the test is skipped).
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeListAdapterTest {

    /**
     * Runs before each test.
     */
    @Before
    public void provisionedSite() {
        try {
            NativeLibraryLoader.ensureLoaded();
        } catch (LinkageError | RuntimeException e) {
            // assumeTrue(false) marks the test as skipped rather than failed. LinkageError covers
            // the native library failing to load.
            assumeTrue("ObjectBox native library not available: " + e, false);
        }
        TestFirebase.init();
        new AppUtils().setCurrentBuid("SITE-A");
        // What the application does at start on a provisioned device: load the site's managers.
        ((MyApplication) RuntimeEnvironment.getApplication()).reloadForCurrentBuid();
    }

    @Test
    public void tappingAWaitingPassengerOpensTheirSignIn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Puts the driver on duty before the adapter is used.
        home.findViewById(R.id.duty_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A one-rider trip built by hand. The stop list is empty rather than null.
        TripInformation shuttle = new TripInformation();
        shuttle.uniqueString = "208";
        shuttle.setTripType(2);
        shuttle.setShuttleRouteStops(new ArrayList<>());
        PassengerInformation rider = new PassengerInformation();
        rider.setStwId(51);
        rider.setDisplayName("Kiran");
        rider.setPickupLocation(new Locality("Stop 1", "12.8,77.5", "Gate"));
        rider.setPickUpTime(new Date());
        shuttle.addEmployee(rider);
        ATripInformation trip = new ATripInformation(shuttle);

        EmployeeListAdapter list = new EmployeeListAdapter(trip.getPassengerList(), true, home, trip);
        // The parent is a throwaway FrameLayout, and the view type is 0.
        EmployeeListAdapter.ViewHolder row = list.createViewHolder(new FrameLayout(home), 0);
        list.bindViewHolder(row, 0);
        assertEquals("Kiran", row.nameTv.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the screens started while going on duty, so the only queued start is the one from
        // the tap.
        shadowOf(home).clearNextStartedActivities();

        row.cardView.performClick();

        Intent signIn = shadowOf(home).getNextStartedActivity();
        assertEquals(EmployeeSignInActivity.class.getName(), signIn.getComponent().getClassName());
        // The default is 0, so a missing extra fails.
        assertEquals(2, signIn.getIntExtra("signInType", 0));
        // The rider comes back through the intent as the app's own passenger type.
        APassengerInformation employee = signIn.getParcelableExtra("employee");
        assertEquals("Kiran", employee.getDisplayName());
    }
}
