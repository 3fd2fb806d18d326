package app.injection;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of IotEventHandler.
 */
public final class IotEventHandlerInjector implements MembersInjector<IotEventHandler> {
  private final Provider<FileOperationsManager> fileOperationsManagerProvider;
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<AppUtils> appUtilsProvider;
  private final Provider<MyApplication> appContextProvider;

  /**
   * All four provider types differ, so a swapped argument here or in create fails to compile.
   * injectMembers may set fields in any order, since each setter writes one field.
   */
  public IotEventHandlerInjector(
      Provider<FileOperationsManager> fileOperationsManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<MyApplication> appContextProvider) {
    this.fileOperationsManagerProvider = fileOperationsManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<IotEventHandler> create(
      Provider<FileOperationsManager> fileOperationsManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<MyApplication> appContextProvider) {
    return new IotEventHandlerInjector(fileOperationsManagerProvider, appStateManagerProvider, appUtilsProvider, appContextProvider);
  }

  /**
   * IotEventHandler calls the component's inject from its own constructor. queueEvent and
   * handleMessage use these fields without null checks, so every provider must return a usable
   * object by the first getInstance call.
   */
  @Override
  public void injectMembers(IotEventHandler instance) {
    injectFileOperationsManager(instance, fileOperationsManagerProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectAppContext(instance, appContextProvider.get());
  }

  public static void injectFileOperationsManager(IotEventHandler instance, FileOperationsManager fileOperationsManager) {
    instance.fileOperationsManager = fileOperationsManager;
  }

  public static void injectAppStateManager(IotEventHandler instance, ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectAppUtils(IotEventHandler instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectAppContext(IotEventHandler instance, MyApplication appContext) {
    instance.appContext = appContext;
  }
}
