/*
 * Sets the five injected fields of DutyNotificationManager from providers. It keeps one provider
 * per field, fixed at construction, and injectMembers calls each provider's get() once per call,
 * then writes the value straight into the target's field through a static helper. The fields are
 * package-private, which is why these helpers sit in the same package. Whether two injected
 * instances share the same collaborator depends only on what each provider returns.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DutyNotificationManager_MembersInjector implements MembersInjector<DutyNotificationManager> {
  private final Provider<LogManager> loggerProvider;

  private final Provider<STW_Gson> mGSONProvider;

  private final Provider<WebFrontEndManager> mWebRequestManagerProvider;

  private final Provider<SMSCommunicationManager> smsRequestManagerProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until injectMembers runs.
   */
  public DutyNotificationManager_MembersInjector(Provider<LogManager> loggerProvider,
      Provider<STW_Gson> mGSONProvider, Provider<WebFrontEndManager> mWebRequestManagerProvider,
      Provider<SMSCommunicationManager> smsRequestManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.loggerProvider = loggerProvider;
    this.mGSONProvider = mGSONProvider;
    this.mWebRequestManagerProvider = mWebRequestManagerProvider;
    this.smsRequestManagerProvider = smsRequestManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  /**
   * Factory with the same effect as the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<DutyNotificationManager> create(Provider<LogManager> loggerProvider,
      Provider<STW_Gson> mGSONProvider, Provider<WebFrontEndManager> mWebRequestManagerProvider,
      Provider<SMSCommunicationManager> smsRequestManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new DutyNotificationManager_MembersInjector(loggerProvider, mGSONProvider, mWebRequestManagerProvider, smsRequestManagerProvider, appStateManagerProvider);
  }

  @Override
  public void injectMembers(DutyNotificationManager instance) {
    injectLogger(instance, loggerProvider.get());
    injectMGSON(instance, mGSONProvider.get());
    injectMWebRequestManager(instance, mWebRequestManagerProvider.get());
    injectSmsRequestManager(instance, smsRequestManagerProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
  }

  /**
   * Each static helper assigns a single field directly and can be called without a provider.
   */
  public static void injectLogger(DutyNotificationManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMGSON(DutyNotificationManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectMWebRequestManager(DutyNotificationManager instance,
      WebFrontEndManager mWebRequestManager) {
    instance.mWebRequestManager = mWebRequestManager;
  }

  public static void injectSmsRequestManager(DutyNotificationManager instance,
      SMSCommunicationManager smsRequestManager) {
    instance.smsRequestManager = smsRequestManager;
  }

  public static void injectAppStateManager(DutyNotificationManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }
}
