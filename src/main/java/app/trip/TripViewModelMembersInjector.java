package app.trip;

import app.injection.AppSettings;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of the trip view model (LogLevel).
 */
public final class TripViewModelMembersInjector implements MembersInjector<LogLevel> {
  /**
   * Providers are only stored here; nothing is resolved until injectMembers runs.
   */
  private final Provider<DutyManager> dutyManagerProvider;
  private final Provider<FunctionalityManager> functionalityManagerProvider;
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  private final Provider<AppSettings> mainHandlerProvider;
  private final Provider<LogManager> logManagerProvider;
  private final Provider<TripDisplayManager> tripDisplayManagerProvider;
  private final Provider<STW_Gson> gsonProvider;

  /**
   * Every parameter has a distinct type, so a mismatched order fails to compile instead of
   * crossing fields.
   */
  public TripViewModelMembersInjector(
      Provider<DutyManager> dutyManagerProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<AppSettings> mainHandlerProvider,
      Provider<LogManager> logManagerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider,
      Provider<STW_Gson> gsonProvider) {
    this.dutyManagerProvider = dutyManagerProvider;
    this.functionalityManagerProvider = functionalityManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.logManagerProvider = logManagerProvider;
    this.tripDisplayManagerProvider = tripDisplayManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Static factory with the same providers, in the same order, as the constructor.
   */
  public static MembersInjector<LogLevel> create(
      Provider<DutyManager> dutyManagerProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<AppSettings> mainHandlerProvider,
      Provider<LogManager> logManagerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider,
      Provider<STW_Gson> gsonProvider) {
    return new TripViewModelMembersInjector(dutyManagerProvider, functionalityManagerProvider, appStateManagerProvider, healthMonitorProvider, mainHandlerProvider, logManagerProvider, tripDisplayManagerProvider, gsonProvider);
  }

  @Override
  public void injectMembers(LogLevel instance) {
    injectDutyManager(instance, dutyManagerProvider.get());
    injectFunctionalityManager(instance, functionalityManagerProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
    injectLogManager(instance, logManagerProvider.get());
    injectTripDisplayManager(instance, tripDisplayManagerProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Apart from mainHandler, every field set here is inherited from DutyViewModel, since LogLevel
   * itself declares only mainHandler.
   */
  public static void injectDutyManager(LogLevel instance, DutyManager dutyManager) {
    instance.dutyManager = dutyManager;
  }

  public static void injectFunctionalityManager(LogLevel instance, FunctionalityManager functionalityManager) {
    instance.functionalityManager = functionalityManager;
  }

  public static void injectAppStateManager(LogLevel instance, ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(LogLevel instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  /**
   * The only setter that writes a field declared on LogLevel itself.
   */
  public static void injectMainHandler(LogLevel instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }

  public static void injectLogManager(LogLevel instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void injectTripDisplayManager(LogLevel instance, TripDisplayManager tripDisplayManager) {
    instance.tripDisplayManager = tripDisplayManager;
  }

  public static void injectGson(LogLevel instance, STW_Gson gson) {
    instance.gson = gson;
  }
}
