/*
 * Fills five fields of EscortSignInChecker from providers: functionality, tripDisplay, appState,
 * healthMonitor and application. The constructor and create only keep the providers. injectMembers
 * asks each provider for a value once per call and assigns it through the matching static setter.
 * The setters can also be called alone to set a single field.
 */
package app.bluetooth;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The target type is EscortSignInChecker. Its fields are written directly, so they must stay
 * reachable from this package.
 */
public final class EscortTripComponentMembersInjector implements MembersInjector<EscortSignInChecker> {
  private final Provider<FunctionalityManager> functionalityManagerProvider;
  private final Provider<TripDisplayManager> tripDisplayManagerProvider;
  private final Provider<ApplicationStateManager> stateManagerProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  private final Provider<MyApplication> applicationProvider;

  /**
   * Providers are stored rather than resolved, so nothing is fetched until injectMembers runs.
   */
  public EscortTripComponentMembersInjector(
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider,
      Provider<ApplicationStateManager> stateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<MyApplication> applicationProvider) {
    this.functionalityManagerProvider = functionalityManagerProvider;
    this.tripDisplayManagerProvider = tripDisplayManagerProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<EscortSignInChecker> create(
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider,
      Provider<ApplicationStateManager> stateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<MyApplication> applicationProvider) {
    return new EscortTripComponentMembersInjector(functionalityManagerProvider, tripDisplayManagerProvider, stateManagerProvider, healthMonitorProvider, applicationProvider);
  }

  /**
   * Each provider's get() is called once per injection in the order shown, so a failing provider
   * leaves the fields after it unset.
   */
  @Override
  public void injectMembers(EscortSignInChecker instance) {
    setFunctionalityManager(instance, functionalityManagerProvider.get());
    setTripDisplayManager(instance, tripDisplayManagerProvider.get());
    setStateManager(instance, stateManagerProvider.get());
    setHealthMonitor(instance, healthMonitorProvider.get());
    setApplication(instance, applicationProvider.get());
  }

  public static void setFunctionalityManager(
      EscortSignInChecker instance,
  FunctionalityManager functionality) {
    instance.functionality = functionality;
  }

  public static void setTripDisplayManager(
      EscortSignInChecker instance,
  TripDisplayManager tripDisplay) {
    instance.tripDisplay = tripDisplay;
  }

  public static void setStateManager(
      EscortSignInChecker instance,
  ApplicationStateManager appState) {
    instance.appState = appState;
  }

  public static void setHealthMonitor(
      EscortSignInChecker instance,
  HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  /**
   * Besides the four manager types that EscortDecider also receives, this target gets the
   * MyApplication instance itself.
   */
  public static void setApplication(
      EscortSignInChecker instance,
  MyApplication application) {
    instance.application = application;
  }
}
