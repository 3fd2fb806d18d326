/*
 * Copies dependencies from four Providers into ServerCallManager's package-visible fields. Each
 * injectMembers call asks every provider once, in a fixed order, and passes the value to a
 * matching static setter. The static setters can also be called on their own to assign a single
 * field.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.STW_Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServerCallManager_MembersInjector implements MembersInjector<ServerCallManager> {
  private final Provider<MyApplication> appContextProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<STW_Gson> mGSONProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  /**
   * Keeps providers rather than values, so each injectMembers call fetches its values at that
   * moment; whether they are new or shared depends on each provider.
   */
  public ServerCallManager_MembersInjector(Provider<MyApplication> appContextProvider,
      Provider<AppUtils> appUtilsProvider, Provider<STW_Gson> mGSONProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.mGSONProvider = mGSONProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  public static MembersInjector<ServerCallManager> create(Provider<MyApplication> appContextProvider,
      Provider<AppUtils> appUtilsProvider, Provider<STW_Gson> mGSONProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new ServerCallManager_MembersInjector(appContextProvider, appUtilsProvider, mGSONProvider, appStateManagerProvider);
  }

  /**
   * Sets appContext, appUtils, mGSON and appStateManager in that order; a provider that throws
   * leaves the later fields unset.
   */
  public void injectMembers(ServerCallManager instance) {
    injectAppContext(instance, appContextProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectMGSON(instance, mGSONProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
  }

  /**
   * The setters write the fields directly, which compiles only because this class shares
   * ServerCallManager's package and those fields are not private.
   */
  public static void injectAppContext(ServerCallManager instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectAppUtils(ServerCallManager instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectMGSON(ServerCallManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectAppStateManager(ServerCallManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }
}
