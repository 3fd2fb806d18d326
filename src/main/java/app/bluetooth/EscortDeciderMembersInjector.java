/*
 * Fills EscortDecider's four injected fields from providers. create and the constructor only store
 * the providers. injectMembers calls get() on each provider once per call and assigns the results
 * through the static setters, which other code can also call to set a single field.
 */
package app.bluetooth;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.utils.HealthMonitor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The providers are kept for reuse, so one injector can fill many EscortDecider instances, each
 * receiving whatever its provider returns at that moment.
 */
public final class EscortDeciderMembersInjector implements MembersInjector<EscortDecider> {
  private final Provider<ApplicationStateManager> stateManagerProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  private final Provider<FunctionalityManager> functionalityManagerProvider;
  private final Provider<TripDisplayManager> tripDisplayManagerProvider;

  public EscortDeciderMembersInjector(
      Provider<ApplicationStateManager> stateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider) {
    this.stateManagerProvider = stateManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.functionalityManagerProvider = functionalityManagerProvider;
    this.tripDisplayManagerProvider = tripDisplayManagerProvider;
  }

  public static MembersInjector<EscortDecider> create(
      Provider<ApplicationStateManager> stateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider) {
    return new EscortDeciderMembersInjector(stateManagerProvider, healthMonitorProvider, functionalityManagerProvider, tripDisplayManagerProvider);
  }

  /**
   * This must run before any EscortDecider method that reads stateManager, healthMonitor or
   * tripDisplayManager. Fields are assigned in declaration order, so a failing provider leaves the
   * later fields unset.
   */
  @Override
  public void injectMembers(EscortDecider instance) {
    setStateManager(instance, stateManagerProvider.get());
    setHealthMonitor(instance, healthMonitorProvider.get());
    setFunctionalityManager(instance, functionalityManagerProvider.get());
    setTripDisplayManager(instance, tripDisplayManagerProvider.get());
  }

  /**
   * These setters write straight into package-visible fields, which is why this class sits in
   * EscortDecider's package.
   */
  public static void setStateManager(
      EscortDecider instance,
      ApplicationStateManager stateManager) {
    instance.stateManager = stateManager;
  }

  public static void setHealthMonitor(
      EscortDecider instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void setFunctionalityManager(
      EscortDecider instance,
      FunctionalityManager functionalityManager) {
    instance.functionalityManager = functionalityManager;
  }

  public static void setTripDisplayManager(
      EscortDecider instance,
      TripDisplayManager tripDisplayManager) {
    instance.tripDisplayManager = tripDisplayManager;
  }
}
