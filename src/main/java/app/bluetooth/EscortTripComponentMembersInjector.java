package app.bluetooth;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;

import dagger.MembersInjector;

/**
 * These setters fill EscortSignInChecker. Setter names differ from field names here; for example,
 * setStateManager assigns appState.
 */
public final class EscortTripComponentMembersInjector implements MembersInjector<EscortSignInChecker> {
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

  public static void setApplication(
      EscortSignInChecker instance,
  MyApplication application) {
    instance.application = application;
  }
}
