package com.rallevik.driver.lite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.TripInformation;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.TestFirebase;
import com.rallevik.driver.lite.activities.HomeActivity;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;

import io.objectbox.internal.NativeLibraryLoader;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The on-duty trip screen on the home screen of a provisioned site. Duties and trip sheets live in
 * ObjectBox, whose native library exists for x86_64 Linux only: elsewhere the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class OnDutyTripFragmentTest {

    private static final String SITE = "SITE-A";

    @Before
    public void provisionedSite() {
        try {
            NativeLibraryLoader.ensureLoaded();
        } catch (LinkageError | RuntimeException e) {
            assumeTrue("ObjectBox native library not available: " + e, false);
        }
        TestFirebase.init();
        new AppUtils().setCurrentBuid(SITE);
        // What the application does at start on a provisioned device: load the site's managers.
        ((MyApplication) RuntimeEnvironment.getApplication()).reloadForCurrentBuid();
    }

    private static PassengerInformation passenger(int id, String name, Locality pickup, long pickupAt) {
        PassengerInformation p = new PassengerInformation();
        p.setStwId(id);
        p.setDisplayName(name);
        p.setPickupLocation(pickup);
        p.setPickUpTime(new Date(pickupAt));
        p.setDropLocation(new Locality("Office", "12.9,77.6", "Tower A"));
        p.setDropOffTime(new Date(pickupAt + 3_600_000L));
        return p;
    }

    /** Two passengers share the first stop, a third waits at the next one. */
    private static ATripInformation tripOfTwoStops() {
        long now = System.currentTimeMillis();
        Locality park = new Locality("Park Street", "12.8,77.5", "Park");
        Locality lake = new Locality("Lake Road", "12.85,77.55", "Lake");
        TripInformation trip = new TripInformation();
        trip.setTripGuid("G-7");
        trip.uniqueString = "107";
        trip.setTripType(TripInformation.TRIP_TYPE_REGULAR);
        trip.marshallRequiredStatus = 1;   // no escort needed
        trip.setStartTime(new Date(now - 60_000L));
        trip.setEndTime(new Date(now + 7_200_000L));
        trip.anchorLocation = new Locality("Office", "12.9,77.6", "Tower A");
        trip.addEmployee(passenger(41, "Meena", park, now + 600_000L));
        trip.addEmployee(passenger(42, "Ravi", park, now + 600_000L));
        trip.addEmployee(passenger(43, "Asha", lake, now + 1_200_000L));
        ATripInformation received = new ATripInformation(trip);
        received.setBuid(SITE);
        return received;
    }

    @Test
    public void tripListsItsStopsWithTheirPassengers() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.duty_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DriverBaseFragment managers = new DriverBaseFragment();
        MyApplication.getComponent().inject(managers);
        managers.functionalityManager.getTripDisplayManager().addRoute(tripOfTwoStops());
        shadowOf(Looper.getMainLooper()).idle();

        home.getSupportFragmentManager().beginTransaction().replace(R.id.content, new OnDutyTripFragment()).commitNow();

        ExpandableListAdapter stops = ((ExpandableListView) home.findViewById(R.id.employee_rv)).getExpandableListAdapter();
        assertEquals(2, stops.getGroupCount());
        assertEquals("Park Street", stops.getGroup(0));
        assertEquals(2, stops.getChildrenCount(0));
        assertEquals("Meena", ((PassengerInformation) stops.getChild(0, 0)).getDisplayName());
        assertEquals("Lake Road", stops.getGroup(1));
        assertEquals("Asha", ((PassengerInformation) stops.getChild(1, 0)).getDisplayName());
    }
}
