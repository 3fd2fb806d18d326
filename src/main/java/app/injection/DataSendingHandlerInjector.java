package app.injection;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

/**
 * Assigns DataSendingHandler's package-private fields directly. Its constructor reads
 * dataPacketsManager and sendController right after inject(this), so both must be set by then.
 */
public final class DataSendingHandlerInjector implements MembersInjector<DataSendingHandler> {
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

  public static void injectSendController(DataSendingHandler instance,
      AppSettings sendController) {
    instance.sendController = sendController;
  }
}
