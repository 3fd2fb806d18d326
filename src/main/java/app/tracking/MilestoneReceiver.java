package app.tracking;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import app.injection.AppSettings;
import app.injection.DutyEvent;

/**
 * Measures the distance driven on duty: each location fix from LocationHandler is a milestone, and
 * the straight-line distance from the previous milestone (in metres) is added to the duty distance
 * in ApplicationStateManager. DutyManager disables it while switching legs and clears the last
 * milestone when a new leg starts, so the gap between legs is not counted. After each fix the
 * duty distance, trip distance and duty time are published for the home screen.
 */
public class MilestoneReceiver {
    // Set by MilestoneReceiverInjector.
    LocationHandler locationHandler;
    LogManager logManager;
    AppSettings eventSender;
    HealthMonitor healthMonitor;
    MyApplication app;
    DutyManager dutyManager;
    FunctionalityManager functionalityManager;
    ApplicationStateManager stateManager;

    private boolean enabled = true;
    private ASTW_GPSLocation lastMilestone;
    /**
     * One observer object is kept so unregister removes exactly the one that was added.
     */
    private final Observer<ASTW_GPSLocation> locationObserver = this::onLocation;

    public MilestoneReceiver() {
        // Injection must come first, because the posted lambda reads locationHandler.
        MyApplication.getComponent().inject(this);
        // LiveData observers must be added on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> locationHandler.getLastLocation().observeForever(locationObserver));
    }

    synchronized void onLocation(ASTW_GPSLocation location) {
        // A fix while disabled is dropped without moving lastMilestone. After re-enabling, the
        // distance is measured from the milestone before disabling, unless it was cleared.
        if (!enabled || location == null) {
            return;
        }
        // With no previous milestone (the first fix, or after setLastMilestone(null)), nothing is
        // added and the fix only sets the start point.
        if (lastMilestone != null) {
            // Example: 1000 m so far and a fix 12.5 m on gives 1012.5 m.
            float metres = (float) lastMilestone.distance(location);
            stateManager.setDutyDistance(stateManager.getDutyDistance() + metres);
        }
        lastMilestone = location;
        eventSender.postDutyEvent(DutyEvent.Type.DUTY_DISTANCE, stateManager.getDutyDistance());
        eventSender.postDutyEvent(DutyEvent.Type.TRIP_DISTANCE, stateManager.getTripDistance());
        eventSender.postDutyEvent(DutyEvent.Type.DUTY_TIME, stateManager.getDutyTime());
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void setLastMilestone(ASTW_GPSLocation milestone) {
        this.lastMilestone = milestone;
    }

    public void unregister() {
        // Removal is posted, so a fix delivered before it runs is still counted.
        new Handler(Looper.getMainLooper()).post(() -> locationHandler.getLastLocation().removeObserver(locationObserver));
    }
}
