package app.trip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.TripInformation;
import com.pelmevan.pc.utils.HexUtil;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.models.ProvisioningSites;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.ui.employeesignin.EmployeeSignInActivity;
import com.rallevik.driver.lite.ui.employeesignoff.EmployeeSignOffActivity;
import com.rallevik.driver.lite.utils.AppUtils;

import app.injection.AppSettings;

import fleet.server.FleetServer;

import io.objectbox.internal.NativeLibraryLoader;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Duty and trips through the view model, with the app's own Application and a site. Duties and
 * trip sheets live in ObjectBox, whose native library exists for x86_64 Linux only: elsewhere
 * these tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyAndTripTest {

    private DutyViewModel duty;

    @Before
    public void site() {
        try {
            NativeLibraryLoader.ensureLoaded();
        } catch (LinkageError | RuntimeException e) {
            assumeTrue("ObjectBox native library not available: " + e, false);
        }
        duty = new DutyViewModel();
        duty.initialize();
        // What the application does at start on a provisioned device: load the site's managers.
        new AppUtils().setCurrentBuid("site1");
        ((MyApplication) RuntimeEnvironment.getApplication()).reloadForCurrentBuid();
        MyApplication.getComponent().inject(AppSettings.getInstance());
        duty.initialize();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ATripInformation plannedTrip() {
        TripInformation trip = new TripInformation();
        trip.setTripGuid("G-1");
        trip.setUUID(UUID.randomUUID().toString());
        trip.uniqueString = "101";
        trip.setTripType(TripInformation.TRIP_TYPE_REGULAR);
        trip.setStartTime(new Date(System.currentTimeMillis() + 3600_000L));
        trip.setEndTime(new Date(System.currentTimeMillis() + 7200_000L));
        trip.anchorLocation = new Locality("Office", "12.9,77.6", "Tower A");
        PassengerInformation p = new PassengerInformation();
        p.setStwId(41);
        p.setDisplayName("Meena");
        p.setPickupLocation(new Locality("Home", "12.8,77.5", "Park"));
        p.setDropLocation(new Locality("Office", "12.9,77.6", "Tower A"));
        trip.addEmployee(p);
        ATripInformation received = new ATripInformation(trip);
        received.setBuid("site1");
        return received;
    }

    @Test
    public void dutyGoesOnAndOff() {
        duty.startDuty();
        idle();
        assertTrue(duty.appStateManager.isDutyInProgress());
        assertTrue(duty.getCurrentDuty() != null);

        duty.endDuty();
        idle();
        assertFalse(duty.appStateManager.isDutyInProgress());
    }

    @Test
    public void tripIsReceivedStartedByASignInAndEndedByTheLastSignOff() {
        duty.startDuty();
        idle();
        ATripInformation received = plannedTrip();
        duty.tripDisplayManager.addRoute(received);
        idle();
        assertTrue(duty.getTrips().contains(received));

        APassengerInformation rider = duty.functionalityManager.createUnregisteredEmployee("EMP7");
        rider.setEmployeeTreatedAs(1);   // adhoc, as the sign-in screen hands it over: picked up
        rider.setPicked(true);
        duty.functionalityManager.notifyEmployeePickup(rider);
        idle();
        assertTrue(duty.appStateManager.isTripInProgress());
        assertFalse(duty.hasCompletedTripInDuty());

        duty.functionalityManager.notifyEmployeeSignOff(rider);
        idle();
        assertFalse(duty.appStateManager.isTripInProgress());
        assertTrue(duty.hasCompletedTripInDuty());
    }

    @Test
    public void aQueuedTripsUpdateTakesNoNoShowMarkFromAnotherQueuedTrip() {
        duty.startDuty();
        idle();
        ATripInformation earlier = plannedTrip();
        earlier.setStartTime(new Date(System.currentTimeMillis() + 1800_000L));
        ((APassengerInformation) earlier.getPassenger(0)).setMarkedNoShowByDriver(true);
        ATripInformation later = plannedTrip();
        duty.tripDisplayManager.addRoute(earlier);
        duty.tripDisplayManager.addRoute(later);
        idle();

        ATripInformation update = plannedTrip();
        update.setUUID(later.uuid);
        duty.tripDisplayManager.updateRoute(update);
        idle();
        assertFalse(update.getPassenger(0).isMarkedNoShowByDriver());
        duty.endDuty();
        idle();
    }

    @Test
    public void plannedSignInOnTheSignInScreenStartsTheTripAndItsSignOffScreenEndsIt() {
        duty.startDuty();
        idle();
        ATripInformation received = plannedTrip();
        received.setStartTime(new Date(System.currentTimeMillis() - 60_000L));   // displayed: a sign-in starts it
        ((APassengerInformation) received.getPassenger(0)).setVerificationSequence(new HexUtil("41").getEncryptedValue());
        duty.tripDisplayManager.addRoute(received);
        idle();

        // Copies, as a phone parcels the extras: the screens get the passenger, not the trip's own.
        Intent signIn = new Intent(RuntimeEnvironment.getApplication(), EmployeeSignInActivity.class)
                .putExtra("employee", (Parcelable) new APassengerInformation(received.getPassenger(0))).putExtra("signInType", 2);
        EmployeeSignInActivity screen = Robolectric.buildActivity(EmployeeSignInActivity.class, signIn).setup().get();
        ((TextView) screen.findViewById(R.id.empID)).setText("41");
        screen.findViewById(R.id.signIn).performClick();
        idle();
        assertTrue(duty.appStateManager.isTripInProgress());

        Intent signOff = new Intent(RuntimeEnvironment.getApplication(), EmployeeSignOffActivity.class)
                .putExtra("employee", (Parcelable) new APassengerInformation(duty.getCurrentTrip().getPassenger(0)));
        Robolectric.buildActivity(EmployeeSignOffActivity.class, signOff).setup().get().findViewById(R.id.signoff).performClick();
        idle();
        assertFalse(duty.appStateManager.isTripInProgress());
        assertTrue(duty.hasCompletedTripInDuty());
    }

    @Test
    public void signInsAndSignOffsWithoutADutyOrTripAreIgnored() {
        APassengerInformation rider = duty.functionalityManager.createUnregisteredEmployee("EMP8");
        duty.functionalityManager.notifyEmployeePickup(rider);     // no duty: no trip
        idle();
        assertFalse(duty.appStateManager.isTripInProgress());

        duty.startDuty();
        idle();
        duty.functionalityManager.notifyEmployeeSignOff(rider);    // empty trip: nothing to end
        idle();
        assertFalse(duty.appStateManager.isTripInProgress());
        assertFalse(duty.hasCompletedTripInDuty());
    }

    @Test
    public void aPacketQueuedOnDutyReachesTheFleetServerWithoutTheDataPendingScreen() throws Exception {
        String imei = "358240051111110";
        FleetServer server = FleetServer.load("stubs/fleet/server/seed.json").start(0);
        System.setProperty("fleet.server.url", server.url());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, imei);
        try {
            // The sender is one per process: stop the one an earlier test's application started
            // (1242, as the data-pending screen does), then start this application's managers again.
            AppSettings.getInstance().sendEmptyMessage(AppSettings.STOP_ALL);
            idle();
            ((MyApplication) RuntimeEnvironment.getApplication()).reloadForCurrentBuid();
            // As the data sync screen stores the site once its database is downloaded.
            ProvisioningSites site = new ProvisioningSites();
            site.setBuid("site1");
            site.setDatabaseDownloaded(true);
            new SharedPrefsManager().put(SharedPrefsManager.Key.SITES_PROVISIONING_INFO, new Gson().toJson(Collections.singletonList(site)));

            duty.startDuty();
            for (int i = 0; i < 1000 && !server.device(imei).has("duty"); i++) {
                idle();
                Thread.sleep(10);
            }
            assertTrue("duty start not received", server.device(imei).has("duty"));
        } finally {
            server.stop();
            System.clearProperty("fleet.server.url");
        }
    }
}
