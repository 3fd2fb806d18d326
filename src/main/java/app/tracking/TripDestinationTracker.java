package app.tracking;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import app.injection.AppSettings;

/**
 * Follows the cab's position during an inbound trip: every fix from LocationHandler is passed on
 * through getLocationData(), where TripManager checks it against the passengers' drop points
 * (auto sign-off at the office). unsubscribe() stops it when the trip ends.
 */
public class TripDestinationTracker {
    // Set by TripDestinationTrackerInjector.
    AppSettings eventSender;
    HealthMonitor healthMonitor;
    MyApplication app;
    LogManager logManager;
    ApplicationStateManager stateManager;
    LocationHandler locationHandler;

    private final ATripInformation trip;
    private final MutableLiveData<ASTW_GPSLocation> locationData = new MutableLiveData<>();
    /**
     * A single observer instance is kept so unsubscribe removes exactly the one added. postValue
     * accepts fixes from any thread, and only the latest is delivered if several arrive before the
     * main thread runs.
     */
    private final Observer<ASTW_GPSLocation> locationObserver = locationData::postValue;

    public TripDestinationTracker(ATripInformation trip) {
        // Must come first: the posted lambdas below read locationHandler, and unsubscribe reads
        // logManager.
        MyApplication.getComponent().inject(this);
        this.trip = trip;
        // observeForever must be called on the main thread, hence the post. It has no lifecycle,
        // so it stays active until removeObserver runs.
        new Handler(Looper.getMainLooper()).post(() -> locationHandler.getLastLocation().observeForever(locationObserver));
    }

    public LiveData<ASTW_GPSLocation> getLocationData() {
        return locationData;
    }

    public void unsubscribe() {
        // A null trip is logged as null.
        logManager.d("Trip end tracking stopped for trip " + (trip == null ? null : trip.uuid));
        // Posted to the same main looper as the subscribe call, so it runs after it even when
        // unsubscribe follows construction at once.
        new Handler(Looper.getMainLooper()).post(() -> locationHandler.getLastLocation().removeObserver(locationObserver));
    }
}
