/*
 * Dagger members injector for DataSendingHandler. It keeps one Provider per dependency. On
 * injectMembers it calls get() on each provider once and stores the result in the handler's
 * package-private fields through the static inject methods. The five fields are assigned in a
 * fixed order, which is needed before any code that reads them, such as the handler's observers,
 * can run.
 */
package app.injection;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataSendingHandlerInjector implements MembersInjector<DataSendingHandler> {
  private final Provider<DataPacketsManager> dataPacketsManagerProvider;
  private final Provider<ApplicationStateManager> applicationStateManagerProvider;
  private final Provider<WebFrontEndManager> webFrontEndManagerProvider;
  private final Provider<AppUtils> appUtilsProvider;
  private final Provider<AppSettings> sendControllerProvider;

  public DataSendingHandlerInjector(
      Provider<DataPacketsManager> dataPacketsManagerProvider,
      Provider<ApplicationStateManager> applicationStateManagerProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<AppSettings> sendControllerProvider) {
    this.dataPacketsManagerProvider = dataPacketsManagerProvider;
    this.applicationStateManagerProvider = applicationStateManagerProvider;
    this.webFrontEndManagerProvider = webFrontEndManagerProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.sendControllerProvider = sendControllerProvider;
  }

  /**
   * Factory used by the generated component; it only wraps the five providers in a new injector.
   */
  public static MembersInjector<DataSendingHandler> create(
      Provider<DataPacketsManager> dataPacketsManagerProvider,
      Provider<ApplicationStateManager> applicationStateManagerProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<AppSettings> sendControllerProvider) {
    return new DataSendingHandlerInjector(dataPacketsManagerProvider, applicationStateManagerProvider, webFrontEndManagerProvider, appUtilsProvider, sendControllerProvider);
  }

  /**
   * Each provider is read once per call, so how shared the returned objects are depends on the
   * provider's scope.
   */
  @Override
  public void injectMembers(DataSendingHandler instance) {
    injectDataPacketsManager(instance, dataPacketsManagerProvider.get());
    injectApplicationStateManager(instance, applicationStateManagerProvider.get());
    injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectSendController(instance, sendControllerProvider.get());
  }

  /**
   * The static setters write package-private fields directly, which is why they live in the same
   * package as the handler.
   */
  public static void injectDataPacketsManager(DataSendingHandler instance, DataPacketsManager dataPacketsManager) {
    instance.dataPacketsManager = dataPacketsManager;
  }

  public static void injectApplicationStateManager(DataSendingHandler instance, ApplicationStateManager applicationStateManager) {
    instance.applicationStateManager = applicationStateManager;
  }

  public static void injectWebFrontEndManager(DataSendingHandler instance,
      WebFrontEndManager webFrontEndManager) {
    instance.webFrontEndManager = webFrontEndManager;
  }

  public static void injectAppUtils(DataSendingHandler instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  /**
   * AppSettings is stored as sendController, the field whose control signal can stop the handler.
   */
  public static void injectSendController(DataSendingHandler instance,
      AppSettings sendController) {
    instance.sendController = sendController;
  }
}
