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
        MyApplication.getComponent().inject(this);
    }

    public void start(APassengerInformation passenger, int signInType, DutyViewModel tripViewModel) {
        this.passenger = passenger;
        this.signInType = signInType;
        this.tripViewModel = tripViewModel;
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
