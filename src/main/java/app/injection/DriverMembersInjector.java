package app.injection;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.GeoFenceManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.SocketClusterManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.ExecutorServiceWrapper;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.sms.SMSSender;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the managers of the main handler (AppSettings).
 */
public final class DriverMembersInjector implements MembersInjector<AppSettings> {
  /**
   * Each provider feeds the AppSettings field with the same name minus "Provider". The static
   * inject methods assign those fields directly, so the fields must stay visible from package
   * app.injection.
   */
  private final Provider<WebFrontEndManager> frontEndManagerProvider;
  private final Provider<LogManager> logManagerProvider;
  private final Provider<SMSSender> smsSenderProvider;
  private final Provider<DataPacketsManager> dataPacketsManagerProvider;
  private final Provider<MyApplication> applicationProvider;
  private final Provider<STW_Gson> gsonProvider;
  private final Provider<GeoFenceManager> geoFenceManagerProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  private final Provider<ApplicationStateManager> applicationStateManagerProvider;
  private final Provider<TextToSpeechConvertor> textToSpeechConvertorProvider;
  private final Provider<FunctionalityManager> functionalityManagerProvider;
  private final Provider<DutyManager> dutyManagerProvider;
  /**
   * networkService and thirdService are both PowerStateHandler, and frontEndManager and
   * secondaryFrontEnd are both WebFrontEndManager. The compiler cannot tell them apart, so
   * swapping either pair in any argument list goes unnoticed.
   */
  private final Provider<PowerStateHandler> networkServiceProvider;
  private final Provider<AppUtils> appUtilsProvider;
  private final Provider<EmergencyHandler> secondaryHelperProvider;
  private final Provider<FileOperationsManager> fileOperationsManagerProvider;
  /**
   * Whether this gives the same PowerStateHandler as networkServiceProvider depends on the
   * provider passed in; this class only forwards what get() returns.
   */
  private final Provider<PowerStateHandler> thirdServiceProvider;
  private final Provider<LocationHandler> locationHandlerProvider;
  private final Provider<TripDisplayManager> tripDisplayManagerProvider;
  private final Provider<SMSCommunicationManager> smsCommunicationManagerProvider;
  /**
   * As with thirdServiceProvider, whether this matches frontEndManagerProvider's instance is
   * decided by the provider, not here.
   */
  private final Provider<WebFrontEndManager> secondaryFrontEndProvider;
  private final Provider<SocketClusterManager> socketClusterManagerProvider;
  private final Provider<ExecutorServiceWrapper> executorServiceWrapperProvider;

  /**
   * Parameters follow the field order, and create and injectMembers use the same order. A new
   * dependency needs a field, a parameter here, a parameter and argument in create, and a line in
   * injectMembers.
   */
  public DriverMembersInjector(
      Provider<WebFrontEndManager> frontEndManagerProvider,
      Provider<LogManager> logManagerProvider,
      Provider<SMSSender> smsSenderProvider,
      Provider<DataPacketsManager> dataPacketsManagerProvider,
      Provider<MyApplication> applicationProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<GeoFenceManager> geoFenceManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> applicationStateManagerProvider,
      Provider<TextToSpeechConvertor> textToSpeechConvertorProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<DutyManager> dutyManagerProvider,
      Provider<PowerStateHandler> networkServiceProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<EmergencyHandler> secondaryHelperProvider,
      Provider<FileOperationsManager> fileOperationsManagerProvider,
      Provider<PowerStateHandler> thirdServiceProvider,
      Provider<LocationHandler> locationHandlerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider,
      Provider<SMSCommunicationManager> smsCommunicationManagerProvider,
      Provider<WebFrontEndManager> secondaryFrontEndProvider,
      Provider<SocketClusterManager> socketClusterManagerProvider,
      Provider<ExecutorServiceWrapper> executorServiceWrapperProvider) {
    this.frontEndManagerProvider = frontEndManagerProvider;
    this.logManagerProvider = logManagerProvider;
    this.smsSenderProvider = smsSenderProvider;
    this.dataPacketsManagerProvider = dataPacketsManagerProvider;
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
    this.geoFenceManagerProvider = geoFenceManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.applicationStateManagerProvider = applicationStateManagerProvider;
    this.textToSpeechConvertorProvider = textToSpeechConvertorProvider;
    this.functionalityManagerProvider = functionalityManagerProvider;
    this.dutyManagerProvider = dutyManagerProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.secondaryHelperProvider = secondaryHelperProvider;
    this.fileOperationsManagerProvider = fileOperationsManagerProvider;
    this.thirdServiceProvider = thirdServiceProvider;
    this.locationHandlerProvider = locationHandlerProvider;
    this.tripDisplayManagerProvider = tripDisplayManagerProvider;
    this.smsCommunicationManagerProvider = smsCommunicationManagerProvider;
    this.secondaryFrontEndProvider = secondaryFrontEndProvider;
    this.socketClusterManagerProvider = socketClusterManagerProvider;
    this.executorServiceWrapperProvider = executorServiceWrapperProvider;
  }

  /**
   * Takes the same 23 parameters in the same order as the constructor and adds only the interface
   * return type.
   */
  public static MembersInjector<AppSettings> create(
      Provider<WebFrontEndManager> frontEndManagerProvider,
      Provider<LogManager> logManagerProvider,
      Provider<SMSSender> smsSenderProvider,
      Provider<DataPacketsManager> dataPacketsManagerProvider,
      Provider<MyApplication> applicationProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<GeoFenceManager> geoFenceManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> applicationStateManagerProvider,
      Provider<TextToSpeechConvertor> textToSpeechConvertorProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<DutyManager> dutyManagerProvider,
      Provider<PowerStateHandler> networkServiceProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<EmergencyHandler> secondaryHelperProvider,
      Provider<FileOperationsManager> fileOperationsManagerProvider,
      Provider<PowerStateHandler> thirdServiceProvider,
      Provider<LocationHandler> locationHandlerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider,
      Provider<SMSCommunicationManager> smsCommunicationManagerProvider,
      Provider<WebFrontEndManager> secondaryFrontEndProvider,
      Provider<SocketClusterManager> socketClusterManagerProvider,
      Provider<ExecutorServiceWrapper> executorServiceWrapperProvider) {
    return new DriverMembersInjector(frontEndManagerProvider, logManagerProvider, smsSenderProvider, dataPacketsManagerProvider, applicationProvider, gsonProvider, geoFenceManagerProvider, healthMonitorProvider, applicationStateManagerProvider, textToSpeechConvertorProvider, functionalityManagerProvider, dutyManagerProvider, networkServiceProvider, appUtilsProvider, secondaryHelperProvider, fileOperationsManagerProvider, thirdServiceProvider, locationHandlerProvider, tripDisplayManagerProvider, smsCommunicationManagerProvider, secondaryFrontEndProvider, socketClusterManagerProvider, executorServiceWrapperProvider);
  }

  /**
   * Calls every provider's get() once, in field order, and overwrites all 23 fields, so a second
   * call replaces earlier values. Nothing checks for null, so a provider returning null leaves
   * that field null.
   */
  @Override
  public void injectMembers(AppSettings instance) {
    // get() is called only here, never in the constructor or create, so building the injector asks
    // no provider for anything.
    injectFrontEndManager(instance, frontEndManagerProvider.get());
    injectLogManager(instance, logManagerProvider.get());
    injectSmsSender(instance, smsSenderProvider.get());
    injectDataPacketsManager(instance, dataPacketsManagerProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectGson(instance, gsonProvider.get());
    injectGeoFenceManager(instance, geoFenceManagerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectApplicationStateManager(instance, applicationStateManagerProvider.get());
    injectTextToSpeechConvertor(instance, textToSpeechConvertorProvider.get());
    injectFunctionalityManager(instance, functionalityManagerProvider.get());
    injectDutyManager(instance, dutyManagerProvider.get());
    // PowerStateHandler holds an AppSettings as its mainHandler, so this field and
    // PowerStateHandlerInjector make the two objects reference each other.
    injectNetworkService(instance, networkServiceProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectSecondaryHelper(instance, secondaryHelperProvider.get());
    injectFileOperationsManager(instance, fileOperationsManagerProvider.get());
    injectThirdService(instance, thirdServiceProvider.get());
    injectLocationHandler(instance, locationHandlerProvider.get());
    injectTripDisplayManager(instance, tripDisplayManagerProvider.get());
    injectSmsCommunicationManager(instance, smsCommunicationManagerProvider.get());
    injectSecondaryFrontEnd(instance, secondaryFrontEndProvider.get());
    injectSocketClusterManager(instance, socketClusterManagerProvider.get());
    injectExecutorServiceWrapper(instance, executorServiceWrapperProvider.get());
  }

  /**
   * These static setters let a single field be set without a provider; each is a plain assignment
   * with no check.
   */
  public static void injectFrontEndManager(AppSettings instance, WebFrontEndManager frontEndManager) {
    instance.frontEndManager = frontEndManager;
  }

  public static void injectLogManager(AppSettings instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void injectSmsSender(AppSettings instance, SMSSender smsSender) {
    instance.smsSender = smsSender;
  }

  public static void injectDataPacketsManager(AppSettings instance, DataPacketsManager dataPacketsManager) {
    instance.dataPacketsManager = dataPacketsManager;
  }

  public static void injectApplication(AppSettings instance, MyApplication application) {
    instance.application = application;
  }

  public static void injectGson(AppSettings instance, STW_Gson gson) {
    instance.gson = gson;
  }

  public static void injectGeoFenceManager(AppSettings instance, GeoFenceManager geoFenceManager) {
    instance.geoFenceManager = geoFenceManager;
  }

  public static void injectHealthMonitor(AppSettings instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectApplicationStateManager(AppSettings instance, ApplicationStateManager applicationStateManager) {
    instance.applicationStateManager = applicationStateManager;
  }

  public static void injectTextToSpeechConvertor(AppSettings instance, TextToSpeechConvertor textToSpeechConvertor) {
    instance.textToSpeechConvertor = textToSpeechConvertor;
  }

  public static void injectFunctionalityManager(AppSettings instance, FunctionalityManager functionalityManager) {
    instance.functionalityManager = functionalityManager;
  }

  public static void injectDutyManager(AppSettings instance, DutyManager dutyManager) {
    instance.dutyManager = dutyManager;
  }

  public static void injectNetworkService(AppSettings instance, PowerStateHandler networkService) {
    instance.networkService = networkService;
  }

  public static void injectAppUtils(AppSettings instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectSecondaryHelper(AppSettings instance, EmergencyHandler secondaryHelper) {
    instance.secondaryHelper = secondaryHelper;
  }

  public static void injectFileOperationsManager(AppSettings instance, FileOperationsManager fileOperationsManager) {
    instance.fileOperationsManager = fileOperationsManager;
  }

  public static void injectThirdService(AppSettings instance, PowerStateHandler thirdService) {
    instance.thirdService = thirdService;
  }

  public static void injectLocationHandler(AppSettings instance, LocationHandler locationHandler) {
    instance.locationHandler = locationHandler;
  }

  public static void injectTripDisplayManager(AppSettings instance, TripDisplayManager tripDisplayManager) {
    instance.tripDisplayManager = tripDisplayManager;
  }

  public static void injectSmsCommunicationManager(AppSettings instance, SMSCommunicationManager smsCommunicationManager) {
    instance.smsCommunicationManager = smsCommunicationManager;
  }

  public static void injectSecondaryFrontEnd(AppSettings instance, WebFrontEndManager secondaryFrontEnd) {
    instance.secondaryFrontEnd = secondaryFrontEnd;
  }

  public static void injectSocketClusterManager(AppSettings instance, SocketClusterManager socketClusterManager) {
    instance.socketClusterManager = socketClusterManager;
  }

  public static void injectExecutorServiceWrapper(AppSettings instance, ExecutorServiceWrapper executorServiceWrapper) {
    instance.executorServiceWrapper = executorServiceWrapper;
  }
}
