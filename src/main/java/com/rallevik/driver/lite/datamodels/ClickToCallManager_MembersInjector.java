/*
 * Supplies ClickToCallManager's five @Inject fields from Dagger providers. create and the
 * constructor only store the providers, so nothing is fetched until injectMembers runs.
 * injectMembers calls get once on each provider and passes the result to the matching static
 * setter. Each setter assigns a package-private field directly, which works because both classes
 * share a package. Each setter can also be used on its own to set a single dependency.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClickToCallManager_MembersInjector
    implements MembersInjector<ClickToCallManager> {
  private final Provider<LogManager> loggerProvider;

  private final Provider<SMSCommunicationManager> smsRequestManagerProvider;

  private final Provider<WebFrontEndManager> mWebRequestManagerProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  public ClickToCallManager_MembersInjector(
      Provider<LogManager> loggerProvider,
      Provider<SMSCommunicationManager> smsRequestManagerProvider,
      Provider<WebFrontEndManager> mWebRequestManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider) {
    this.loggerProvider = loggerProvider;
    this.smsRequestManagerProvider = smsRequestManagerProvider;
    this.mWebRequestManagerProvider = mWebRequestManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
  }

  /**
   * Static factory equivalent to the constructor; it returns the new instance typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<ClickToCallManager> create(
      Provider<LogManager> loggerProvider,
      Provider<SMSCommunicationManager> smsRequestManagerProvider,
      Provider<WebFrontEndManager> mWebRequestManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider) {
    return new ClickToCallManager_MembersInjector(
        loggerProvider,
        smsRequestManagerProvider,
        mWebRequestManagerProvider,
        appStateManagerProvider,
        healthMonitorProvider);
  }

  @Override
  public void injectMembers(ClickToCallManager instance) {
    // Values are fetched and assigned in declaration order, so a provider that throws leaves the
    // fields after it unset.
    injectLogger(instance, loggerProvider.get());
    injectSmsRequestManager(instance, smsRequestManagerProvider.get());
    injectMWebRequestManager(instance, mWebRequestManagerProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
  }

  /**
   * Writes the field with no check, overwriting any earlier value; the four setters below work the
   * same way.
   */
  public static void injectLogger(ClickToCallManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectSmsRequestManager(
      ClickToCallManager instance, SMSCommunicationManager smsRequestManager) {
    instance.smsRequestManager = smsRequestManager;
  }

  public static void injectMWebRequestManager(
      ClickToCallManager instance, WebFrontEndManager mWebRequestManager) {
    instance.mWebRequestManager = mWebRequestManager;
  }

  public static void injectAppStateManager(
      ClickToCallManager instance, ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(
      ClickToCallManager instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }
}
