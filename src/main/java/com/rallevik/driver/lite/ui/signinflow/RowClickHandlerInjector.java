/*
 * Fills the three injected fields of a DialogView from Dagger providers. The create method and the
 * constructor only keep the providers. Each injectMembers call pulls one instance from every
 * provider and hands it to a static setter that writes the package-private field directly. The
 * static setters can also be called alone to set a single field.
 */
package com.rallevik.driver.lite.ui.signinflow;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class RowClickHandlerInjector implements MembersInjector<DialogView> {
  /**
   * Providers are held rather than instances, so each injection asks them again. Whether that
   * yields a shared object depends on how each provider is scoped.
   */
  private final Provider<LogManager> logManagerProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  private final Provider<ApplicationStateManager> applicationStateManagerProvider;

  public RowClickHandlerInjector(
      Provider<LogManager> logManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> applicationStateManagerProvider) {
    this.logManagerProvider = logManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.applicationStateManagerProvider = applicationStateManagerProvider;
  }

  public static MembersInjector<DialogView> create(
      Provider<LogManager> logManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> applicationStateManagerProvider) {
    return new RowClickHandlerInjector(logManagerProvider, healthMonitorProvider, applicationStateManagerProvider);
  }

  /**
   * The order of the three assignments does not matter, since each writes a separate field.
   */
  @Override
  public void injectMembers(DialogView instance) {
    injectLogManager(instance, logManagerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectApplicationStateManager(instance, applicationStateManagerProvider.get());
  }


  public static void injectLogManager(DialogView dialogView,
                                      LogManager logManager) {
    dialogView.logger = logManager;
  }

  public static void injectHealthMonitor(DialogView dialogView,
                                         HealthMonitor healthMonitor) {
    dialogView.health = healthMonitor;
  }

  public static void injectApplicationStateManager(DialogView dialogView,
                                                   ApplicationStateManager applicationStateManager) {
    dialogView.appState = applicationStateManager;
  }

}
