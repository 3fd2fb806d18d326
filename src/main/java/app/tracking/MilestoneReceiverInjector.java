package app.tracking;

import app.injection.AppSettings;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of MilestoneReceiver; the main handler is its event sender.
 */
public final class MilestoneReceiverInjector implements MembersInjector<MilestoneReceiver> {
  /**
   * Providers are only stored here; nothing is resolved until injectMembers runs.
   */
  private final Provider<LocationHandler> locationHandlerProvider;
  private final Provider<LogManager> logManagerProvider;
  private final Provider<AppSettings> eventSenderProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  private final Provider<MyApplication> appProvider;
  private final Provider<DutyManager> dutyManagerProvider;
  private final Provider<FunctionalityManager> functionalityManagerProvider;
  private final Provider<ApplicationStateManager> stateManagerProvider;

  /**
   * Every parameter has a distinct type, so passing them in a mismatched order fails to compile
   * rather than crossing fields.
   */
  public MilestoneReceiverInjector(
      Provider<LocationHandler> locationHandlerProvider,
      Provider<LogManager> logManagerProvider,
      Provider<AppSettings> eventSenderProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<MyApplication> appProvider,
      Provider<DutyManager> dutyManagerProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<ApplicationStateManager> stateManagerProvider) {
    this.locationHandlerProvider = locationHandlerProvider;
    this.logManagerProvider = logManagerProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.appProvider = appProvider;
    this.dutyManagerProvider = dutyManagerProvider;
    this.functionalityManagerProvider = functionalityManagerProvider;
    this.stateManagerProvider = stateManagerProvider;
  }

  /**
   * Static factory with the same providers, in the same order, as the constructor.
   */
  public static MembersInjector<MilestoneReceiver> create(
      Provider<LocationHandler> locationHandlerProvider,
      Provider<LogManager> logManagerProvider,
      Provider<AppSettings> eventSenderProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<MyApplication> appProvider,
      Provider<DutyManager> dutyManagerProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<ApplicationStateManager> stateManagerProvider) {
    return new MilestoneReceiverInjector(locationHandlerProvider, logManagerProvider, eventSenderProvider, healthMonitorProvider, appProvider, dutyManagerProvider, functionalityManagerProvider, stateManagerProvider);
  }

  @Override
  public void injectMembers(MilestoneReceiver instance) {
    setLocationHandler(instance, locationHandlerProvider.get());
    setLogManager(instance, logManagerProvider.get());
    setEventSender(instance, eventSenderProvider.get());
    setHealthMonitor(instance, healthMonitorProvider.get());
    setApp(instance, appProvider.get());
    setDutyManager(instance, dutyManagerProvider.get());
    setFunctionalityManager(instance, functionalityManagerProvider.get());
    setStateManager(instance, stateManagerProvider.get());
  }

  /**
   * The static setters let a single field be set without an injector instance. They assign the
   * fields directly, so those fields must stay visible to this package.
   */
  public static void setLocationHandler(MilestoneReceiver instance, LocationHandler locationHandler) {
    instance.locationHandler = locationHandler;
  }

  public static void setLogManager(MilestoneReceiver instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void setEventSender(MilestoneReceiver instance, AppSettings eventSender) {
    instance.eventSender = eventSender;
  }

  public static void setHealthMonitor(MilestoneReceiver instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void setApp(MilestoneReceiver instance, MyApplication app) {
    instance.app = app;
  }

  public static void setDutyManager(MilestoneReceiver instance, DutyManager dutyManager) {
    instance.dutyManager = dutyManager;
  }

  public static void setFunctionalityManager(MilestoneReceiver instance, FunctionalityManager functionalityManager) {
    instance.functionalityManager = functionalityManager;
  }

  public static void setStateManager(MilestoneReceiver instance, ApplicationStateManager stateManager) {
    instance.stateManager = stateManager;
  }
}
