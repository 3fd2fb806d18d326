/*
 * Persists the driver app's roster, drivers, vehicles, offices, duties, trip sheets, health logs
 * and OTA commands in ObjectBox stores, and turns stored trip-sheet JSON back into trip objects.
 * It uses two kinds of store. A static app-level store, shared by every instance, holds trip
 * sheets and OTA downloads. A per-id store, cached in a static map by the id constructor, holds
 * the remaining tables. Box getters build their boxes lazily from getBoxStore(), so a constructor
 * must choose the store before any getter runs; most writers put, and on a unique-key clash delete
 * the clashing row by its business key and put again.
 */
package com.rallevik.driver.lite.datamodels;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.pelmevan.et.route.TrackedRouteType;
import com.pelmevan.pc.utils.HexUtil;
import com.rallevik.driver.lite.databasetables.CurrentTripsheet;
import com.rallevik.driver.lite.databasetables.Date;
import com.rallevik.driver.lite.databasetables.Date_;
import com.rallevik.driver.lite.databasetables.Destination;
import com.rallevik.driver.lite.databasetables.Destination_;
import com.rallevik.driver.lite.databasetables.Driver;
import com.rallevik.driver.lite.databasetables.Driver_;
import com.rallevik.driver.lite.databasetables.Duty;
import com.rallevik.driver.lite.databasetables.Duty_;
import com.rallevik.driver.lite.databasetables.HealthLogs;
import com.rallevik.driver.lite.databasetables.MyObjectBox;
import com.rallevik.driver.lite.databasetables.OtaDownload;
import com.rallevik.driver.lite.databasetables.OtaDownload_;
import com.rallevik.driver.lite.databasetables.RosteredPassenger;
import com.rallevik.driver.lite.databasetables.RosteredPassenger_;
import com.rallevik.driver.lite.databasetables.TripSheet;
import com.rallevik.driver.lite.databasetables.TripSheetHistory;
import com.rallevik.driver.lite.databasetables.TripSheetHistory_;
import com.rallevik.driver.lite.databasetables.TripSheet_;
import com.rallevik.driver.lite.databasetables.Vehicle;
import com.rallevik.driver.lite.databasetables.Vehicle_;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.STW_Gson;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.exception.UniqueViolationException;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DatabaseManager {

    /**
     * Created only by the id constructor; getEmployeeByHashId reads the alias sign-in flag from
     * it, so that method requires the id constructor.
     */
    private SharedPrefsManager devPropManager;
    /**
     * Name of the app-level store opened by the no-argument constructor and by
     * getAppLevelBoxStore().
     */
    private final String appDB = "BYOD_DATABASE";


    /**
     * Id the per-site store is named after; null when the no-argument constructor was used.
     */
    private String buid;
    /**
     * Store behind every lazily cached box: the app-level store for the no-argument constructor,
     * otherwise the store opened for buid.
     */
    private BoxStore boxStore;
    /**
     * Shared by all instances and reopened under appDB whenever it is null or closed.
     */
    private static BoxStore appLevelBoxStore;

    /**
     * One store per id, so managers created with the same id reuse one open store instead of
     * building a second.
     */
    private static HashMap<String, BoxStore> boxStoresAllSites = new HashMap<>();

    /**
     * Created from getBoxStore() on first use and reused afterwards.
     */
    private Box<Vehicle> cabBox;

    private Box<Vehicle> getCabBox() {

        if (cabBox == null) {
            cabBox = getBoxStore().boxFor(Vehicle.class);
        }
        return cabBox;
    }

    //////////////////
    // passenger  methods //
    //////////////////

    private Box<RosteredPassenger> passengerBox;

    private Box<RosteredPassenger> getEmployeeBox() {

        if (passengerBox == null) {
            passengerBox = getBoxStore().boxFor(RosteredPassenger.class);
        }
        return passengerBox;
    }


    /**
     * Parser used by getAllTripSheetsFromDatabase to read each stored trip-sheet JSON.
     */
    private STW_Gson mGSON = new STW_Gson();
    private Box<Driver> driverBox;


    /**
     * Each box below is created on first use by its getter and then reused; the trip-sheet,
     * current-trip-sheet and OTA boxes are instead fetched on every call.
     */
    private Box<Date> dateBox;
    private Box<Destination> officeBox;
    private Box<TripSheet> tripSheetBox;
    private Box<TripSheetHistory> tripSheetHostoryBox;
    private Box<Duty> dutyBox;
    private Box<HealthLogs> healthLogsBox;


    //////////////////
    // Trip Sheet methods
    //////////////////

    public void saveTripSheetInDatabase(TripSheet tripSheet) {
        // A unique-key clash means a row with the same trip GUID is already stored, so that row is
        // removed (case-insensitively) and the put retried; a failure of the retry reaches the
        // caller.
        try {
            getTripSheetsBox().put(tripSheet);
        } catch (UniqueViolationException u) {
            deleteTripsheetFromDatabaseByTripGuid(tripSheet.getTripGuid());
            getTripSheetsBox().put(tripSheet);
        }
    }

    public void deleteAndSaveAllTripSheetsInDatabase(List<TripSheet> tripSheets) {
        try {
            // The table is emptied first, so afterwards it holds only the given sheets; if the
            // bulk put clashes on a unique key, the loop below stores them one at a time.
            getTripSheetsBox().removeAll();
            getTripSheetsBox().put(tripSheets);
        } catch (UniqueViolationException u) {
            // A sheet whose own put fails has any row with its GUID removed and is then saved
            // through saveTripSheetInDatabase, which retries once more on a clash.
            for (TripSheet item : tripSheets) {
                try {
                    getTripSheetsBox().put(item);
                } catch (Exception e) {
                    deleteTripsheetFromDatabaseByTripGuid(item.getTripGuid());
                    saveTripSheetInDatabase(item);
                }
            }
        }
    }

    public void deleteTripsheetFromDatabaseByTripGuid(String tripGuid) {
        try {
            // Failures are only printed, so a caller cannot tell whether anything was removed.
            QueryBuilder<TripSheet> query = getTripSheetsBox().query();
            query.equal(TripSheet_.tripGuid, tripGuid, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            query.build().remove();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isTripSheetsExistsInDatabase() {
        boolean isExists = false;
        // Loads every row only to test whether the table is empty.
        List<TripSheet> dList = getTripSheetsBox().getAll();
        if (dList != null && dList.size() > 0) {
            isExists = true;
        }
        return isExists;
    }

    public Vector<ATripInformation> getAllTripSheetsFromDatabase() {
        List<TripSheet> mTripSheets = getTripSheetsBox().getAll();
        Vector<ATripInformation> vecTripInfoList = new Vector<>();
        for (int i = 0; i < mTripSheets.size(); i++) {
            TripSheet tSheet = mTripSheets.get(i);
            try {
                // Each row's JSON is parsed into an ATripInformation and migrated; a row that
                // fails either step is logged with the site id and its raw JSON and left out, so
                // the result can be shorter than the table.
                ATripInformation gsonToTripInfo = (ATripInformation) mGSON.convertFromJson(tSheet.getTripSheetJson(), collectionType);
                gsonToTripInfo.migrateTripInfoToATripInfo();
                vecTripInfoList.add(gsonToTripInfo);
            } catch (Exception e) {
                Crashlytics.logException(e);
                Crashlytics.log(1, "TRIPSHEET_ISSUE_" + buid, "Unable to read tripsheet => " + tSheet.getTripSheetJson());
            }
        }
        return vecTripInfoList;
    }

    /**
     * Type token that tells the JSON parser to build ATripInformation objects.
     */
    private final static Type collectionType = new TypeToken<ATripInformation>() {
    }.getType();


    /**
     * This method should be used for cleaning the database on-demand.
     * <p>
     * It clears the passenger, office, date, trip sheet history, driver and duty tables.
     */
    public void clearAllData() {
        // Trip sheets, cabs, health logs, the current trip sheet and OTA commands are not cleared
        // here.
        getEmployeeBox().removeAll();
        getOfficeBox().removeAll();
        getDateBox().removeAll();
        getTripSheetHostoryBox().removeAll();
        getDriverBox().removeAll();
        getDutyBox().removeAll();
    }

    //////////////////
    // Passenger  methods*** //
    //////////////////

    public void addEmployee(RosteredPassenger[] empList) {
        // Uses the boxStore field directly rather than getBoxStore(), in an asynchronous
        // transaction; the completion callback ignores both result and error, so the caller gets
        // no signal of success or failure.
        boxStore.runInTxAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    getEmployeeBox().put(empList);
                } catch (UniqueViolationException u) {
                    // On a clash the whole array is replayed through updateEmployee, which applies
                    // each passenger's delta instead of a plain insert.
                    updateEmployee(empList);
                }
            }
        }, (result, error) -> {

        });

    }


    public void addEmployee(RosteredPassenger empList) {

        // Unlike insertEmployee, this lets a unique-key clash reach the caller; updateEmployee
        // relies on that to trigger its delete-and-retry.
        getEmployeeBox().put(empList);
    }

    public void insertEmployee(RosteredPassenger passenger) {
        // On a clash the stored passenger with the same stwId is removed and the put repeated
        // through addEmployee.
        try {
            getEmployeeBox().put(passenger);
        } catch (UniqueViolationException u) {
            deleteEmployee(passenger);
            addEmployee(passenger);
        }
    }

    /**
     * Applies each passenger's delta: 1, 2 and 4 add the passenger, 3 deletes it,
     * any other value leaves it unchanged.
     */
    public void updateEmployee(RosteredPassenger[] empList) {
        for (RosteredPassenger passenger : Arrays.asList(empList)) {
            switch (passenger.delta) {
                case 1:
                case 2:
                case 4:
                    try {
                        // A clash here is logged, the stored passenger with the same stwId removed
                        // and the add retried once; a second clash escapes the loop and skips the
                        // remaining passengers.
                        addEmployee(passenger);
                    } catch (UniqueViolationException u) {
                        Crashlytics.logException(u);
                        deleteEmployee(passenger);
                        addEmployee(passenger);
                    }
                    break;
                case 3:
                    deleteEmployee(passenger);
                    break;
                default:
                    break;
            }
            // Logged for every passenger, including those whose delta leaves them unchanged.
            Log.d("P_UPDATED", "Emp stwid: " + passenger.stwId + "  action: " + passenger.delta);
        }
    }

    public void deleteAllEmployees() {
        getEmployeeBox().removeAll();
    }

    public void deleteEmployee(List<RosteredPassenger> empList) {

        getEmployeeBox().remove(empList);


    }

    public void deleteEmployee(RosteredPassenger passenger) {

        try {
            // Removes the row found by stwId rather than the passed object, so the argument need
            // not carry a stored database id; any failure is logged and swallowed.
            RosteredPassenger rosteredPassenger = getEmployeeByStwId(passenger.stwId);
            getEmployeeBox().remove(rosteredPassenger);
        } catch (Exception e) {
            Crashlytics.logException(e);

        }
    }

    /**
     * The method deletCabById() deletes the cab with the
     * provided unique id (driver id followed by vehicle GUID).
     *
     * @param vehicleNumber is the unique id of the cab
     */
    private void deletCabById(String vehicleNumber) {
        // Matches uniqueId case-insensitively; every row with that value is removed.
        QueryBuilder<Vehicle> queryCabBuilder = getCabBox().query();
        queryCabBuilder.equal(Vehicle_.uniqueId, vehicleNumber, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        queryCabBuilder.build().remove();
    }


    /**
     * Deletes all cabs from car box.
     * <p>
     * This method will remove all instances of cabs from the database.
     */
    private void deleteAllCabs() {
        getCabBox().removeAll();
    }

    /**
     * The method deleteAllCabsByDriverId() deletes all
     * the cabs with the given driver_Id from the
     * cab box in the database.
     *
     * @param driverId is the identifier of the driver
     */
    private void deleteAllCabsByDriverId(String driverId) {
        // Removes every vehicle assigned to the driver id, compared case-insensitively.
        QueryBuilder<Vehicle> queryDeleteCabBuilder = getCabBox().query();
        queryDeleteCabBuilder.equal(Vehicle_.driverId, driverId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        queryDeleteCabBuilder.build().remove();
    }

    /**
     * The method deleteDriverById() deletes the drivers
     * associated with the provided driver id.
     *
     * @param driverId is the identifier of the driver
     */
    private void deleteDriverById(String driverId) {
        // Removes all drivers whose id matches case-insensitively; the add methods call it before
        // retrying a clashing put.
        QueryBuilder<Driver> query = getDriverBox().query();
        query.equal(Driver_.driverId, driverId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        query.build().remove();
    }


    //////////////////
    // health log data functions
    //////////////////

    public Box<HealthLogs> getHealthLogsBox() {
        // Public, so callers can reach the health-log box directly; cached after first use like
        // the other boxes.
        if (healthLogsBox == null) {
            healthLogsBox = getBoxStore().boxFor(HealthLogs.class);
        }
        return healthLogsBox;
    }

    public  boolean addHealthLogs(HealthLogs healthLogs) {
        try {
            // Any failure, not only a unique-key clash, is logged and reported as false.
            getHealthLogsBox().put(healthLogs);
            return true;
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
    }

    public void removeHealthLogsFromDatabase(List<HealthLogs> list) {
        getHealthLogsBox().remove(list);
    }

    public List<HealthLogs> getAllHealthLogs() {
        List<HealthLogs> healthLogsList = new ArrayList<>();
        try {
            // If reading fails, the empty list created above is returned rather than null.
            healthLogsList = getHealthLogsBox().getAll();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return healthLogsList;
    }


    //////////////////
    // employee data functions
    //////////////////

    public RosteredPassenger getEmployeeByHashId(String empId) {
        // Without alias sign-in, only the employee id hash is matched.
        if (!devPropManager.getBoolean(SharedPrefsManager.Key.SIGN_IN_USING_ALIAS_ALLOWED)) {
            // empId is compared as given and is not hashed here, unlike the phone number in
            // getDriverByDriverByPhoneHash.
            QueryBuilder<RosteredPassenger> query1 = getEmployeeBox().query();
            query1.equal(RosteredPassenger_.eidHash, empId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            List<RosteredPassenger> list1 = query1.build().find();
            // When several passengers share the hash, the first one found is returned.
            if (list1.size() > 0) {
                return list1.get(0);
            }
            return null;
        }

        // Match either the employee id hash or the alias hash.
        QueryBuilder<RosteredPassenger> query2 = getEmployeeBox().query();
        query2.equal(RosteredPassenger_.eidHash, empId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        // or() joins the two equal conditions, so a match on either hash is enough.
        query2.or();
        query2.equal(RosteredPassenger_.empAliasHash, empId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        List<RosteredPassenger> list2 = query2.build().find();


        if (list2.size() > 0) {
            return list2.get(0);
        } else {
            return null;
        }
    }

    /**
     * The method getEmployeeByStwId() fetches the employee
     * with the given stw id from the database.
     *
     * @param eId is the stw id of the employee
     * @return RosteredPassenger object if exactly one matches, else null
     */
    public RosteredPassenger getEmployeeByStwId(int eId) {
        // deleteEmployee uses this lookup, so when the stwId is missing or duplicated it passes
        // null to remove.
        QueryBuilder<RosteredPassenger> query2 = getEmployeeBox().query();
        query2.equal(RosteredPassenger_.stwId, eId);
        List<RosteredPassenger> list2 = query2.build().find();

        if (list2.size() == 1) {
            return list2.get(0);
        }
        return null;
    }

    /**
     * The method getEmployeeByTagId() fetches the employees
     * from the database that carry the given nfc tag id.
     *
     * @param tagId is the nfc tag id provided
     * @return list of RosteredPassenger objects associated with that tag id
     */
    public List<RosteredPassenger> getEmployeeByTagId(String tagId) {
        // Several passengers can share a tag, so a list is returned; it is empty when none match.
        QueryBuilder<RosteredPassenger> query = getEmployeeBox().query();
        query.equal(RosteredPassenger_.nfctagid, tagId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        return query.build().find();
    }

    public List<RosteredPassenger> getAllEmployees() {
        QueryBuilder<RosteredPassenger> query = getEmployeeBox().query();
        // Filters on the employee type id, excluding escorts and any other type; getAllPassengers
        // returns every row.
        query.equal(RosteredPassenger_.empType, RosteredPassenger.EmployeeType.EMPLOYEE.getId());
        return query.build().find();

    }

    public List<RosteredPassenger> getAllEscorts() {
        QueryBuilder<RosteredPassenger> query = getEmployeeBox().query();
        query.equal(RosteredPassenger_.empType, RosteredPassenger.EmployeeType.ESCORT.getId());
        return query.build().find();
    }

    public List<RosteredPassenger> getAllPassengers() {
        return getEmployeeBox().getAll();
    }

    public int getAllEmployeesSize() {
        // Counts by loading the full filtered list.
        return getAllEmployees().size();
    }

    public int getAllEscortsSize() {
        return getAllEscorts().size();
    }


    //////////////////
    // Driver data functions
    //////////////////

    private Box<Driver> getDriverBox() {
        if (driverBox == null) {
            driverBox = getBoxStore().boxFor(Driver.class);
        }
        return driverBox;
    }

    public int getAllDriversSize() {
        return getAllDrivers().size();
    }

    public Driver getDriverByDriverId(String eId) {
        QueryBuilder<Driver> query = getDriverBox().query();
        query.equal(Driver_.driverId, eId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        // findFirst yields null when no driver matches.
        return query.build().findFirst();
    }

    public void addDriver(Driver driver) {
        try {
            // On a clash, drivers with the same id are deleted case-insensitively and the put
            // repeated once.
            getDriverBox().put(driver);
        } catch (UniqueViolationException u) {
            deleteDriverById(driver.getDriverId());
            getDriverBox().put(driver);
        }
    }

    public void addDriver(List<Driver> driverList) {
        try {
            // Unlike insertNewDrivers, this keeps existing drivers; a clashing bulk put falls back
            // to one put per driver, with delete-and-retry for each one that fails.
            getDriverBox().put(driverList);
        } catch (UniqueViolationException u) {

            for (Driver item : driverList) {
                try {
                    getDriverBox().put(item);
                } catch (Exception e) {
                    deleteDriverById(item.getDriverId());
                    addDriver(item);
                }
            }
        }
    }

    public void insertNewDrivers(List<Driver> driverList) {
        try {
            // Replaces the whole driver table; the two log tags record how many drivers the bulk
            // path and the fallback path handled.
            getDriverBox().removeAll();
            getDriverBox().put(driverList);
            Log.d("DRIVER_INSERT", "" + driverList.size());
        } catch (UniqueViolationException u) {
            Log.d("DRIVER_INSERT_EXCEPTION", "" + driverList.size());

            for (Driver item : driverList) {
                try {
                    getDriverBox().put(item);
                } catch (Exception e) {
                    deleteDriverById(item.getDriverId());
                    addDriver(item);

                }
            }
        }
    }


    public Driver getDriverByDriverByPhoneHash(String phoneNumber) {
        QueryBuilder<Driver> query = getDriverBox().query();
        // The plain phone number is hashed with getHash, which uppercases it first, and only
        // active drivers match; the first match is returned, or null.
        query.equal(Driver_.driverPhoneHash, getHash(phoneNumber), QueryBuilder.StringOrder.CASE_INSENSITIVE);
        query.equal(Driver_.active, true);
        List<Driver> dList = query.build().find();
        Driver driver = null;
        if (dList.size() > 0) {
            driver = dList.get(0);
        }
        return driver;

    }

    public List<Driver> getAllDrivers() {
        return getDriverBox().getAll();
    }


    //////////////////
    // Cab data functions
    //////////////////

    public void addCab(Map<String, List<Vehicle>> vehicleMap) {

        // All cabs are removed first, so the table ends up holding only the vehicles in the map;
        // each map key is the driver id passed to the per-driver add.
        deleteAllCabs();
        for (Map.Entry<String, List<Vehicle>> entry : vehicleMap.entrySet()) {
            String driverID = entry.getKey();
            List<Vehicle> vehicleList = entry.getValue();
            addCab(driverID, vehicleList);

        }

    }

    public void addCab(String driverID, List<Vehicle> vehicleList) {
        for (Vehicle vehicle : vehicleList) {

            // Changes the vehicle object in place: for example, driver id "D1" and GUID "G7" give
            // the unique id "D1G7", so one vehicle listed under two drivers becomes two rows.
            vehicle.setDriverId(driverID);
            vehicle.setUniqueId(driverID + vehicle.getVehicleGUID());
            try {
                getCabBox().put(vehicle);

            } catch (UniqueViolationException u) {
                // An exception from this retry is not caught by the sibling catch below and ends
                // the loop, while any other failure of the first put is only logged and that
                // vehicle is skipped.
                deletCabById(vehicle.getUniqueId());
                getCabBox().put(vehicle);
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
        }
    }

    public List<Vehicle> getAllCabsByGUID(String vehicleGUID) {
        QueryBuilder<Vehicle> query = getCabBox().query();
        // A GUID can appear under several drivers, so this can return one row per driver.
        query.equal(Vehicle_.vehicleGUID, vehicleGUID, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        return query.build().find();
    }

    public List<Vehicle> getAllCabsByDriverId(String driverId) {
        QueryBuilder<Vehicle> query = getCabBox().query();
        query.equal(Vehicle_.driverId, driverId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        return query.build().find();
    }

    public List<Vehicle> getAllActiveCabsByDriverId(String driverId) {

        QueryBuilder<Vehicle> query = getCabBox().query();
        query.equal(Vehicle_.driverId, driverId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        // The two conditions are combined with AND, so only that driver's active vehicles match.
        query.equal(Vehicle_.active, true);
        return query.build().find();
    }

    public List<Vehicle> getAllCabs() {
        return getCabBox().getAll();
    }

    //////////////////
    // office data functions
    //////////////////

    private Box<Destination> getOfficeBox() {
        if (officeBox == null) {
            officeBox = getBoxStore().boxFor(Destination.class);
        }
        return officeBox;
    }

    public void addOffice(Destination destination) {
        try {
            getOfficeBox().put(destination);
        } catch (UniqueViolationException u) {
            // The clashing row is found by the office's id field and removed before the put is
            // retried.
            deletOfficeById(destination.getId());
            getOfficeBox().put(destination);
        }

    }

    public void addOffice(List<Destination> offices) {
        try {
            // On a clash the whole office table is wiped and the list put again, so in that case
            // only, offices missing from the list are lost.
            getOfficeBox().put(offices);
        } catch (UniqueViolationException u) {
            getOfficeBox().removeAll();
            getOfficeBox().put(offices);
        }

    }

    public void deletOfficeById(String officeId) {
        QueryBuilder<Destination> query = getOfficeBox().query();
        query.equal(Destination_.id, officeId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        query.build().remove();

    }

    /**
     * findFirst returns null when no office has that id.
     */
    public Destination getOfficeById(String id) {
        QueryBuilder<Destination> query = getOfficeBox().query();
        query.equal(Destination_.id, id, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        return query.build().findFirst();
    }

    public List<Destination> getAllOffices() {
        return getOfficeBox().getAll();
    }


    //////////////////
    // currentTripsheet dat functions
    //////////////////


    private Box<CurrentTripsheet> getCurrentTripsheetBox() {
        // Not cached: each call looks the box up again on getBoxStore().
        return getBoxStore().boxFor(CurrentTripsheet.class);
    }


    public void saveCurrentTripSheet(CurrentTripsheet tripsheet) {
        // Clearing first keeps at most one current trip sheet, which the getter below returns as
        // the first row, or null.
        getCurrentTripsheetBox().removeAll();
        getCurrentTripsheetBox().put(tripsheet);
    }

    public CurrentTripsheet getCurrentTripSheetFromDatabase() {
        CurrentTripsheet currentTripsheet = null;
        List<CurrentTripsheet> list = getCurrentTripsheetBox().getAll();
        if (list != null && list.size() > 0) {
            currentTripsheet = list.get(0);
        }
        return currentTripsheet;
    }

    public void deleteCurrentTripSheets() {
        getCurrentTripsheetBox().removeAll();

    }


    /**
     * /////////////////////////
     * ////////OTA CALLS ///////
     * /////////////////////////
     */

    private Box<OtaDownload> getOtaDownloadBox() {
        // Lives in the app-level store, so OTA commands are shared by the managers of every site.
        return getAppLevelBoxStore().boxFor(OtaDownload.class);
    }

    public boolean addOtaCommand(OtaDownload otaDownload) {
        try {
            // Only a unique-key clash becomes false; other exceptions reach the caller.
            getOtaDownloadBox().put(otaDownload);
            return true;
        } catch (UniqueViolationException e) {
            return false;
        }
    }

    public boolean deleteOtaCommand(OtaDownload otaDownload) {
        try {
            getOtaDownloadBox().remove(otaDownload);
            return true;
        } catch (UniqueViolationException e) {
            return false;
        }
    }

    public OtaDownload getOtaCommandById(String processId) {
        QueryBuilder<OtaDownload> query = getOtaDownloadBox().query();
        // Matches processId case-insensitively and returns the first hit, or null.
        query.equal(OtaDownload_.processId, processId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        List<OtaDownload> otaList = query.build().find();
        if (otaList.size() == 0) {
            return null;
        } else {
            return otaList.get(0);
        }
    }

    public List<OtaDownload> getAllOtaDownloadCommands() {
         return getOtaDownloadBox().getAll();
    }



    /**
     * ///////////////////////////
     * ////////date handling //////
     * //////////////////////////
     */


    private Box<Date> getDateBox() {
        if (dateBox == null) {
            dateBox = getBoxStore().boxFor(Date.class);
        }
        return dateBox;
    }


    public void updateSnapShot(String timestamp) {
        // The date table holds only this one keyed row, because it is emptied before the put; any
        // failure is silently ignored.
        Date date = new Date("snapShot", timestamp);
        try {
            getDateBox().removeAll();
            getDateBox().put(date);
        } catch (Exception ignored) {

        }
    }

    public String getSnapshotDate() {
        String timeStamp = null;
        List<Date> datesList = getDateBox().getAll();
        if (datesList == null) {
            return null;
        }
        try {
            // When no snapshot row exists, findFirst returns null and the getValue call throws;
            // that is logged and null is returned.
            QueryBuilder<Date> query = getDateBox().query();
            query.equal(Date_.key, "snapShot", QueryBuilder.StringOrder.CASE_INSENSITIVE);
            Date date = query.build().findFirst();
            timeStamp = date.getValue();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return timeStamp;
    }


    /**
     * //////////////////////
     * //////// TRIPSHEET HISTORY//////
     * ///////////////////////
     */

    private Box<TripSheetHistory> getTripSheetHostoryBox() {
        if (tripSheetHostoryBox == null) {
            tripSheetHostoryBox = getBoxStore().boxFor(TripSheetHistory.class);
        }
        return tripSheetHostoryBox;

    }

    private Box<TripSheet> getTripSheetsBox() {
        // Trip sheets live in the app-level store, shared across sites, and the box is fetched on
        // each call.
        return getAppLevelBoxStore().boxFor(TripSheet.class);

    }

    public void addTripSheet(ATripInformation aTripInfo, int tripStatus) {
        // Only trips of type 1 are written to history; other types are ignored.
        if (aTripInfo.getTripType() == 1) {
            TripSheetHistory tripSheetHistory = new TripSheetHistory();
            tripSheetHistory.setTripID(aTripInfo.uniqueString);
            tripSheetHistory.setTripStatus(tripStatus);
            tripSheetHistory.setNumEmployeesSignedIn(aTripInfo.getNumPickedEmployees());
            // Planned routes record scheduled times and the landmarks of the first pickup and the
            // last drop as history type 0. Other routes record the first passenger's actual pickup
            // and the last passenger's actual sign-off (times and coordinates) as type 1. The
            // passenger list must not be empty: with 3 passengers, indexes 0 and 2 are read.
            if (aTripInfo.mTrackType == TrackedRouteType.PLANNED) {
                tripSheetHistory.setTripStartTime(aTripInfo.getStartTime());
                tripSheetHistory.setTripEndTime(aTripInfo.getEndTime());
                tripSheetHistory.setTripType(0);
                tripSheetHistory.setPlannedStartLocation(aTripInfo.getPassenger(0).getPickupLocation().getLandmark());
                tripSheetHistory.setPlannedEndLocation(aTripInfo.getPassenger(aTripInfo.getEmployeeListSize() - 1).getDropLocation().getLandmark());
            } else {
                tripSheetHistory.setTripStartTime(aTripInfo.getPassenger(0).getActualPickUpTime());
                tripSheetHistory.setTripEndTime(aTripInfo.getPassenger(aTripInfo.getEmployeeListSize() - 1).getActualSignOffTime());
                tripSheetHistory.setTripType(1);
                tripSheetHistory.setPlannedStartLocation(aTripInfo.getPassenger(0).getActualPickupLocation().getGeocord());
                tripSheetHistory.setPlannedEndLocation(aTripInfo.getPassenger(aTripInfo.getEmployeeListSize() - 1).getActualSignOffLocation().getGeocord());
            }

            // An earlier history row for the same trip id, matched case-insensitively, is removed
            // so each trip keeps a single entry.
            TripSheetHistory existingTripSheet = getTripSheet(aTripInfo.uniqueString);
            if (existingTripSheet != null) {
                getTripSheetHostoryBox().remove(existingTripSheet);
            }
            getTripSheetHostoryBox().put(tripSheetHistory);
        }
    }

    public void addTripSheet(List<TripSheetHistory> list) {
        // Puts the list as given, without removing earlier rows that share trip ids.
        getTripSheetHostoryBox().put(list);
    }

    public TripSheetHistory getTripSheet(String tripid) {
        QueryBuilder<TripSheetHistory> query = getTripSheetHostoryBox().query();
        query.equal(TripSheetHistory_.tripID, tripid, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        // findFirst gives null when no history row has the id.
        return query.build().findFirst();
    }

    /**
     * ///////////////////////
     * ////////duties data  /////
     * //////////////////////
     */

    private Box<Duty> getDutyBox() {
        if (dutyBox == null) {
            dutyBox = getBoxStore().boxFor(Duty.class);
        }
        return dutyBox;

    }

    public boolean saveDutyInformation(Duty duty) {
        try {
            // On a clash the duty with the same uuid is deleted and the save repeated by
            // recursion; the clash is logged and true returned whatever the retry reported.
            getDutyBox().put(duty);
            return true;
        } catch (UniqueViolationException u) {
            deleteDutyByUuid(duty.getDutyUuid());
            saveDutyInformation(duty);
            Crashlytics.logException(u);
            return true;
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
    }

    public void deleteDutyByUuid(String dutyUuid) {
        try {
            // Failures are logged and swallowed, so nothing tells the caller whether a duty was
            // removed.
            QueryBuilder<Duty> query = getDutyBox().query();
            query.equal(Duty_.dutyUuid, dutyUuid, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            query.build().remove();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public List<Duty> getDutiesFromDatabase() {
        return getDutyBox().getAll();

    }

    public Duty getDutyByUuid(String dutyUuid) {
        QueryBuilder<Duty> query = getDutyBox().query();
        query.equal(Duty_.dutyUuid, dutyUuid, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        List<Duty> list = query.build().find();
        Duty duty = null;
        // Returns the first duty with the uuid, or null when none match.
        if (list.size() > 0) {
            duty = list.get(0);
        }

        return duty;
    }

    /**
     * /////////////////
     * //////app level box /////
     * ///////////////////
     */


    public BoxStore getAppLevelBoxStore() {
        // Reopens the shared app-level store if it is null or x() reports true; the boxStore
        // field that getBoxStore() uses is left untouched.
        if (appLevelBoxStore == null || appLevelBoxStore.isClosed()) {
            BoxStoreBuilder builder = MyObjectBox.builder();
            builder.androidContext(MyApplication.appContext);
            builder.name(appDB);
            appLevelBoxStore = builder.build();
        }
        return appLevelBoxStore;
    }

    public DatabaseManager() {
        // Applies the same reopen rule as getAppLevelBoxStore(); this instance then uses the
        // app-level store for every box, and buid and devPropManager stay null.
        if (appLevelBoxStore == null || appLevelBoxStore.isClosed()) {
            BoxStoreBuilder builder = MyObjectBox.builder();
            builder.androidContext(MyApplication.appContext);
            builder.name(appDB);
            appLevelBoxStore = builder.build();
        }
        boxStore = appLevelBoxStore;
    }


    /**
     * Opens, or reuses, the database store named after the given id.
     */
    public DatabaseManager(String buId) {
        // The store for this id is rebuilt only when it is missing from the map or closed, and the
        // new store replaces the map entry.
        this.buid = buId;
        devPropManager = new SharedPrefsManager(buId);
        mGSON = new STW_Gson();
        if (boxStoresAllSites.get(buId) == null || boxStoresAllSites.get(buId).isClosed()) {
            BoxStoreBuilder builder = MyObjectBox.builder();
            builder.androidContext(MyApplication.appContext);
            builder.name(buId);
            boxStore = builder.build();
            boxStoresAllSites.put(buId, boxStore);
        } else {
            boxStore = boxStoresAllSites.get(buId);
        }
    }


    public BoxStore getBoxStore() {
        // Rebuilds from buid, which is set only by the id constructor.
        if (boxStore == null || boxStore.isClosed()) {
            // A store rebuilt here is assigned only to this instance and is not written back to
            // boxStoresAllSites.
            BoxStoreBuilder builder = MyObjectBox.builder();
            builder.androidContext(MyApplication.appContext);
            builder.name(buid);
            boxStore = builder.build();
        }
        return boxStore;
    }


    public String getHash(String plainValue) {
        // Uppercasing first makes the hash ignore case, so "ab12" and "AB12" give the same value;
        // a null argument throws before any hashing.
        HexUtil stwHash = new HexUtil(plainValue.toUpperCase());
        return stwHash.getEncryptedValue();
    }

}
