package app.bluetooth;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.HealthMonitor;

/**
 * Sets the injected fields of GallevoManager.
 */
public final class GallevoMembersInjector {

  /**
   * Each setter writes a package-private field, so this class must stay in GallevoManager's
   * package.
   */
  public static void injectAppStateManager(GallevoManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(GallevoManager instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }
}
