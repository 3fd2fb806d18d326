/*
 * Fills the dependency fields of a FunctionalityManager under Dagger's MembersInjector contract.
 * The injector keeps one Provider per field. injectMembers asks each provider for a value and
 * passes it to a matching static setter, which writes straight into the package-visible field.
 * Each static setter can also be called alone to set one field, which works only because this
 * class shares FunctionalityManager's package.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.STW_Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FunctionalityManager_MembersInjector implements MembersInjector<FunctionalityManager> {
  /**
   * The providers are stored, not resolved, so get() runs again on every injectMembers call.
   * Whether that yields a new or a shared object depends on how each provider is bound.
   */
  private final Provider<STW_Gson> mGSONProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  private final Provider<TripDisplayManager> mTripDisplayManagerProvider;

  private final Provider<DutyManager> dutyManagerProvider;

  private final Provider<AppUtils> appUtilsProvider;

  /**
   * Each provider is kept as given, with no null check here, so a null provider fails only when
   * injectMembers calls get() on it.
   */
  public FunctionalityManager_MembersInjector(
      Provider<STW_Gson> mGSONProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<TripDisplayManager> mTripDisplayManagerProvider,
      Provider<DutyManager> dutyManagerProvider,
      Provider<AppUtils> appUtilsProvider) {
    this.mGSONProvider = mGSONProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.mTripDisplayManagerProvider = mTripDisplayManagerProvider;
    this.dutyManagerProvider = dutyManagerProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  /**
   * Static factory that takes the providers in the same order as the constructor and returns the
   * injector as its MembersInjector interface.
   */
  public static MembersInjector<FunctionalityManager> create(
      Provider<STW_Gson> mGSONProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<TripDisplayManager> mTripDisplayManagerProvider,
      Provider<DutyManager> dutyManagerProvider,
      Provider<AppUtils> appUtilsProvider) {
    return new FunctionalityManager_MembersInjector(mGSONProvider, healthMonitorProvider, appStateManagerProvider, mTripDisplayManagerProvider, dutyManagerProvider, appUtilsProvider);
  }

  public static void injectAppStateManager(FunctionalityManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectAppUtils(FunctionalityManager instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectDutyManager(FunctionalityManager instance, DutyManager dutyManager) {
    instance.dutyManager = dutyManager;
  }

  public static void injectHealthMonitor(FunctionalityManager instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  /**
   * The target field on FunctionalityManager is named mGSON, which is why the setter name keeps
   * the M prefix.
   */
  public static void injectMGSON(FunctionalityManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectMTripDisplayManager(FunctionalityManager instance,
      TripDisplayManager mTripDisplayManager) {
    instance.mTripDisplayManager = mTripDisplayManager;
  }

  @Override
  public void injectMembers(FunctionalityManager instance) {
    // Fields are set in a fixed order, with STW_Gson first and AppUtils last. A provider that
    // throws from get() leaves every field after it unset.
    injectMGSON(instance, mGSONProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectMTripDisplayManager(instance, mTripDisplayManagerProvider.get());
    injectDutyManager(instance, dutyManagerProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
  }
}
