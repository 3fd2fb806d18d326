package app.trip;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import app.injection.AppSettings;

/**
 * Sets the injected fields of PassengerSignIn.
 */
public final class PassengerSignInMembersInjector {

  /**
   * Holds only static setters: there are no providers and no injectMembers, so the component calls
   * each setter itself. The setters assign the fields directly, so those fields must stay visible
   * to this package.
   */
  public static void injectAppStateManager(PassengerSignIn instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectFunctionalityManager(PassengerSignIn instance,
      FunctionalityManager functionalityManager) {
    instance.functionalityManager = functionalityManager;
  }

  public static void injectHealthMonitor(PassengerSignIn instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogManager(PassengerSignIn instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void injectTripDisplayManager(PassengerSignIn instance,
      TripDisplayManager tripDisplayManager) {
    instance.tripDisplayManager = tripDisplayManager;
  }

  public static void injectTripRepository(PassengerSignIn instance, AppSettings tripRepository) {
    instance.tripRepository = tripRepository;
  }
}
