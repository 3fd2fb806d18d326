package com.rallevik.driver.lite.models;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Parcel;

import com.pelmevan.data.location.STW_GPSLocation;
import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.TripInformation;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A trip as the server sends it becomes the app's parcelable trip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ATripInformationTest {

    private static TripInformation serverShuttleTrip() {
        TripInformation trip = new TripInformation();
        trip.setTripGuid("G-9");
        trip.uniqueString = "SHUTTLE 9";
        trip.setTripType(TripInformation.TRIP_TYPE_SHUTTLE);
        trip.setEndTime(new Date(trip.getStartTime().getTime() + 3600_000L));
        trip.anchorLocation = new Locality("Office", "12.9,77.6", "Tower A");
        PassengerInformation p = new PassengerInformation();
        p.setStwId(41);
        p.setDisplayName("Meena");
        p.setPickupLocation(new Locality("Home", "12.8,77.5", "Park"));
        p.setDropLocation(new Locality("Office", "12.9,77.6", "Tower A"));
        trip.addEmployee(p);
        ArrayList<Locality> stops = new ArrayList<>();
        stops.add(new Locality("Stop 1", "12.85,77.55", "Signal"));
        trip.setShuttleRouteStops(stops);
        return trip;
    }

    @Test
    public void serverTripBecomesParcelableAppTrip() {
        ATripInformation trip = new ATripInformation(serverShuttleTrip());
        assertTrue(trip.getPassenger(0) instanceof APassengerInformation);
        assertTrue(trip.getShuttleRouteStops().get(0) instanceof ALocality);

        Parcel parcel = Parcel.obtain();
        trip.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ATripInformation copy = ATripInformation.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("G-9", copy.getTripGuid());
        assertEquals(TripInformation.TRIP_TYPE_SHUTTLE, copy.getTripType());
        assertEquals(trip.getEndTime(), copy.getEndTime());
        assertEquals("Tower A", copy.anchorLocation.getLandmark());
        assertEquals(41, copy.getPassenger(0).getStwId());
        assertEquals("Meena", copy.getPassenger(0).getDisplayName());
        assertEquals("Park", copy.getPassenger(0).getPickupLocation().getLandmark());
        assertEquals("Signal", copy.getShuttleRouteStops().get(0).getLandmark());
        assertEquals(TripInformation.EscortRule.DISABLED, copy.getEscortRule());
    }

    @Test
    public void serverPassengerPickedAndSignedOffKeepsItsPlacesInAParcel() {
        TripInformation server = serverShuttleTrip();
        PassengerInformation p = server.getPassenger(0);
        p.setPicked(true);
        p.setActualPickupLocation(new STW_GPSLocation("12.8,77.5", 1000L));
        p.setSignedOff(true);
        p.setActualSignOffLocation(new STW_GPSLocation("12.9,77.6", 2000L));
        ATripInformation trip = new ATripInformation(server);

        Parcel parcel = Parcel.obtain();
        trip.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PassengerInformation copy = ATripInformation.CREATOR.createFromParcel(parcel).getPassenger(0);
        parcel.recycle();

        assertEquals(12.8, copy.getActualPickupLocation().getLatitude(), 1e-9);
        assertEquals(77.6, copy.getActualSignOffLocation().getLongitude(), 1e-9);
    }

    @Test
    public void marshalRuleFollowsWhoIsOnBoard() {
        ATripInformation trip = new ATripInformation(serverShuttleTrip());
        trip.setMarshallRequired(TripInformation.MARSHALL_REQUIRED_CONDITIONAL);
        assertFalse(trip.isMarshallRequired());
        PassengerInformation p = trip.getPassenger(0);
        p.setGender(1);
        p.setPicked(true);
        // inbound trip: the first passenger on board decides
        assertTrue(trip.isMarshallRequired());
        trip.setMarshallRequired(TripInformation.MARSHALL_NOT_REQUIRED);
        assertFalse(trip.isMarshallRequired());
    }
}
