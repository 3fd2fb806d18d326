package app.trip;

import androidx.lifecycle.ViewModel;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import app.injection.AppSettings;

/**
 * ViewModel of the passenger verification screen: holds the passenger being verified and marks
 * them as a no-show.
 */
public class PassengerSignIn extends ViewModel {

    ApplicationStateManager appStateManager;
    FunctionalityManager functionalityManager;
    HealthMonitor healthMonitor;
    LogManager logManager;
    TripDisplayManager tripDisplayManager;
    AppSettings tripRepository;

    private APassengerInformation passenger;
    private int signInType;
    private DutyViewModel tripViewModel;

    public PassengerSignIn() {
        // Injection runs in the constructor, so the fields are set before start or any action
        // method.
        MyApplication.getComponent().inject(this);
    }

    /**
     * Replaces passenger, sign-in type and trip view model together. A null passenger turns
     * requestSignIn and markNoShow into logged no-ops.
     */
    public void start(APassengerInformation passenger, int signInType, DutyViewModel tripViewModel) {
        this.passenger = passenger;
        this.signInType = signInType;
        this.tripViewModel = tripViewModel;
    }

    /**
     * The passenger of the trip being signed in (type 2), or none yet for an adhoc stop (type 1,
     * the passenger follows through addPassenger).
     */
    public void processTripChange(APassengerInformation passenger, int signInType, DutyViewModel tripViewModel) {
        start(passenger, signInType, tripViewModel);
    }

    public void addPassenger(APassengerInformation passenger) {
        // Replaces only the passenger; signInType and tripViewModel keep the values given to
        // start.
        this.passenger = passenger;
    }

    /**
     * Signs the passenger in: the trip display starts the trip or records the pickup.
     */
    public void requestSignIn(String signInId) {
        // Without a passenger the call is logged and dropped, with no health record and no notice.
        if (passenger == null) {
            logManager.e("No passenger to sign in for id " + signInId);
            return;
        }
        // The health record is written before the passenger is changed, so it remains even if the
        // notice below fails.
        healthMonitor.recordHealth("Sign in requested for " + passenger.getDisplayName() + " with id " + signInId
                + " (sign in type " + signInType + ")", 5, 2, appStateManager.getBuid());
        // Picked and the sign-in type are set first, so notifyEmployeePickup receives the
        // passenger already updated.
        passenger.setPicked(true);
        passenger.setEmployeeTreatedAs(signInType);
        functionalityManager.notifyEmployeePickup(passenger);
    }

    /**
     * Does nothing until start has named the passenger.
     */
    public void markNoShow() {
        if (passenger == null) {
            logManager.e("No passenger to mark as no show");
            return;
        }
        healthMonitor.recordHealth("Marking " + passenger.getDisplayName() + " as no show (sign in type " + signInType + ")",
                5, 2, appStateManager.getBuid());
        functionalityManager.markEmployeeNoShow(passenger);
    }
}
