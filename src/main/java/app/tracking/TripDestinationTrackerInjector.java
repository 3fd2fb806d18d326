package app.tracking;

import app.injection.AppSettings;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of TripDestinationTracker; the main handler is its event sender.
 */
public final class TripDestinationTrackerInjector implements MembersInjector<TripDestinationTracker> {
  /**
   * Providers are only stored here; nothing is resolved until injectMembers runs.
   */
  private final Provider<AppSettings> eventSenderProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  private final Provider<MyApplication> appProvider;
  private final Provider<LogManager> logManagerProvider;
  private final Provider<ApplicationStateManager> stateManagerProvider;
  private final Provider<LocationHandler> locationHandlerProvider;

  /**
   * Every parameter has a distinct type, so a mismatched order fails to compile instead of
   * crossing fields.
   */
  public TripDestinationTrackerInjector(
      Provider<AppSettings> eventSenderProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<MyApplication> appProvider,
      Provider<LogManager> logManagerProvider,
      Provider<ApplicationStateManager> stateManagerProvider,
      Provider<LocationHandler> locationHandlerProvider) {
    this.eventSenderProvider = eventSenderProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.appProvider = appProvider;
    this.logManagerProvider = logManagerProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.locationHandlerProvider = locationHandlerProvider;
  }

  /**
   * Static factory with the same providers, in the same order, as the constructor.
   */
  public static MembersInjector<TripDestinationTracker> create(
      Provider<AppSettings> eventSenderProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<MyApplication> appProvider,
      Provider<LogManager> logManagerProvider,
      Provider<ApplicationStateManager> stateManagerProvider,
      Provider<LocationHandler> locationHandlerProvider) {
    return new TripDestinationTrackerInjector(eventSenderProvider, healthMonitorProvider, appProvider, logManagerProvider, stateManagerProvider, locationHandlerProvider);
  }

  @Override
  public void injectMembers(TripDestinationTracker instance) {
    setEventSender(instance, eventSenderProvider.get());
    setHealthMonitor(instance, healthMonitorProvider.get());
    setApp(instance, appProvider.get());
    setLogManager(instance, logManagerProvider.get());
    setStateManager(instance, stateManagerProvider.get());
    setLocationHandler(instance, locationHandlerProvider.get());
  }

  /**
   * The static setters assign the fields directly, so those fields must stay visible to this
   * package.
   */
  public static void setEventSender(TripDestinationTracker instance, AppSettings eventSender) {
    instance.eventSender = eventSender;
  }

  public static void setHealthMonitor(TripDestinationTracker instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void setApp(TripDestinationTracker instance, MyApplication app) {
    instance.app = app;
  }

  public static void setLogManager(TripDestinationTracker instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void setStateManager(TripDestinationTracker instance, ApplicationStateManager stateManager) {
    instance.stateManager = stateManager;
  }

  public static void setLocationHandler(TripDestinationTracker instance, LocationHandler locationHandler) {
    instance.locationHandler = locationHandler;
  }
}
