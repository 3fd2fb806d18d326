package app.injection;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;

import dagger.MembersInjector;

/**
 * Assigns IotDataSendingHandler's package-private fields directly. application, sharedPrefsManager
 * and appUtils are read on every process call, and dataPacketsManager is read when the posted
 * observer registration runs.
 */
public final class IotDataSendingHandlerInjector implements MembersInjector<IotDataSendingHandler> {
  public static void injectDataPacketsManager(IotDataSendingHandler instance,
      DataPacketsManager dataPacketsManager) {
    instance.dataPacketsManager = dataPacketsManager;
  }

  public static void injectApplicationStateManager(IotDataSendingHandler instance,
      ApplicationStateManager applicationStateManager) {
    instance.applicationStateManager = applicationStateManager;
  }

  public static void injectApplication(IotDataSendingHandler instance, MyApplication application) {
    instance.application = application;
  }

  public static void injectAppUtils(IotDataSendingHandler instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectHealthMonitor(IotDataSendingHandler instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectSharedPrefsManager(IotDataSendingHandler instance,
      SharedPrefsManager sharedPrefsManager) {
    instance.sharedPrefsManager = sharedPrefsManager;
  }
}
