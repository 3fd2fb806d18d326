package app.trip;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;

import di.Injector;

/**
 * Static setters that write DutyViewModel's package-private fields directly. sharedPrefsManager is
 * not set here, because initialize() builds it after injection.
 */
public final class DutyViewModelInjector implements Injector<app.trip.DutyViewModel> {
  public static void injectDutyManager(DutyViewModel instance, DutyManager dutyManager) {
    instance.dutyManager = dutyManager;
  }

  public static void injectFunctionalityManager(DutyViewModel instance,
      FunctionalityManager functionalityManager) {
    instance.functionalityManager = functionalityManager;
  }

  public static void injectAppStateManager(DutyViewModel instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(DutyViewModel instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectDutyEventReporter(DutyViewModel instance, AppSettings dutyEventReporter) {
    instance.dutyEventReporter = dutyEventReporter;
  }

  public static void injectLogManager(DutyViewModel instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void injectTripDisplayManager(DutyViewModel instance,
      TripDisplayManager tripDisplayManager) {
    instance.tripDisplayManager = tripDisplayManager;
  }

  /**
   * gson is public, but it is still set through this setter.
   */
  public static void injectGson(DutyViewModel instance, STW_Gson gson) {
    instance.gson = gson;
  }
}
