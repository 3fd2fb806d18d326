package com.rallevik.driver.lite.datamodels;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import android.app.Application;

import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.rallevik.driver.lite.databasetables.Driver;
import com.rallevik.driver.lite.databasetables.Duty;
import com.rallevik.driver.lite.databasetables.TripSheet;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.STW_Gson;

import io.objectbox.internal.NativeLibraryLoader;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ObjectBox has a native library for x86_64 Linux only: elsewhere these tests are skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {
    private boolean storeOpened;

    @Before
    public void nativeStoreAvailable() {
        try {
            NativeLibraryLoader.ensureLoaded();
        } catch (LinkageError | RuntimeException e) {
            assumeTrue("ObjectBox native library not available: " + e, false);
        }
        // With a plain Application configured, MyApplication never starts, so the static context
        // it would set has to be set by hand.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        storeOpened = true;
    }

    @After
    public void closeStores() {
        // Closes both stores the tests open, the default one and site1, after every test.
        if (storeOpened) {
            new DatabaseManager().getBoxStore().close();
            new DatabaseManager("site1").getBoxStore().close();
        }
    }

    @Test
    public void driverAndDutyAreStoredPerSiteAndReplacedByKey() {
        DatabaseManager db = new DatabaseManager("site1");
        db.addDriver(new Driver("D1", "Ravi", "hash1", true));
        assertEquals("Ravi", db.getDriverByDriverId("D1").getDriverName());
        // same driverId again: the row is replaced, not doubled
        db.addDriver(new Driver("D1", "Ravi K", "hash1", true));
        assertEquals(1, db.getAllDriversSize());
        assertEquals("Ravi K", db.getDriverByDriverId("D1").getDriverName());
        // The default store is separate from site1's, so it does not see that driver.
        assertNull(new DatabaseManager().getDriverByDriverId("D1"));

        Duty duty = new Duty();
        duty.setDutyUuid("duty-1");
        duty.setDutyInformation("{\"km\":12}");
        // Returns true when the duty is stored.
        assertTrue(db.saveDutyInformation(duty));
        assertEquals("{\"km\":12}", db.getDutyByUuid("duty-1").getDutyInformation());
        db.deleteDutyByUuid("duty-1");
        assertNull(db.getDutyByUuid("duty-1"));
    }

    @Test
    public void tripSheetWithPassengersComesBackAsAppTrip() {
        ATripInformation trip = new ATripInformation();
        trip.setTripGuid("T-1");
        trip.setUniqueString("TRIP 1");
        for (int i = 1; i <= 2; i++) {
            PassengerInformation p = new PassengerInformation();
            p.setStwId(i);
            p.setDisplayName("Emp " + i);
            p.setPickupLocation(new Locality("Home " + i, "12.9,77.6", "Gate"));
            trip.addEmployee(p);
        }
        TripSheet sheet = new TripSheet();
        sheet.setTripGuid("T-1");
        // The trip is stored as JSON in the sheet and read back with the same collection type.
        sheet.setTripSheetJson(new STW_Gson().convertToJson(trip, ATripInformation.collectionType));

        DatabaseManager db = new DatabaseManager();
        db.saveTripSheetInDatabase(sheet);
        assertTrue(db.isTripSheetsExistsInDatabase());

        // Reading back rebuilds the app's trip type from that JSON.
        Vector<ATripInformation> trips = db.getAllTripSheetsFromDatabase();
        assertEquals(1, trips.size());
        assertEquals("T-1", trips.get(0).getTripGuid());
        assertEquals(2, trips.get(0).getEmployeeListSize());
        // Passengers were added as plain PassengerInformation but come back as
        // APassengerInformation. Index 1 is the second passenger, so order is kept.
        assertTrue(trips.get(0).getPassenger(1) instanceof APassengerInformation);
        assertEquals("Emp 2", trips.get(0).getPassenger(1).getDisplayName());
        assertEquals("Home 2", trips.get(0).getPassenger(1).getPickupLocation().getAddress());

        db.deleteTripsheetFromDatabaseByTripGuid("T-1");
        // False after deleting T-1 shows this was the only sheet stored.
        assertFalse(db.isTripSheetsExistsInDatabase());
    }
}
