/*
 * Fills the six injected fields of an SMSCommunicationManager from Dagger providers. The providers
 * are captured once at construction, either directly or through create. injectMembers then asks
 * each provider for a value and hands it to the matching static setter, which writes the field on
 * the instance directly. The static setters can also be called on their own to set a single field,
 * so they rely on package access to the fields of SMSCommunicationManager in the same package.
 */
package com.rallevik.driver.lite.utils.sms;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SMSCommunicationManager_MembersInjector implements MembersInjector<SMSCommunicationManager> {
  /**
   * Each provider is kept rather than its value, so every injectMembers call asks the provider
   * again for what to assign.
   */
  private final Provider<LogManager> loggerProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<STW_Gson> mGSONProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  private final Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public SMSCommunicationManager_MembersInjector(Provider<LogManager> loggerProvider,
      Provider<HealthMonitor> healthMonitorProvider, Provider<STW_Gson> mGSONProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider,
      Provider<AppSettings> appSettingsProvider) {
    this.loggerProvider = loggerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.mGSONProvider = mGSONProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.deviceShutDownNotifierProvider = deviceShutDownNotifierProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor; it adds nothing
   * beyond building the injector.
   */
  public static MembersInjector<SMSCommunicationManager> create(Provider<LogManager> loggerProvider,
      Provider<HealthMonitor> healthMonitorProvider, Provider<STW_Gson> mGSONProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new SMSCommunicationManager_MembersInjector(loggerProvider, healthMonitorProvider, mGSONProvider, appStateManagerProvider, deviceShutDownNotifierProvider, appSettingsProvider);
  }

  @Override
  public void injectMembers(SMSCommunicationManager instance) {
    // Fields are set in this fixed order, logger first and app settings last. If a provider
    // throws, the fields after it stay unset.
    injectLogger(instance, loggerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectMGSON(instance, mGSONProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectDeviceShutDownNotifier(instance, deviceShutDownNotifierProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
  }

  /**
   * Writes the field with no null check, so passing null leaves the field null.
   */
  public static void injectLogger(SMSCommunicationManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectHealthMonitor(SMSCommunicationManager instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  /**
   * mGSON is the target field's name, and this setter's name is formed from it with the first
   * letter upper-cased.
   */
  public static void injectMGSON(SMSCommunicationManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectAppStateManager(SMSCommunicationManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectDeviceShutDownNotifier(SMSCommunicationManager instance,
      DeviceShutDownNotifier deviceShutDownNotifier) {
    instance.deviceShutDownNotifier = deviceShutDownNotifier;
  }

  public static void injectAppSettings(SMSCommunicationManager instance,
      AppSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
