package app.injection;

import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of PropertyManager.
 */
public final class PropertyManagerInjector implements MembersInjector<PropertyManager> {
  private final Provider<LogManager> logManagerProvider;
  private final Provider<STW_Gson> gsonProvider;
  private final Provider<WebFrontEndManager> webFrontEndManagerProvider;
  private final Provider<AppSettings> mainHandlerProvider;

  /**
   * Providers are kept rather than values. Each injectMembers call asks every provider again, so
   * whether instances are shared depends on the providers.
   */
  public PropertyManagerInjector(
      Provider<LogManager> logManagerProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider,
      Provider<AppSettings> mainHandlerProvider) {
    this.logManagerProvider = logManagerProvider;
    this.gsonProvider = gsonProvider;
    this.webFrontEndManagerProvider = webFrontEndManagerProvider;
    this.mainHandlerProvider = mainHandlerProvider;
  }

  public static MembersInjector<PropertyManager> create(
      Provider<LogManager> logManagerProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider,
      Provider<AppSettings> mainHandlerProvider) {
    return new PropertyManagerInjector(logManagerProvider, gsonProvider, webFrontEndManagerProvider, mainHandlerProvider);
  }

  /**
   * The four fields are independent, so the order of the calls below does not matter.
   */
  @Override
  public void injectMembers(PropertyManager instance) {
    injectLogManager(instance, logManagerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
  }

  /**
   * Static, so a component can set one field directly without building a PropertyManagerInjector.
   */
  public static void injectLogManager(PropertyManager instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void injectGson(PropertyManager instance, STW_Gson gson) {
    instance.gson = gson;
  }

  public static void injectWebFrontEndManager(PropertyManager instance, WebFrontEndManager webFrontEndManager) {
    instance.webFrontEndManager = webFrontEndManager;
  }

  /**
   * The AppSettings instance goes into the field named mainHandler.
   */
  public static void injectMainHandler(PropertyManager instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }
}
