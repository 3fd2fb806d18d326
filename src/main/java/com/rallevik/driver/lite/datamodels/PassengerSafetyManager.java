package com.rallevik.driver.lite.datamodels;

import com.pelmevan.et.passenger.PassengerInformation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

/**
 * Turns the safety mode on while a female passenger (gender 1) rides without an escort or
 * another male passenger on board, and off otherwise. Re-evaluated on each pickup and sign-off.
 */
public class PassengerSafetyManager {

    ApplicationStateManager appStateManager;
    HealthMonitor healthMonitor;
    LogManager logger;

    private int appType = 2;

    public PassengerSafetyManager() {
        MyApplication.getComponent().inject(this);
    }

    public void initialize(ATripInformation trip) {
        evaluate(trip);
    }

    public void onPassengerPickup(ATripInformation trip) {
        evaluate(trip);
    }

    public void onPassengerSignOff(ATripInformation trip) {
        evaluate(trip);
    }

    private void evaluate(ATripInformation trip) {
        boolean safetyMode = false;
        if (trip != null && trip.getPassengerList() != null) {
            boolean femaleOnBoard = false;
            boolean companionOnBoard = false;
            for (PassengerInformation p : trip.getPassengerList()) {
                // Only passengers picked up and not yet signed off count.
                if (!p.isPicked() || p.isSignedOff()) continue;
                // An escort, or any passenger whose gender is not 1, counts as a companion; two
                // gender-1 passengers turn the mode on, and adding an escort turns it off.
                if ("ESCORT".equals(p.getEmployeeType()) || p.getGender() != 1) companionOnBoard = true;
                else femaleOnBoard = true;
            }
            safetyMode = femaleOnBoard && !companionOnBoard;
        }
        // Health is recorded only on a change, while the state is written every time.
        if (safetyMode != appStateManager.isSafetyModeOn()) {
            healthMonitor.recordHealth("Passenger safety mode " + (safetyMode ? "on" : "off")
                    + (trip == null ? "" : " for trip " + trip.uuid), 5, appType, appStateManager.getBuid());
        }
        appStateManager.setSafetyModeOn(safetyMode);
    }
}
