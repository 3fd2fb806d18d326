package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

/**
 * Watches the milestones of a running trip: when the vehicle stays within STOPPAGE_RADIUS_METERS
 * of one point for longer than VEHICLE_STOPPAGE_ALERT_WAIT_TIME seconds, one stoppage alert is
 * recorded; moving away starts a new watch.
 */
public class VehicleStoppageAlertManager {

    /**
     * Compared with the distance between the anchor and each new fix.
     */
    static final double STOPPAGE_RADIUS_METERS = 50;

    private static VehicleStoppageAlertManager instance;

    MyApplication appContext;
    ApplicationStateManager appStateManager;
    DeviceShutDownNotifier deviceShutdownNotifier;
    FileOperationsManager fileManager;
    HealthMonitor healthMonitor;
    LogManager logger;
    STW_Gson mGSON;
    WebFrontEndManager webRequestManager;

    private boolean tripRunning;
    private ASTW_GPSLocation stopAnchor;
    private boolean alertRaised;
    private int appType = 2;

    private VehicleStoppageAlertManager() {
        MyApplication.getComponent().inject(this);
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized VehicleStoppageAlertManager getVehicleStoppageManager() {
        if (instance == null) {
            instance = new VehicleStoppageAlertManager();
        }
        return instance;
    }

    public synchronized void onTripStart() {
        tripRunning = true;
        stopAnchor = null;
        alertRaised = false;
    }

    public synchronized void onTripEnd() {
        tripRunning = false;
        stopAnchor = null;
        alertRaised = false;
    }

    public synchronized void onNewMilestoneReceived(ASTW_GPSLocation location) {
        // Fixes without a time are dropped, since the stop length is measured between fix times.
        if (!tripRunning || location == null || location.getDateTime() == null) return;
        // The first fix, or one beyond the radius, becomes the new anchor and rearms the alert;
        // fixes inside the radius never move it, so slow drift within it still counts as stopped.
        if (stopAnchor == null || stopAnchor.distance(location) > STOPPAGE_RADIUS_METERS) {
            stopAnchor = location;
            alertRaised = false;
            return;
        }
        long waitMillis = new SharedPrefsManager(appStateManager.getBuid())
                .getLong(SharedPrefsManager.Key.VEHICLE_STOPPAGE_ALERT_WAIT_TIME) * 1000;
        long stoppedFor = location.getDateTime().getTime() - stopAnchor.getDateTime().getTime();
        // A wait of 0 or less turns alerts off. With a wait of 120, fixes 121 s after the anchor
        // raise one alert, while exactly 120 s does not.
        if (!alertRaised && waitMillis > 0 && stoppedFor > waitMillis) {
            alertRaised = true;
            healthMonitor.recordHealth("Vehicle stopped for " + stoppedFor / 1000 + " s at " + stopAnchor.getGeocord(),
                    8, appType, appStateManager.getBuid());
            logger.i("Vehicle stoppage alert at " + stopAnchor.getGeocord());
        }
    }

    public synchronized boolean isAlertRaised() {
        return alertRaised;
    }
}
