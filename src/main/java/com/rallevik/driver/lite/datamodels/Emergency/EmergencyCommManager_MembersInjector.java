/*
 * Fills the package-visible dependency fields of EmergencyCommManager from five Dagger providers.
 * The constructor and create only store the providers, and nothing is fetched until injectMembers
 * runs. That method calls get on each provider and passes the result to the matching static
 * setter. The static setters assign one field each and can also be used on their own when a caller
 * already holds the value.
 */
package com.rallevik.driver.lite.datamodels.Emergency;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyCommManager_MembersInjector implements MembersInjector<EmergencyCommManager> {
  private final Provider<STW_Gson> mGSONProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<SMSCommunicationManager> smsManagerProvider;

  private final Provider<WebFrontEndManager> webCommManagerProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  public EmergencyCommManager_MembersInjector(Provider<STW_Gson> mGSONProvider,
      Provider<HealthMonitor> healthMonitorProvider, Provider<SMSCommunicationManager> smsManagerProvider,
      Provider<WebFrontEndManager> webCommManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {

    this.mGSONProvider = mGSONProvider;

    this.healthMonitorProvider = healthMonitorProvider;

    this.smsManagerProvider = smsManagerProvider;

    this.webCommManagerProvider = webCommManagerProvider;

    this.appStateManagerProvider = appStateManagerProvider;
  }

  /**
   * Factory taking the same five providers in the same order as the constructor, returning the
   * injector typed as the Dagger interface.
   */
  public static MembersInjector<EmergencyCommManager> create(Provider<STW_Gson> mGSONProvider,
      Provider<HealthMonitor> healthMonitorProvider, Provider<SMSCommunicationManager> smsManagerProvider,
      Provider<WebFrontEndManager> webCommManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {

    return new EmergencyCommManager_MembersInjector(mGSONProvider, healthMonitorProvider,
        smsManagerProvider, webCommManagerProvider, appStateManagerProvider);
  }

  /**
   * Each static setter writes straight into the field with no check, so passing null leaves that
   * collaborator unset for the alarm and update methods.
   */
  public static void injectAppStateManager(EmergencyCommManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(EmergencyCommManager instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectMGSON(EmergencyCommManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectSmsManager(EmergencyCommManager instance,
      SMSCommunicationManager smsManager) {
    instance.smsManager = smsManager;
  }

  public static void injectWebCommManager(EmergencyCommManager instance,
      WebFrontEndManager webCommManager) {
    instance.webCommManager = webCommManager;
  }

  /**
   * Fetches from every provider at call time, so each injection receives whatever the provider
   * returns now. If a provider throws, the fields assigned before it keep their new values and the
   * later ones stay untouched.
   */
  public void injectMembers(EmergencyCommManager instance) {
    injectMGSON(instance, mGSONProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectSmsManager(instance, smsManagerProvider.get());
    injectWebCommManager(instance, webCommManagerProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
  }
}
