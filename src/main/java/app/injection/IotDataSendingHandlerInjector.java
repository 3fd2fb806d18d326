/*
 * Dagger members injector for IotDataSendingHandler. It holds one Provider for each of the six
 * dependencies. On injectMembers it calls get() on each once and assigns the result to the
 * handler's package-private field through a matching static setter. The setters are public static,
 * so generated component code can call them directly. The handler reads these fields only after
 * injection, for example dataPacketsManager and application when sending.
 */
package app.injection;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IotDataSendingHandlerInjector implements MembersInjector<IotDataSendingHandler> {
  private final Provider<DataPacketsManager> dataPacketsManagerProvider;
  private final Provider<ApplicationStateManager> applicationStateManagerProvider;
  /**
   * The application object is injected because the handler reads its iotClient for connection
   * status and publishing.
   */
  private final Provider<MyApplication> applicationProvider;
  private final Provider<AppUtils> appUtilsProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  private final Provider<SharedPrefsManager> sharedPrefsManagerProvider;

  public IotDataSendingHandlerInjector(
      Provider<DataPacketsManager> dataPacketsManagerProvider,
      Provider<ApplicationStateManager> applicationStateManagerProvider,
      Provider<MyApplication> applicationProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<SharedPrefsManager> sharedPrefsManagerProvider) {
    this.dataPacketsManagerProvider = dataPacketsManagerProvider;
    this.applicationStateManagerProvider = applicationStateManagerProvider;
    this.applicationProvider = applicationProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.sharedPrefsManagerProvider = sharedPrefsManagerProvider;
  }

  /**
   * Factory called by the generated component; it just captures the six providers.
   */
  public static MembersInjector<IotDataSendingHandler> create(
      Provider<DataPacketsManager> dataPacketsManagerProvider,
      Provider<ApplicationStateManager> applicationStateManagerProvider,
      Provider<MyApplication> applicationProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<SharedPrefsManager> sharedPrefsManagerProvider) {
    return new IotDataSendingHandlerInjector(dataPacketsManagerProvider, applicationStateManagerProvider, applicationProvider, appUtilsProvider, healthMonitorProvider, sharedPrefsManagerProvider);
  }

  /**
   * Fields are filled in a fixed order, one get() per provider per call; any scoping comes from
   * the providers themselves.
   */
  @Override
  public void injectMembers(IotDataSendingHandler instance) {
    injectDataPacketsManager(instance, dataPacketsManagerProvider.get());
    injectApplicationStateManager(instance, applicationStateManagerProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    // healthMonitor is injected like the others, although the handler code never reads it.
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectSharedPrefsManager(instance, sharedPrefsManagerProvider.get());
  }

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

  /**
   * sharedPrefsManager supplies the feature flag that isSendingAllowed checks before any send.
   */
  public static void injectSharedPrefsManager(IotDataSendingHandler instance,
      SharedPrefsManager sharedPrefsManager) {
    instance.sharedPrefsManager = sharedPrefsManager;
  }
}
