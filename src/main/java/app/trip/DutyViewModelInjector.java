/*
 * Fills the dependency fields of DutyViewModel from one provider per dependency, following
 * Dagger's MembersInjector contract. The constructor or create stores the providers. injectMembers
 * then calls get on each provider and assigns the result through a static helper, so one injection
 * asks every provider once. The helpers write the fields directly, which works because they are in
 * the same package as DutyViewModel and its fields have package access. sharedPrefsManager has no
 * provider here; DutyViewModel builds it itself in initialize.
 */
package app.trip;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class DutyViewModelInjector implements MembersInjector<app.trip.DutyViewModel> {
  private final Provider<DutyManager> dutyManagerProvider;
  private final Provider<FunctionalityManager> functionalityManagerProvider;
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  /**
   * Supplies the AppSettings object that DutyViewModel keeps as dutyEventReporter.
   */
  private final Provider<AppSettings> dutyEventReporterProvider;
  private final Provider<LogManager> logManagerProvider;
  private final Provider<TripDisplayManager> tripDisplayManagerProvider;
  /**
   * Supplies the parser that the view model uses on server replies.
   */
  private final Provider<STW_Gson> gsonProvider;

  public DutyViewModelInjector(
      Provider<DutyManager> dutyManagerProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<AppSettings> dutyEventReporterProvider,
      Provider<LogManager> logManagerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider,
      Provider<STW_Gson> gsonProvider) {
    this.dutyManagerProvider = dutyManagerProvider;
    this.functionalityManagerProvider = functionalityManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.dutyEventReporterProvider = dutyEventReporterProvider;
    this.logManagerProvider = logManagerProvider;
    this.tripDisplayManagerProvider = tripDisplayManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Does the same as the constructor, but returns the value typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<app.trip.DutyViewModel> create(
      Provider<DutyManager> dutyManagerProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<AppSettings> dutyEventReporterProvider,
      Provider<LogManager> logManagerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider,
      Provider<STW_Gson> gsonProvider) {
    return new DutyViewModelInjector(dutyManagerProvider, functionalityManagerProvider, appStateManagerProvider, healthMonitorProvider, dutyEventReporterProvider, logManagerProvider, tripDisplayManagerProvider, gsonProvider);
  }

  /**
   * Whether get yields a new or a shared object each time depends on the provider, not on this
   * class.
   */
  @Override
  public void injectMembers(app.trip.DutyViewModel instance) {
    // Fields are set in declaration order, so a provider that throws leaves the fields after it
    // unset.
    injectDutyManager(instance, dutyManagerProvider.get());
    injectFunctionalityManager(instance, functionalityManagerProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectDutyEventReporter(instance, dutyEventReporterProvider.get());
    injectLogManager(instance, logManagerProvider.get());
    injectTripDisplayManager(instance, tripDisplayManagerProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Each static helper sets one field directly, so a field can be filled from an object already in
   * hand without going through a provider.
   */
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

  public static void injectGson(DutyViewModel instance, STW_Gson gson) {
    instance.gson = gson;
  }
}
