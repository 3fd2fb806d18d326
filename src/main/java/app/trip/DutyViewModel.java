/*
 * Gives the driver duty screen one place to start and stop duties and trips, read the current and
 * downloaded trips with their passengers, and look up a rostered passenger from the server. Most
 * methods hand straight through to injected managers. The current trip is chosen by whether the
 * app state reports a trip in progress: the running view when one is in progress, and the
 * scheduled view otherwise. initialize must run first, because it fills the injected fields and
 * then builds the shared-preferences manager from appStateManager.getBuid(). The duty-limit check,
 * the screen-block check and stopDuty all read that manager.
 */
package app.trip;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.pelmevan.data.communication.CompositeWebResponse;
import com.pelmevan.data.communication.WebResponse;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.TrackedRouteType;
import com.rallevik.driver.lite.databasetables.RosteredPassenger;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DatabaseManager;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.ServerCallManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.models.ADutyInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.zip.DataFormatException;

public class DutyViewModel extends ViewModel {

	DutyManager dutyManager;
	FunctionalityManager functionalityManager;
	ApplicationStateManager appStateManager;
	HealthMonitor healthMonitor;
	/**
	 * Typed as AppSettings, but used here only to dispatch the numeric duty start and stop events.
	 */
	AppSettings dutyEventReporter;
	LogManager logManager;
	TripDisplayManager tripDisplayManager;
	/**
	 * Cached result of the last getViewState call: 2 when the relevant trip view is present, 1
	 * when it is not.
	 */
	private int currentViewState;
	/**
	 * Not set by the injector; initialize creates it, so it stays null until initialize has run.
	 */
	SharedPrefsManager sharedPrefsManager;
	public STW_Gson gson;

	public DutyViewModel() {
		new MutableLiveData<>();
	}

	/**
	 * Converts the stored limit, read as seconds, to milliseconds: a stored 43200 gives
	 * 43,200,000. The product is a long because getLong returns one.
	 */
	private long getMaxDutyTimeMillis() {
		return sharedPrefsManager.getLong(SharedPrefsManager.Key.MAXIMUM_DUTY_TIME_LIMIT) * 1000;
	}

	public void updateTripInformation(ATripInformation trip, int newTripState) {
		tripDisplayManager.updateTripInformation(trip, newTripState);
	}

	public void cancelDisplayedRoute(String rtId) {
		tripDisplayManager.cancelDisplayedRoute(rtId);
	}

	/**
	 * Ends the duty locally first. It then reads the current leg UUID, reports off duty with it,
	 * dispatches event 903, and records employee, escort and driver counts from a DatabaseManager
	 * built for the current getBuid. The UUID is read after endDuty returns, so it reflects
	 * whatever endDuty leaves in preferences.
	 */
	public void stopDuty() {
		functionalityManager.endDuty();
		String endDutyLegUuid = sharedPrefsManager.getString(SharedPrefsManager.Key.CURRENT_LEG_UUID);
		dutyManager.reportOffDuty(endDutyLegUuid);
		dutyEventReporter.dispatchEvent(903);
		DatabaseManager dbManager = new DatabaseManager(appStateManager.getBuid());
		healthMonitor.recordHealth("Number of Employees : " + dbManager.getAllEmployeesSize()
				+ " , Number of Escorts : " + dbManager.getAllEscortsSize() + " , " + "Number of Drivers : "
				+ dbManager.getAllDriversSize(), 5, 2, appStateManager.getBuid());

	}

	public void forceEndTrip() {
		tripDisplayManager.forceTripEnd();
	}

	public List<ATripInformation> getDownloadedRoutes() {
		return tripDisplayManager.getAllDownloadedRoutes();
	}

	public ADutyInformation getCurrentDuty() {
		return dutyManager.getCurrentDuty();
	}

	/**
	 * Uses the running view during a trip and the scheduled view otherwise, and returns 2 when
	 * that view exists and 1 when it is null. For example, a trip in progress with no running view
	 * gives 1.
	 */
	public int getViewState() {
		if (appStateManager.isTripInProgress())
			currentViewState = (tripDisplayManager.getRunningTripView() != null) ? 2 : 1;
		else
			currentViewState = (tripDisplayManager.getScheduledView() != null) ? 2 : 1;
		return currentViewState;
	}

	public LiveData<ATripInformation> getRunningTripUpdates2() {
		return tripDisplayManager.getTripManager().getRunningTripUpdates();
	}

	/**
	 * Null when the chosen view is absent; the passenger and track-type methods below check for
	 * this before reading from it.
	 */
	public ATripInformation getCurrentTrip() {
		ATripInformation currentTrip = appStateManager.isTripInProgress() ? tripDisplayManager.getRunningTripView()
				: tripDisplayManager.getScheduledView();
		return currentTrip;
	}

	public LiveData<Integer> getDutyStatus() {
		return appStateManager.getDutyStatus();
	}

	public LiveData<Integer> getEmergencyState() {
		return appStateManager.getAppState().getEmegencyStateChange();
	}

	/**
	 * Gives a fresh empty list rather than null when there is no current trip, so callers can
	 * iterate without a check.
	 */
	public List<PassengerInformation> getCurrentPassengers() {
		return (getCurrentTrip() == null) ? new ArrayList<PassengerInformation>()
				: getCurrentTrip().getPassengerList();
	}

	public LiveData<List<ATripInformation>> getDownloadedTripsLiveData() {
		return tripDisplayManager.getDownloadedTrips();
	}

	/**
	 * Keeps the passengers whose isSignedOff is false, in their original order; three passengers
	 * with one signed off give a list of two.
	 */
	public List<PassengerInformation> getPassengersNotSignedOff() {
		List<PassengerInformation> passengers = new ArrayList<PassengerInformation>();
		for (PassengerInformation ap : getCurrentPassengers())
			if (!ap.isSignedOff())
				passengers.add(ap);
		return passengers;
	}

	public LiveData<Integer> getTripSheetState() {
		return tripDisplayManager.getTripSheetState();
	}

	public LiveData<Boolean> getTripStatus() {
		return appStateManager.getTripStatus();
	}

	public TrackedRouteType getTrackedRouteType() {
		return (getCurrentTrip() != null) ? getCurrentTrip().mTrackType : null;
	}

	/**
	 * Order matters. Injection must come first because the next line calls appStateManager, and
	 * the preferences manager must exist before any duty-limit, screen-block or stopDuty call.
	 */
	public void initialize() {
		MyApplication.getComponent().inject(this);
		sharedPrefsManager = new SharedPrefsManager(appStateManager.getBuid());
		getViewState();// Initialize currentViewState
	}

	/**
	 * Indicates if the duty time limit has been exceeded
	 */	
	public boolean isDutyTimeExceeded() {
		// Strictly greater: a duty time equal to the limit does not count as exceeded.
		long dutyTime = appStateManager.getDutyTime();
		return (dutyTime > getMaxDutyTimeMillis());
	}

	/**
	 * A fresh random UUID identifies the new duty. The same id goes to functionalityManager and,
	 * with the value 1, to reportOnDuty; then event 902 is dispatched and the employee and escort
	 * counts are recorded.
	 */
	public void startDuty() {
		String id = UUID.randomUUID().toString();
		functionalityManager.startDuty(id);
		
		dutyManager.reportOnDuty(id, 1);

		dutyEventReporter.dispatchEvent(902);
		DatabaseManager dbManager = new DatabaseManager(appStateManager.getBuid());
		healthMonitor.recordHealth("Number of Employees : " + dbManager.getAllEmployeesSize() + " , "
				+ "Number of Escorts : " + dbManager.getAllEscortsSize(), 5, 2,
				appStateManager.getBuid());
	}

	public void startShuttleTrip() {
		tripDisplayManager.startShuttleTrip();
	}

	/**
	 * Each call builds its own ServerCallManager, requests the data for constant with the value 2,
	 * and observes the result without a lifecycle owner, so the callback runs on every emission of
	 * that result. The live data passed in is the one returned, and values reach it later through
	 * postValue.
	 */
	public LiveData<RosteredPassenger> fetchRosteredPassenger(String constant,
			HashMap<String, String> requestDataMap, MutableLiveData<RosteredPassenger> rosteredPassengerLiveData) {
		ServerCallManager serverCallManager = new ServerCallManager(
				new MutableLiveData<CompositeWebResponse>());
		serverCallManager.getDataFromServer(constant, appStateManager.getBuid(),
				2, requestDataMap);
		serverCallManager.getResult().observeForever((compositeServerResponse -> {
			if (compositeServerResponse != null) {
				String responseData;
				try {
					// Reads the data of the first response entry as a WebResponse, so the response
					// list needs at least one entry.
					responseData = ((WebResponse) compositeServerResponse.getResponseList()
							.get(0)).getData();
					RosteredPassenger rosteredPassenger = (RosteredPassenger) gson.convertFromJson(
							responseData, RosteredPassenger.class);
					rosteredPassengerLiveData.postValue(rosteredPassenger);
				} catch (DataFormatException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				// The health record names the employeeId from the request when there is one, and
				// falls back to nfcTagId otherwise, which may itself be null.
				if (requestDataMap.get("employeeId") != null) {
					healthMonitor.recordHealth(
							"ErrorCode received. Request has failed On Serve"
									+ "ErrorCode received. Request has failed On Serve"
									+ " id : "
									+ requestDataMap
											.get("employeeId")
									+ " . Is ETS deployed?",
							5, 2,
							appStateManager.getBuid());
				} else {
					healthMonitor.recordHealth(
							"ErrorCode received. Request has failed On Serve"
									+ "ErrorCode received. Request has failed On Serve"
									+ " id : "
									+ requestDataMap
											.get("nfcTagId")
									+ " . Is ETS deployed?",
							5, 2,
							appStateManager.getBuid());
				}
				logManager
						.d("Response received from server is null. Is ETS deployed?");
				// Posting null is how observers learn that the lookup got no response.
				rosteredPassengerLiveData.postValue(null);
			}

		}));
		return rosteredPassengerLiveData;
	}

	/**
	 * This method and the ones after it are alternative names that forward to methods above, so
	 * changing a target method changes every alias that reaches it.
	 */
	public void endDuty() {
		stopDuty();
	}

	/**
	 * Starts the displayed trip that starts without a passenger sign-in.
	 */
	public void startTrip() {
		startShuttleTrip();
	}

	public void endTrip() {
		forceEndTrip();
	}

	/**
	 * The driver confirmed the trip end prompt.
	 */
	public void acknowledge() {
		forceEndTrip();
	}

	public void cancelTrip(String tripUuid) {
		cancelDisplayedRoute(tripUuid);
	}

	public void onTripAcceptanceStatusChanged(ATripInformation trip, int acceptanceStatus) {
		updateTripInformation(trip, acceptanceStatus);
	}

	/**
	 * The driver and vehicle of the current duty; null when off duty.
	 */
	public ADutyInformation getDefaultDriverInfo() {
		return getCurrentDuty();
	}

	/**
	 * True when the duty is back on a duty leg (type 1) after at least one trip leg.
	 */
	public boolean hasCompletedTripInDuty() {
		ADutyInformation duty = getCurrentDuty();
		// A null duty or a null leg means off duty or no leg yet, and both give false. For
		// example, leg id 3 with type 1 gives true, while leg id 1 gives false even when its type
		// is 1.
		if (duty == null || duty.getCurrentLegInformation() == null) return false;
		return duty.getCurrentLegInformation().getLegType() == 1 && duty.getCurrentLegInformation().getLegId() > 1;
	}

	public TrackedRouteType getCurrentTripType() {
		return getTrackedRouteType();
	}

	/**
	 * The last trip sheet state; 0 (queue empty) before any was published.
	 */
	public int getTripsheetState() {
		Integer state = getTripSheetState().getValue();
		return state == null ? 0 : state;
	}

	public LiveData<Integer> getTripsheetStateData() {
		return getTripSheetState();
	}

	public LiveData<ATripInformation> getTripUpdateEvent() {
		return getRunningTripUpdates2();
	}

	public LiveData<List<ATripInformation>> getTripRefreshEvent() {
		return getDownloadedTripsLiveData();
	}

	public LiveData<Integer> getEmergencyEvent() {
		return getEmergencyState();
	}

	/**
	 * The scheduled trip, refreshed whenever the downloaded trips change.
	 */
	public LiveData<ATripInformation> getSelectedUpcomingTrip() {
		// Each call returns a new mapped LiveData. The mapping ignores the trip list and asks
		// tripDisplayManager for the scheduled view again, and like any mapped LiveData it only
		// updates while observed.
		return Transformations.map(getDownloadedTripsLiveData(), trips -> tripDisplayManager.getScheduledView());
	}

	public ATripInformation getTripInformation() {
		return getCurrentTrip();
	}

	public ATripInformation getTrip() {
		return getCurrentTrip();
	}

	public LiveData<ATripInformation> getTripInformationLiveData() {
		return getRunningTripUpdates2();
	}

	public LiveData<ATripInformation> getTripLiveData() {
		return getRunningTripUpdates2();
	}

	public List<ATripInformation> getTrips() {
		return getDownloadedRoutes();
	}

	public LiveData<List<ATripInformation>> getTripsLiveData() {
		return getDownloadedTripsLiveData();
	}

	public List<PassengerInformation> getPassengerList() {
		return getCurrentPassengers();
	}

	public List<PassengerInformation> getPassengers() {
		return getCurrentPassengers();
	}

	/**
	 * Needs initialize to have run, since sharedPrefsManager is null before that.
	 */
	public boolean isScreenBlocked() {
		return sharedPrefsManager.getBoolean(SharedPrefsManager.Key.BLOCK_DUTY_SCREEN_NOW);
	}

	public LiveData<RosteredPassenger> fetchEmployeeFromServer(String action, HashMap<String, String> body,
			MutableLiveData<RosteredPassenger> result) {
		return fetchRosteredPassenger(action, body, result);
	}

}
