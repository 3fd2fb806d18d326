package app.bluetooth;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.utils.HealthMonitor;

import dagger.MembersInjector;

/**
 * The static setters write the injected fields directly, so those fields must not be made private.
 */
public final class EscortDeciderMembersInjector implements MembersInjector<EscortDecider> {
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
