/*
 * Keeps one shared list of distinct destination localities for the current trip. getManager builds
 * a new instance when none exists or when a non-null trip with a different uuid arrives, and the
 * constructor seeds the list from each passenger's auto sign-off location, falling back to the
 * drop location. Entries with an "NA" coordinate are skipped. Later calls add ad hoc or end
 * locations, read the list, or remove visited ones, each add skipping entries already present.
 * resetManager drops the instance so the next getManager call rebuilds it.
 */
package com.rallevik.driver.lite.datamodels;

import android.util.Log;

import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.rallevik.driver.lite.models.ATripInformation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TripDestinationsManager {

    public static TripDestinationsManager singleton;

    private static String currentTripUuid;

    private CopyOnWriteArrayList<Locality> uniqueDestinations = new CopyOnWriteArrayList<>();

    private TripDestinationsManager(ATripInformation tripInformation) {

        recordPlannedTripDestinations(tripInformation);

        // The uuid is static and set after seeding, so getManager compares later trips against the
        // trip that built the current instance.
        currentTripUuid = tripInformation.uuid;
    }

    public static TripDestinationsManager getManager(ATripInformation tripInformation) {

        // Example: built for trip "A"; a call with trip "B" rebuilds from B's passengers, while a
        // call with null or with "A" returns the existing instance and its added or removed
        // entries.
        if (singleton == null || (null != tripInformation && !tripInformation.uuid.equals(currentTripUuid))) {

            singleton = new TripDestinationsManager(tripInformation);
        }

        return singleton;
    }

    private void recordPlannedTripDestinations(ATripInformation tripInformation) {

        for (PassengerInformation passengerInfo : tripInformation.getPassengerList()) {

            Locality checkLocality = passengerInfo.getAutoSignoffLocation();

            // Use the drop location when the auto sign-off location is absent or has an "NA"
            // coordinate.
            if (null == checkLocality || checkLocality.getGeoCord().trim().equals("NA")) {

                checkLocality = passengerInfo.getDropLocation();

            }

            // contains compares using Locality's equals, so equal localities from several
            // passengers are stored once.
            if (checkLocality != null && !checkLocality.getGeoCord().trim().equals("NA")
                    && !uniqueDestinations.contains(checkLocality)) {

                uniqueDestinations.add(checkLocality);
            }

        }

        Log.i("EmployeTrans", "Number of uniqueDestinations = " + uniqueDestinations.size());

    }

    public static void resetManager() {

        singleton = null;
    }

    public void addAdhocTripDestination(Locality locality) {

        if (!uniqueDestinations.contains(locality)) {

            uniqueDestinations.add(locality);
        }
    }

    public void addEndLocation(Locality endLocation) {

        if (!uniqueDestinations.contains(endLocation)) {

            uniqueDestinations.add(endLocation);
        }

    }

    public List<Locality> getEndLocations() {

        // Returns the live list itself, so callers see later adds and removals; being
        // copy-on-write, iterating it while another call changes it does not throw.
        return uniqueDestinations;
    }

    public void removeDestinations(List<Locality> visitedLocations) {

        for (Locality locality : visitedLocations) {

            // Removes the first equal entry; localities not in the list are ignored.
            uniqueDestinations.remove(locality);

        }
    }


}
