/*
 * Builds the list of destinations a driver can pick: offices read from the database, then home,
 * shuttle-point, nodal-point, airport and other-location entries added according to feature flags
 * in shared preferences. A single enum instance keeps one list, which each lookup rebuilds from
 * scratch before reading it.
 */
package com.rallevik.driver.lite.utils;

import com.pelmevan.et.locality.LocalityConstants;
import com.rallevik.driver.lite.databasetables.Destination;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;

import java.util.ArrayList;
import java.util.List;

public enum DestinationProvider {
    INSTANCE;

    /**
     * Shared by all callers and cleared on each rebuild, so a list returned earlier by
     * getDestinations changes its content whenever a later call runs.
     */
    private List<Destination> offices = new ArrayList<>();

    private void fillOfficeCache() {

        // Both helpers are keyed by the value of getCurrentBuid at call time, so the list follows
        // whichever buid is current.
        DatabaseManager databaseManager = new DatabaseManager(new AppUtils().getCurrentBuid());
        SharedPrefsManager sharedPrefsManager = new SharedPrefsManager(new AppUtils().getCurrentBuid());

        offices.clear();
        offices.addAll(databaseManager.getAllOffices());

        Destination destination;

        // The secondary-address flag splits this and each later home-style entry into primary and
        // secondary variants. With secondary and shuttle flags on, the offices are followed by
        // Primary Home, Secondary Home, Primary Shuttle Point and Secondary Shuttle Point.
        if(sharedPrefsManager.getBoolean(SharedPrefsManager.Key.FEATURE_SECONDARY_ADDRESS)) {
            destination = new Destination(LocalityConstants.PRIMARY_HOME.name(), "Primary Home", "NA");
            Destination destination1 = new Destination(LocalityConstants.SECONDARY_HOME.name(), "Secondary Home", "NA");
            offices.add(destination);
            offices.add(destination1);
        } else {
            destination = new Destination(LocalityConstants.PRIMARY_HOME.name(), "Your Home", "NA");
            offices.add(destination);
        }

        // get shuttle point
        if(sharedPrefsManager.getBoolean(SharedPrefsManager.Key.FEATURE_SHUTTLE_POINT)) {
            if(sharedPrefsManager.getBoolean(SharedPrefsManager.Key.FEATURE_SECONDARY_ADDRESS)) {
                destination = new Destination(LocalityConstants.PRIMARY_SHUTTLE_POINT.name(), "Primary Shuttle Point", "NA");
                Destination destination1 = new Destination(LocalityConstants.SECONDARY_SHUTTLE_POINT.name(), "Secondary Shuttle Point", "NA");
                offices.add(destination);
                offices.add(destination1);
            } else {
                destination = new Destination(LocalityConstants.PRIMARY_SHUTTLE_POINT.name(), "Shuttle Point", "NA");
                offices.add(destination);
            }
        }

        // get nodal point, unless it is force-disabled
        if (!sharedPrefsManager.getBoolean(SharedPrefsManager.Key.FEATURE_FORCE_DISABLE_NODAL_POINT) &&
                sharedPrefsManager.getBoolean(SharedPrefsManager.Key.FEATURE_NODAL_POINT)) {
            // Reached only with FEATURE_NODAL_POINT on and the force-disable flag off; the force
            // flag wins when both are set.
            if (sharedPrefsManager.getBoolean(SharedPrefsManager.Key.FEATURE_SECONDARY_ADDRESS)) {
                destination = new Destination(LocalityConstants.PRIMARY_NODAL.name(), "Primary Nodal Point", "NA");
                Destination destination1 = new Destination(LocalityConstants.SECONDARY_NODAL.name(), "Secondary Nodal Point", "NA");
                offices.add(destination);
                offices.add(destination1);
            } else {
                destination = new Destination(LocalityConstants.PRIMARY_NODAL.name(), "Nodal Point", "NA");
                offices.add(destination);
            }
        }

        // get airport
        if (sharedPrefsManager.getBoolean(SharedPrefsManager.Key.AIRPORT_ALLOWED_IN_ADHOC_DESTINATIONS) &&
                sharedPrefsManager.getString(SharedPrefsManager.Key.AIRPORT_GEOCORD) != null) {
            // The airport is the only entry carrying a coordinate string instead of "NA", which is
            // why a null AIRPORT_GEOCORD keeps it out.
            destination = new Destination(LocalityConstants.AIRPORT.name(), "Airport", sharedPrefsManager.getString(SharedPrefsManager.Key.AIRPORT_GEOCORD));
            offices.add(destination);
        }

        if(sharedPrefsManager.getBoolean(SharedPrefsManager.Key.OTHERS_ALLOWED_IN_ADHOC_DESTINATIONS)) {
            // Its label is the OTHER_LOCATION constant name rather than display text.
            destination = new Destination(String.valueOf(1049), LocalityConstants.OTHER_LOCATION.name(), "NA");
            offices.add(destination);
        }
    }

    /**
     * Rebuilds the list, then returns the first entry whose id equals the argument, or null when
     * none does, which includes a null id.
     */
    public Destination getDestinationByID(String id) {
        for (Destination destination : getDestinations()) {
            if (destination.getId().equals(id))
                return destination;
        }

        return null;
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public List<Destination> getDestinations() {
        fillOfficeCache();
        return offices;
    }
}
