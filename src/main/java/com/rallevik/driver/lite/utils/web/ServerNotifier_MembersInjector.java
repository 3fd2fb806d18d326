/*
 * Dagger member injector for ServerNotifier. It holds Providers for the web request manager, the
 * application context and the application state manager. injectMembers assigns all three fields on
 * an existing instance from each provider's get(). create offers a static factory for the same
 * construction.
 */
package com.rallevik.driver.lite.utils.web;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.modules.MyApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServerNotifier_MembersInjector implements MembersInjector<ServerNotifier> {
  private final Provider<WebFrontEndManager> mWebRequestManagerProvider;

  private final Provider<MyApplication> appContextProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  public ServerNotifier_MembersInjector(Provider<WebFrontEndManager> mWebRequestManagerProvider,
      Provider<MyApplication> appContextProvider, Provider<ApplicationStateManager> appStateManagerProvider) {
    this.mWebRequestManagerProvider = mWebRequestManagerProvider;
    this.appContextProvider = appContextProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  public static MembersInjector<ServerNotifier> create(Provider<WebFrontEndManager> mWebRequestManagerProvider,
      Provider<MyApplication> appContextProvider, Provider<ApplicationStateManager> appStateManagerProvider) {
    return new ServerNotifier_MembersInjector(mWebRequestManagerProvider, appContextProvider,
        appStateManagerProvider);
  }

  @Override
  public void injectMembers(ServerNotifier instance) {
    // ServerNotifier uses these fields for enqueuing requests, reading shared preferences and
    // looking up the buid, so they must be set before those calls.
    instance.mWebRequestManager = mWebRequestManagerProvider.get();
    instance.appContext = appContextProvider.get();
    instance.appStateManager = appStateManagerProvider.get();
  }

  /**
   * The static setters assign one field each, bypassing the providers.
   */
  public static void injectMWebRequestManager(ServerNotifier instance,
      WebFrontEndManager mWebRequestManager) {
    instance.mWebRequestManager = mWebRequestManager;
  }

  public static void injectAppContext(ServerNotifier instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectAppStateManager(ServerNotifier instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }
}
