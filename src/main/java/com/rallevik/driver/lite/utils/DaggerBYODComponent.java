/*
 * Wires the driver app's shared services into objects that are constructed elsewhere. A Builder
 * collects six module objects and the private constructor hands them to initialize, which wraps
 * each module factory in a Dagger DoubleCheck provider, so each bound type is created on its first
 * get() and reused afterwards. Callers pass an existing object to one of the public inject
 * overloads; each delegates to a private helper that copies provider singletons, plus values taken
 * straight from DataModule and AppModule, into that object through its injector class and returns
 * it. The provider fields are the shared state: every object injected by one component receives
 * the same cached instances.
 */
package com.rallevik.driver.lite.utils;

import app.bluetooth.EscortDecider;
import app.bluetooth.EscortDeciderMembersInjector;
import app.bluetooth.EscortSignInChecker;
import app.bluetooth.EscortTripComponentMembersInjector;
import app.bluetooth.GallevoManager;
import app.bluetooth.GallevoMembersInjector;
import app.injection.AppSettings;
import app.injection.DataSendingHandler;
import app.injection.IotDataSendingHandler;
import app.injection.IotDataSendingHandlerInjector;
import app.injection.DataSendingHandlerInjector;
import app.injection.DriverMembersInjector;
import app.injection.EmergencyHandler;
import app.injection.EmergencyHandlerInjector;
import app.injection.IotEventHandler;
import app.injection.IotEventHandlerInjector;
import app.injection.PowerStateHandler;
import app.injection.PowerStateHandlerInjector;
import app.injection.PropertyManager;
import app.injection.PropertyManagerInjector;
import app.services.CommandResponseStore;
import app.services.CommandResponseStoreInjector;
import app.tracking.DistanceReceiver;
import app.tracking.DistanceReceiverInjector;
import app.tracking.MilestoneReceiver;
import app.tracking.MilestoneReceiverInjector;
import app.tracking.TripDestinationTracker;
import app.tracking.TripDestinationTrackerInjector;
import app.trip.PassengerSignIn;
import app.trip.PassengerSignInMembersInjector;
import app.trip.DutyViewModel;
import app.trip.DutyViewModelInjector;
import app.trip.LogLevel;
import app.trip.TripViewModelMembersInjector;
import app.injection.ConnectionHandler;
import app.injection.SessionHandler;
import com.rallevik.driver.lite.activities.AboutPhoneActivity;
import com.rallevik.driver.lite.activities.AboutPhoneActivityInjector;
import com.rallevik.driver.lite.activities.CommonActivity;
import com.rallevik.driver.lite.activities.CommonActivityInjector;
import com.rallevik.driver.lite.activities.DataPendingActivity;
import com.rallevik.driver.lite.activities.DataPendingActivityInjector;
import com.rallevik.driver.lite.activities.DataSyncActivity;
import com.rallevik.driver.lite.activities.DataSyncActivityInjector;
import com.rallevik.driver.lite.activities.LanguagePickerActivity;
import com.rallevik.driver.lite.activities.LanguagePickerActivityInjector;
import com.rallevik.driver.lite.activities.ProvisioningActivity;
import com.rallevik.driver.lite.activities.ProvisioningActivityInjector;
import com.rallevik.driver.lite.activities.RegistrationActivity;
import com.rallevik.driver.lite.activities.SplashActivity;
import com.rallevik.driver.lite.activities.SplashActivityInjector;
import com.rallevik.driver.lite.adapters.DriverScreenInjector;
import com.rallevik.driver.lite.adapters.EmployeeListAdapter;
import com.rallevik.driver.lite.adapters.EmployeeListAdapterInjector;
import com.rallevik.driver.lite.adapters.PassengerExpandableAdapter;
import com.rallevik.driver.lite.datamodels.AdhocSequencingManager;
import com.rallevik.driver.lite.datamodels.AdhocSequencingManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.CPULockManager;
import com.rallevik.driver.lite.datamodels.CPULockManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.ClickToCallManager;
import com.rallevik.driver.lite.datamodels.ClickToCallManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.CommandListManager;
import com.rallevik.driver.lite.datamodels.CommandListManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.ComplianceDataFetcher;
import com.rallevik.driver.lite.datamodels.ComplianceDataFetcher_MembersInjector;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.DeviceEventSender;
import com.rallevik.driver.lite.datamodels.DeviceEventSender_MembersInjector;
import com.rallevik.driver.lite.datamodels.DriverDevice;
import com.rallevik.driver.lite.datamodels.DriverDevice_MembersInjector;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.DutyManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.DutyNotificationManager;
import com.rallevik.driver.lite.datamodels.DutyNotificationManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.Emergency.EmergencyCommManager;
import com.rallevik.driver.lite.datamodels.Emergency.EmergencyCommManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.Emergency.EmergencyManager;
import com.rallevik.driver.lite.datamodels.Emergency.EmergencyManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.GeoFenceManager;
import com.rallevik.driver.lite.datamodels.GeoFenceManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.HardwareManager;
import com.rallevik.driver.lite.datamodels.HardwareManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.IndividualFenceManager;
import com.rallevik.driver.lite.datamodels.IndividualFenceManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.LegStateManager;
import com.rallevik.driver.lite.datamodels.LegStateManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler_MembersInjector;
import com.rallevik.driver.lite.datamodels.PassengerSafetyManager;
import com.rallevik.driver.lite.datamodels.PassengerSafetyManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.PowerManager;
import com.rallevik.driver.lite.datamodels.PowerManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.ServerCallManager;
import com.rallevik.driver.lite.datamodels.ServerCallManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.SocketClusterManager;
import com.rallevik.driver.lite.datamodels.SocketClusterManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.SpeedingAlertManager;
import com.rallevik.driver.lite.datamodels.SpeedingAlertManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.TripManager;
import com.rallevik.driver.lite.datamodels.TripManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.TripNotificationManager;
import com.rallevik.driver.lite.datamodels.TripNotificationManager_MembersInjector;
import com.rallevik.driver.lite.datamodels.VehicleStoppageAlertManager;
import com.rallevik.driver.lite.datamodels.VehicleStoppageAlertManager_MembersInjector;
import com.rallevik.driver.lite.fragment.DriverBaseFragment;
import com.rallevik.driver.lite.fragment.DriverBaseFragmentMembersInjector;
import com.rallevik.driver.lite.fragment.DriverComplianceFragment;
import com.rallevik.driver.lite.fragment.DriverComplianceFragmentMembersInjector;
import com.rallevik.driver.lite.fragment.VehicleComplianceFragment;
import com.rallevik.driver.lite.fragment.VehicleComplianceFragmentMembersInjector;
import com.rallevik.driver.lite.modules.AppModule;
import com.rallevik.driver.lite.modules.AppModule_ApplicationFactory;
import com.rallevik.driver.lite.modules.AppModule_ApplicationStateManagerFactory;
import com.rallevik.driver.lite.modules.AppModule_AppUtilsFactory;
import com.rallevik.driver.lite.modules.AppModule_DeviceShutDownNotifierFactory;
import com.rallevik.driver.lite.modules.AppModule_EmergencyHandlerFactory;
import com.rallevik.driver.lite.modules.AppManagerFactory;
import com.rallevik.driver.lite.modules.ClientFactory;
import com.rallevik.driver.lite.modules.DataModule;
import com.rallevik.driver.lite.modules.DataPacketsManagerFactory;
import com.rallevik.driver.lite.modules.DutyManagerFactory;
import com.rallevik.driver.lite.modules.DutyModule;
import com.rallevik.driver.lite.modules.FileOperationsManagerFactory;
import com.rallevik.driver.lite.modules.FunctionalityManagerFactory;
import com.rallevik.driver.lite.modules.GeoFenceManagerFactory;
import com.rallevik.driver.lite.modules.GsonFactory;
import com.rallevik.driver.lite.modules.HealthMonitorFactory;
import com.rallevik.driver.lite.modules.LocationHandlerFactory;
import com.rallevik.driver.lite.modules.LocationModule;
import com.rallevik.driver.lite.modules.LogManagerFactory;
import com.rallevik.driver.lite.modules.MonitoringModule;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.modules.MyApplicationInjector;
import com.rallevik.driver.lite.modules.ServiceModule;
import com.rallevik.driver.lite.modules.ServiceModule_ExecutorServiceWrapperFactory;
import com.rallevik.driver.lite.modules.ServiceModule_SMSCommunicationManagerFactory;
import com.rallevik.driver.lite.modules.ServiceModule_SMSSenderFactory;
import com.rallevik.driver.lite.modules.ServiceModule_SocketClusterManagerFactory;
import com.rallevik.driver.lite.modules.ServiceModule_WebFrontEndManagerFactory;
import com.rallevik.driver.lite.modules.SharedPrefsManagerFactory;
import com.rallevik.driver.lite.modules.TextToSpeechConvertorFactory;
import com.rallevik.driver.lite.modules.TripDisplayManagerFactory;
import com.rallevik.driver.lite.receivers.MISGallevoBroadcastReceiver;
import com.rallevik.driver.lite.receivers.MISGallevoBroadcastReceiverInjector;
import com.rallevik.driver.lite.receivers.OnBootReceiver;
import com.rallevik.driver.lite.receivers.OnBootReceiverInjector;
import com.rallevik.driver.lite.services.KmlFileDownloadService;
import com.rallevik.driver.lite.services.KmlFileDownloadServiceInjector;
import com.rallevik.driver.lite.services.LocationUpdateService;
import com.rallevik.driver.lite.services.LocationUpdateServiceInjector;
import com.rallevik.driver.lite.services.OverlayService;
import com.rallevik.driver.lite.services.OverlayServiceInjector;
import com.rallevik.driver.lite.services.ProvisioningService;
import com.rallevik.driver.lite.services.ProvisioningServiceInjector;
import com.rallevik.driver.lite.ui.signinflow.DialogView;
import com.rallevik.driver.lite.ui.signinflow.RowClickHandlerInjector;
import com.rallevik.driver.lite.utils.sms.CompositeRequestCreator;
import com.rallevik.driver.lite.utils.sms.CompositeRequestCreator_MembersInjector;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager_MembersInjector;
import com.rallevik.driver.lite.utils.sms.SMSRequestStorageHelper;
import com.rallevik.driver.lite.utils.sms.SMSRequestStorageHelper_MembersInjector;
import com.rallevik.driver.lite.utils.sms.SMSSender;
import com.rallevik.driver.lite.utils.sms.SMSSender_MembersInjector;
import com.rallevik.driver.lite.utils.sms.SMSStorageHelper;
import com.rallevik.driver.lite.utils.sms.SMSStorageHelper_MembersInjector;
import com.rallevik.driver.lite.utils.sms.TransactionSMSReceiver;
import com.rallevik.driver.lite.utils.sms.TransactionSMSReceiver_MembersInjector;
import com.rallevik.driver.lite.utils.web.ResponseListener;
import com.rallevik.driver.lite.utils.web.ResponseListener_MembersInjector;
import com.rallevik.driver.lite.utils.web.ServerNotifier;
import com.rallevik.driver.lite.utils.web.ServerNotifier_MembersInjector;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements BYODComponent over a fixed set of providers. The provider fields are written once, in
 * initialize during construction, and no method reassigns them afterwards, so a provider's
 * identity stays the same for the component's whole life.
 */
public final class DaggerBYODComponent implements BYODComponent {
  /**
   * Caches one AppUtils from AppModule_AppUtilsFactory. inject(AppUtils) does not read this
   * provider, so the object passed to that overload can be a different AppUtils from the one
   * handed to DataPacketsManager, CommonActivity and the other consumers below.
   */
  private Provider<AppUtils> appUtilsProvider;

  /**
   * Caches one DataPacketsManager from DataPacketsManagerFactory over DataModule. Its consumers
   * are DataPendingActivity, DataSendingHandler, IotDataSendingHandler, AppSettings and
   * MyApplication, so a packet queued through any one of them is held by the same object the
   * others read.
   */
  private Provider<DataPacketsManager> dataPacketsManagerProvider;

  /**
   * Caches one DeviceShutDownNotifier from AppModule. It is handed to the managers that react to
   * shutdown, among them DutyManager, EmergencyManager, HealthMonitor, TripManager,
   * TripDisplayManager, PowerStateHandler and OnBootReceiver. All of them hold the same notifier,
   * so a listener registered through one is seen by the rest.
   */
  private Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider;

  /**
   * Caches one DutyManager from DutyModule. MilestoneReceiver, FunctionalityManager, AppSettings,
   * MyApplication, both view models and WebFrontEndManager all receive it. FunctionalityManager
   * and DutyManager each get the other's singleton, which is possible because injection only sets
   * fields on objects that already exist.
   */
  private Provider<DutyManager> dutyManagerProvider;

  /**
   * Caches one EmergencyHandler from AppModule. CommonActivity, MISGallevoBroadcastReceiver,
   * MyApplication and AppSettings (as its secondary helper) receive it. inject(EmergencyHandler)
   * works on whatever object is passed in and does not consult this provider.
   */
  private Provider<EmergencyHandler> emergencyHandlerProvider;

  /**
   * Caches one ExecutorServiceWrapper from ServiceModule. Only injectMainHandler reads it, so
   * AppSettings is the only object this component gives an executor wrapper to.
   */
  private Provider<ExecutorServiceWrapper> executorServiceWrapperProvider;

  /**
   * Caches one ApplicationStateManager from AppModule. Nearly every helper below reads it, so it
   * carries state across activities, services, receivers and managers.
   * inject(ApplicationStateManager) assigns nothing, so this instance holds only what its factory
   * sets up.
   */
  private Provider<ApplicationStateManager> getApplicationStateManagerProvider;

  /**
   * Caches one FileOperationsManager from DataModule. Managers that persist data, such as
   * DutyManager, TripManager, HealthMonitor, CommandListManager and the SMS storage helpers, share
   * this single instance.
   */
  private Provider<FileOperationsManager> getFileManagerProvider;

  /**
   * Caches one FunctionalityManager from DutyModule. UI classes (CommonActivity,
   * DriverBaseFragment, EmployeeListAdapter, both view models, PassengerSignIn) and core managers
   * (DutyManager, AppSettings, MyApplication) read it.
   */
  private Provider<FunctionalityManager> getFunctionalityManagerProvider;

  /**
   * Caches one LocationHandler from LocationModule, despite the field name. MilestoneReceiver,
   * TripDestinationTracker, LocationUpdateService, SplashActivity, TripManager, AppSettings and
   * MyApplication receive this same instance.
   */
  private Provider<LocationHandler> getGPSLocationManagerProvider;

  /**
   * Caches one GeoFenceManager from LocationModule. Only IndividualFenceManager, AppSettings and
   * MyApplication receive it; inject(GeoFenceManager) fills in whatever GeoFenceManager object it
   * is given.
   */
  private Provider<GeoFenceManager> getGeoFenceManagerProvider;

  /**
   * Caches one STW_Gson from GsonFactory over AppModule. Every helper that serializes data reads
   * this provider, so all of them share one STW_Gson object.
   */
  private Provider<STW_Gson> getGsonProvider;

  /**
   * The PowerStateHandler from ClientFactory is injected as network service, third service and the
   * application's power state handler. All three receive the same instance.
   */
  private Provider<PowerStateHandler> powerStateHandlerProvider;

  /**
   * Caches one HealthMonitor from HealthMonitorFactory. It is the only provider built from
   * MonitoringModule, so that module contributes this object alone.
   */
  private Provider<HealthMonitor> getHealthLogManagerProvider;

  /**
   * Caches one LogManager from LogManagerFactory over AppModule. Most managers, receivers and
   * services take their logger from here.
   */
  private Provider<LogManager> getLogManagerProvider;

  /**
   * Caches one SMSCommunicationManager from ServiceModule. ClickToCallManager,
   * DutyNotificationManager, TripNotificationManager, EmergencyCommManager, GeoFenceManager,
   * TransactionSMSReceiver and AppSettings share it.
   */
  private Provider<SMSCommunicationManager> getSmsCommManagerProvider;

  /**
   * Caches one SMSSender from ServiceModule. Only AppSettings and MyApplication receive it;
   * inject(SMSSender) fills in the object passed to it rather than this one.
   */
  private Provider<SMSSender> getSmsSenderProvider;

  /**
   * Caches one SocketClusterManager from ServiceModule. Only LocationUpdateService, AppSettings
   * and MyApplication receive it.
   */
  private Provider<SocketClusterManager> getSocketClusterManagerProvider;

  /**
   * Caches one TextToSpeechConvertor from AppModule. Activities, fragments, adapters, receivers
   * and trip and speeding managers all speak through this single instance.
   */
  private Provider<TextToSpeechConvertor> getTextToSpeechProvider;

  /**
   * This AppSettings provider feeds many injection points with different names (main handler, data
   * store, event sender, trip helper, trip repository, supporting dependency,
   * data handler). They all receive the same AppSettings instance, so a change to that object's
   * state is seen by every one of them.
   */
  private Provider<AppSettings> mainHandlerProvider;

  /**
   * Caches one TripDisplayManager from DutyModule. No provider for TripManager exists here; where
   * IndividualFenceManager asks for a trip manager it receives this TripDisplayManager instead.
   */
  private Provider<TripDisplayManager> tripDisplayManagerProvider;

  /**
   * Caches one WebFrontEndManager from ServiceModule. AppSettings receives it twice, as front end
   * manager and as secondary front end, so both of its members point at the same object.
   */
  private Provider<WebFrontEndManager> webFrontEndManagerProvider;

  /**
   * Kept as a field because SharedPrefsManager is not wrapped in a cached provider: each helper
   * that needs it calls SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule) at
   * injection time. Whether those calls return one shared object depends on DataModule.
   */
  private final DataModule dataModule;

  /**
   * Kept for the same reason as dataModule: the Application is obtained by calling
   * AppModule_ApplicationFactory.provideApplication(utilsModule) directly inside the helpers, not
   * through a cached provider.
   */
  private final AppModule utilsModule;

  /**
   * Called only from Builder.build, which guarantees that all six arguments are non-null. Only the
   * two modules that helpers read later are stored as fields; the other four are used solely
   * inside initialize to build providers.
   */
  private DaggerBYODComponent(DataModule dataModuleParam, AppModule utilsModuleParam, ServiceModule networkingModuleParam, LocationModule locationModuleParam, MonitoringModule monitoringModuleParam, DutyModule dutyModuleParam) {
    this.utilsModule = utilsModuleParam;
    this.dataModule = dataModuleParam;
    initialize(dataModuleParam, utilsModuleParam, networkingModuleParam, locationModuleParam, monitoringModuleParam, dutyModuleParam);
  }

  /**
   * The constructor is private, so this is the only way to obtain a component: configure the
   * returned Builder, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once, from the constructor. No module method runs here: DoubleCheck.provider only wraps
   * each factory, and the factory is invoked on the first get() with its result cached under a
   * lock for later calls. Because each factory takes just its module and not another provider, the
   * order of these assignments changes nothing; object creation order is instead set by the order
   * of get() calls inside the inject helpers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final DataModule dataModuleParam, final AppModule utilsModuleParam,
      final ServiceModule networkingModuleParam, final LocationModule locationModuleParam,
      final MonitoringModule monitoringModuleParam, final DutyModule dutyModuleParam) {
    this.getHealthLogManagerProvider = DoubleCheck.provider(HealthMonitorFactory.create(monitoringModuleParam));
    this.tripDisplayManagerProvider = DoubleCheck.provider(TripDisplayManagerFactory.create(dutyModuleParam));
    this.getFunctionalityManagerProvider = DoubleCheck.provider(FunctionalityManagerFactory.create(dutyModuleParam));
    this.webFrontEndManagerProvider = DoubleCheck.provider(ServiceModule_WebFrontEndManagerFactory.create(networkingModuleParam));
    this.dataPacketsManagerProvider = DoubleCheck.provider(DataPacketsManagerFactory.create(dataModuleParam));
    this.getTextToSpeechProvider = DoubleCheck.provider(TextToSpeechConvertorFactory.create(utilsModuleParam));
    this.dutyManagerProvider = DoubleCheck.provider(DutyManagerFactory.create(dutyModuleParam));
    // ClientFactory over AppModule produces the PowerStateHandler singleton that AppSettings and
    // MyApplication receive.
    this.powerStateHandlerProvider = DoubleCheck.provider(ClientFactory.create(utilsModuleParam));
    this.getGeoFenceManagerProvider = DoubleCheck.provider(GeoFenceManagerFactory.create(locationModuleParam));
    this.getApplicationStateManagerProvider = DoubleCheck.provider(AppModule_ApplicationStateManagerFactory.create(utilsModuleParam));
    // AppManagerFactory over AppModule produces the AppSettings singleton that the field comment
    // above describes.
    this.mainHandlerProvider = DoubleCheck.provider(AppManagerFactory.create(utilsModuleParam));
    this.getSmsSenderProvider = DoubleCheck.provider(ServiceModule_SMSSenderFactory.create(networkingModuleParam));
    this.emergencyHandlerProvider = DoubleCheck.provider(AppModule_EmergencyHandlerFactory.create(utilsModuleParam));
    this.getGPSLocationManagerProvider = DoubleCheck.provider(LocationHandlerFactory.create(locationModuleParam));
    this.getSocketClusterManagerProvider = DoubleCheck.provider(ServiceModule_SocketClusterManagerFactory.create(networkingModuleParam));
    this.getGsonProvider = DoubleCheck.provider(GsonFactory.create(utilsModuleParam));
    this.getLogManagerProvider = DoubleCheck.provider(LogManagerFactory.create(utilsModuleParam));
    this.appUtilsProvider = DoubleCheck.provider(AppModule_AppUtilsFactory.create(utilsModuleParam));
    this.getFileManagerProvider = DoubleCheck.provider(FileOperationsManagerFactory.create(dataModuleParam));
    this.getSmsCommManagerProvider = DoubleCheck.provider(ServiceModule_SMSCommunicationManagerFactory.create(networkingModuleParam));
    this.deviceShutDownNotifierProvider = DoubleCheck.provider(AppModule_DeviceShutDownNotifierFactory.create(utilsModuleParam));
    this.executorServiceWrapperProvider = DoubleCheck.provider(ServiceModule_ExecutorServiceWrapperFactory.create(networkingModuleParam));
  }

  /**
   * Modules reach the component through the Builder, so this overload and the AppModule one below
   * assign nothing and leave the module unchanged.
   */
  @Override
  public void inject(DataModule dataModuleParam) {
  }

  @Override
  public void inject(AppModule appModuleParam) {
  }

  /**
   * Assigns nothing; an ApplicationStateManager passed here comes back exactly as it went in.
   */
  @Override
  public void inject(ApplicationStateManager applicationStateManager) {
  }

  @Override
  public void inject(SharedPrefsManager sharedPrefsManager) {
    injectSharedPrefsManager(sharedPrefsManager);
  }

  @Override
  public void inject(FileOperationsManager fileOperationsManager) {
    injectFileOperationsManager(fileOperationsManager);
  }

  @Override
  public void inject(GeoFenceManager geoFenceManager) {
    injectGeoFenceManager(geoFenceManager);
  }

  @Override
  public void inject(HealthMonitor healthMonitor) {
    injectHealthMonitor(healthMonitor);
  }

  @Override
  public void inject(CompositeRequestCreator compositeRequestCreator) {
    injectCompositeRequestCreator(compositeRequestCreator);
  }

  @Override
  public void inject(SMSRequestStorageHelper smsRequestStorageHelper) {
    injectSMSRequestStorageHelper(smsRequestStorageHelper);
  }

  @Override
  public void inject(SMSCommunicationManager smsCommunicationManager) {
    injectSMSCommunicationManager(smsCommunicationManager);
  }

  @Override
  public void inject(WebFrontEndManager webFrontEndManager) {
    injectWebFrontEndManager(webFrontEndManager);
  }

  @Override
  public void inject(ProvisioningActivity provisionActivity) {
    injectProvisioningActivity(provisionActivity);
  }

  @Override
  public void inject(AppUtils appUtils) {
    injectAppUtils(appUtils);
  }

  @Override
  public void inject(ProvisioningService provisioningService) {
    injectProvisioningService(provisioningService);
  }

  @Override
  public void inject(SMSStorageHelper smsStorageHelper) {
    injectSMSStorageHelper(smsStorageHelper);
  }

  /**
   * Routes to injectMainHandler. It fills in the AppSettings object passed in, which may or may
   * not be the one mainHandlerProvider hands to other classes.
   */
  @Override
  public void inject(AppSettings appSettings) {
    injectMainHandler(appSettings);
  }

  /**
   * Assigns nothing, so a RegistrationActivity passed here gets no injected members from this
   * component.
   */
  @Override
  public void inject(RegistrationActivity registrationActivity) {
  }

  @Override
  public void inject(DataPacketsManager dataPacketsManager) {
    injectDataPacketsManager(dataPacketsManager);
  }

  @Override
  public void inject(DataSendingHandler dataSendingHandler) {
    injectDataSendingHandler(dataSendingHandler);
  }

  @Override
  public void inject(TextToSpeechConvertor textToSpeechConvertor) {
    injectTextToSpeechConvertor(textToSpeechConvertor);
  }

  /**
   * TripDestinationTracker is filled in by the helper named injectTripEndListener.
   */
  @Override
  public void inject(TripDestinationTracker tripDestinationTracker) {
    injectTripEndListener(tripDestinationTracker);
  }

  @Override
  public void inject(TripNotificationManager tripNotificationManager) {
    injectTripNotificationManager(tripNotificationManager);
  }

  @Override
  public void inject(PassengerSafetyManager passengerSafetyManager) {
    injectPassengerSafetyManager(passengerSafetyManager);
  }

  @Override
  public void inject(TripManager tripManager) {
    injectTripManager(tripManager);
  }

  @Override
  public void inject(AdhocSequencingManager adhocSequencingManager) {
    injectAdhocSequencingManager(adhocSequencingManager);
  }

  @Override
  public void inject(TripDisplayManager tripDisplayManager) {
    injectTripDisplayManager(tripDisplayManager);
  }

  @Override
  public void inject(LegStateManager legStateManager) {
    injectLegStateManager(legStateManager);
  }

  @Override
  public void inject(DutyNotificationManager dutyNotificationManager) {
    injectDutyNotificationManager(dutyNotificationManager);
  }

  @Override
  public void inject(DutyManager dutyManager) {
    injectDutyManager(dutyManager);
  }

  @Override
  public void inject(FunctionalityManager functionalityManager) {
    injectFunctionalityManager(functionalityManager);
  }

  /**
   * A LogLevel instance is filled in through TripViewModelMembersInjector by injectTripViewModel.
   */
  @Override
  public void inject(LogLevel tripViewModel) {
    injectTripViewModel(tripViewModel);
  }

  @Override
  public void inject(DutyViewModel dutyViewModel) {
    injectDutyViewModel(dutyViewModel);
  }

  /**
   * ConnectionHandler and SessionHandler declare no injected members.
   */
  @Override
  public void inject(ConnectionHandler connectionHandler) {
  }

  @Override
  public void inject(SessionHandler sessionHandler) {
  }

  @Override
  public void inject(SpeedingAlertManager speedingAlertManager) {
    injectSpeedingAlertManager(speedingAlertManager);
  }

  /**
   * Wires a PowerStateHandler passed in by the caller. This can be a different object from the one
   * that powerStateHandlerProvider hands to other classes.
   */
  @Override
  public void inject(PowerStateHandler powerStateHandler) {
    injectHardwareHandler(powerStateHandler);
  }

  @Override
  public void inject(HardwareManager hardwareManager) {
    injectHardwareManager(hardwareManager);
  }

  @Override
  public void inject(PowerManager powerManager) {
    injectPowerManager(powerManager);
  }

  @Override
  public void inject(CPULockManager cpuLockManager) {
    injectCPULockManager(cpuLockManager);
  }

  @Override
  public void inject(ServerCallManager serverCallManager) {
    injectServerCallManager(serverCallManager);
  }

  /**
   * CommandResponseStore is handled by injectServerCommandResponseHelper.
   */
  @Override
  public void inject(CommandResponseStore commandResponseStore) {
    injectServerCommandResponseHelper(commandResponseStore);
  }

  @Override
  public void inject(ResponseListener responseListener) {
    injectResponseListener(responseListener);
  }

  @Override
  public void inject(SMSSender smsSender) {
    injectSMSSender(smsSender);
  }

  /**
   * PropertyManager is handled by injectDevicePropUpdateHandler.
   */
  @Override
  public void inject(PropertyManager devicePropUpdateHandler) {
    injectDevicePropUpdateHandler(devicePropUpdateHandler);
  }

  /**
   * DistanceReceiver is handled by injectDutyDistanceListener.
   */
  @Override
  public void inject(DistanceReceiver dutyDistanceListener) {
    injectDutyDistanceListener(dutyDistanceListener);
  }

  /**
   * DialogView is filled in through RowClickHandlerInjector by injectOnEmployeeNameClick.
   */
  @Override
  public void inject(DialogView onEmployeeNameClick) {
    injectOnEmployeeNameClick(onEmployeeNameClick);
  }

  /**
   * Java picks among these overloads by the argument's static type. An object referenced as
   * CommonActivity therefore gets only the CommonActivity members below, even if its runtime class
   * declares more.
   */
  @Override
  public void inject(CommonActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(PassengerSignIn signInViewModel) {
    injectSignInViewModel(signInViewModel);
  }

  @Override
  public void inject(VehicleStoppageAlertManager vehicleStoppageAlertManager) {
    injectVehicleStoppageAlertManager(vehicleStoppageAlertManager);
  }

  /**
   * IotDataSendingHandler goes to injectDataSendingHandlerIOT, while IotEventHandler, further
   * down, goes to the helper named injectIotDataSendingHandler; the two names are easy to confuse.
   */
  @Override
  public void inject(IotDataSendingHandler dataSendingHandlerIOT) {
    injectDataSendingHandlerIOT(dataSendingHandlerIOT);
  }

  @Override
  public void inject(DriverDevice driverDevice) {
    injectDriverDevice(driverDevice);
  }

  @Override
  public void inject(DriverBaseFragment driverBaseFragment) {
    injectBaseFragment(driverBaseFragment);
  }

  @Override
  public void inject(IndividualFenceManager individualFenceManager) {
    injectIndividualFenceManager(individualFenceManager);
  }

  @Override
  public void inject(EmergencyHandler emergencyHandler) {
    injectEmergencyHandler(emergencyHandler);
  }

  @Override
  public void inject(EmergencyManager emergencyManager) {
    injectEmergencyManager(emergencyManager);
  }

  @Override
  public void inject(EmergencyCommManager emergencyCommManager) {
    injectEmergencyCommManager(emergencyCommManager);
  }

  @Override
  public void inject(TransactionSMSReceiver transactionSMSReceiver) {
    injectTransactionSMSReceiver(transactionSMSReceiver);
  }

  @Override
  public void inject(LocationUpdateService locationUpdateService) {
    injectLocationUpdateService(locationUpdateService);
  }

  /**
   * MilestoneReceiver is handled by injectDutyLocationListener.
   */
  @Override
  public void inject(MilestoneReceiver dutyLocationListener) {
    injectDutyLocationListener(dutyLocationListener);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(CommandListManager commandListManager) {
    injectCommandListManager(commandListManager);
  }

  @Override
  public void inject(ServerNotifier serverNotifier) {
    injectServerNotifier(serverNotifier);
  }

  @Override
  public void inject(ClickToCallManager clickToCallManager) {
    injectClickToCallManager(clickToCallManager);
  }

  @Override
  public void inject(ComplianceDataFetcher complianceDataFetcher) {
    injectComplianceDataFetcher(complianceDataFetcher);
  }

  @Override
  public void inject(OnBootReceiver onBootReceiver) {
    injectOnBootReceiver(onBootReceiver);
  }

  @Override
  public void inject(LocationHandler locationHandler) {
    injectLocationHandler(locationHandler);
  }

  @Override
  public void inject(DriverComplianceFragment driverComplianceFragment) {
    injectDriverComplianceFragment(driverComplianceFragment);
  }

  @Override
  public void inject(VehicleComplianceFragment vehicleComplianceFragment) {
    injectVehicleComplianceFragment(vehicleComplianceFragment);
  }

  /**
   * EscortSignInChecker is handled by injectMarshalManager and EscortDecider by
   * injectMarshalManagerStatusCalculator.
   */
  @Override
  public void inject(EscortSignInChecker marshalManager) {
    injectMarshalManager(marshalManager);
  }

  @Override
  public void inject(EscortDecider marshalManagerStatusCalculator) {
    injectMarshalManagerStatusCalculator(marshalManagerStatusCalculator);
  }

  @Override
  public void inject(MyApplication myApplication) {
    injectMyApplication(myApplication);
  }

  @Override
  public void inject(DataSyncActivity dataSyncActivity) {
    injectDataSyncActivity(dataSyncActivity);
  }

  @Override
  public void inject(DataPendingActivity dataPendingActivity) {
    injectDataPendingActivity(dataPendingActivity);
  }

  @Override
  public void inject(EmployeeListAdapter employeeListAdapter) {
    injectEmployeeListAdapter(employeeListAdapter);
  }

  @Override
  public void inject(MISGallevoBroadcastReceiver misGallevoBroadcastReceiver) {
    injectMISGallevoBroadcastReceiver(misGallevoBroadcastReceiver);
  }

  @Override
  public void inject(LanguagePickerActivity languagePickerActivity) {
    injectLanguagePickerActivity(languagePickerActivity);
  }

  @Override
  public void inject(AboutPhoneActivity aboutPhoneActivity) {
    injectAboutPhoneActivity(aboutPhoneActivity);
  }

  @Override
  public void inject(SocketClusterManager socketClusterManager) {
    injectSocketClusterManager(socketClusterManager);
  }

  /**
   * Despite the helper's name, this overload fills in an IotEventHandler, not an
   * IotDataSendingHandler.
   */
  @Override
  public void inject(IotEventHandler iotDataSendingHandler) {
    injectIotDataSendingHandler(iotDataSendingHandler);
  }

  @Override
  public void inject(DeviceEventSender deviceEventSender) {
    injectDeviceEventSender(deviceEventSender);
  }

  /**
   * PassengerExpandableAdapter is filled in through DriverScreenInjector by injectEmpListAdapter.
   */
  @Override
  public void inject(PassengerExpandableAdapter empListAdapter) {
    injectEmpListAdapter(empListAdapter);
  }

  @Override
  public void inject(KmlFileDownloadService kmlFileDownloadService) {
    injectKmlFileDownloadService(kmlFileDownloadService);
  }

  @Override
  public void inject(OverlayService overlayService) {
    injectOverlayService(overlayService);
  }

  @Override
  public void inject(GallevoManager gallevoManager) {
    injectGallevoManager(gallevoManager);
  }

  /**
   * Needs only the state manager. If this is the first helper to run, its get() creates the
   * ApplicationStateManager singleton; later calls reuse it.
   */
  private AboutPhoneActivity injectAboutPhoneActivity(AboutPhoneActivity instance) {
    AboutPhoneActivityInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Every member comes from a cached provider, so this manager shares its logger, STW_Gson,
   * HealthMonitor and state manager with the rest of the graph.
   */
  private AdhocSequencingManager injectAdhocSequencingManager(AdhocSequencingManager instance) {
    AdhocSequencingManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    AdhocSequencingManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    AdhocSequencingManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    AdhocSequencingManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Fills in the AppUtils object it is given. The shared-prefs manager and the Application come
   * from direct module calls that this component does not cache, while the state manager is the
   * cached singleton.
   */
  private AppUtils injectAppUtils(AppUtils instance) {
    AppUtils_MembersInjector.injectAppPropManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    AppUtils_MembersInjector.injectMyApplication(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    AppUtils_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Sets thirteen members, so any screen injected as CommonActivity shares AppSettings, the state
   * manager, the web front end and the other singletons with services and managers. Its
   * devPropManagerAppLevel comes from a fresh DataModule call, not a cached provider.
   */
  private CommonActivity injectBaseActivity(CommonActivity instance) {
    CommonActivityInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    CommonActivityInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    CommonActivityInjector.injectLogger(instance, getLogManagerProvider.get());
    CommonActivityInjector.injectMainHandler(instance, mainHandlerProvider.get());
    CommonActivityInjector.injectFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    CommonActivityInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    CommonActivityInjector.injectTextToSpeechConvertor(instance, getTextToSpeechProvider.get());
    CommonActivityInjector.injectAppUtils(instance, appUtilsProvider.get());
    CommonActivityInjector.injectDevPropManagerAppLevel(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    CommonActivityInjector.injectFileOperationsManager(instance, getFileManagerProvider.get());
    CommonActivityInjector.injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    CommonActivityInjector.injectEmergencyHandler(instance, emergencyHandlerProvider.get());
    CommonActivityInjector.injectGson(instance, getGsonProvider.get());
    return instance;
  }

  /**
   * The fragment's data store is the AppSettings singleton, the same object activities get as
   * their main handler.
   */
  private DriverBaseFragment injectBaseFragment(DriverBaseFragment instance) {
    DriverBaseFragmentMembersInjector.injectApplicationStateManager(instance, getApplicationStateManagerProvider.get());
    DriverBaseFragmentMembersInjector.injectTextToSpeechConvertor(instance, getTextToSpeechProvider.get());
    DriverBaseFragmentMembersInjector.injectFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    DriverBaseFragmentMembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    DriverBaseFragmentMembersInjector.injectLogManager(instance, getLogManagerProvider.get());
    DriverBaseFragmentMembersInjector.injectMyApplication(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    DriverBaseFragmentMembersInjector.injectDataStore(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * The application context here comes from a direct AppModule call; the logger, HealthMonitor and
   * state manager are cached singletons.
   */
  private CPULockManager injectCPULockManager(CPULockManager instance) {
    CPULockManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    CPULockManager_MembersInjector.injectMHealthMonitor(instance, getHealthLogManagerProvider.get());
    CPULockManager_MembersInjector.injectApplicationContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    CPULockManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Gets both the SMS and the web communication singletons, so a click-to-call request can go out
   * on either channel through objects shared with the notification managers.
   */
  private ClickToCallManager injectClickToCallManager(ClickToCallManager instance) {
    ClickToCallManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    ClickToCallManager_MembersInjector.injectSmsRequestManager(instance, getSmsCommManagerProvider.get());
    ClickToCallManager_MembersInjector.injectMWebRequestManager(instance, webFrontEndManagerProvider.get());
    ClickToCallManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    ClickToCallManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    return instance;
  }

  /**
   * Sets only file, health and logging members; this manager receives no state manager from this
   * component.
   */
  private CommandListManager injectCommandListManager(CommandListManager instance) {
    CommandListManager_MembersInjector.injectFileManager(instance, getFileManagerProvider.get());
    CommandListManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    CommandListManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the state manager.
   */
  private ComplianceDataFetcher injectComplianceDataFetcher(ComplianceDataFetcher instance) {
    ComplianceDataFetcher_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the state manager.
   */
  private CompositeRequestCreator injectCompositeRequestCreator(CompositeRequestCreator instance) {
    CompositeRequestCreator_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Fills in the DataPacketsManager object passed in, which can differ from the
   * dataPacketsManagerProvider singleton given to other classes. It reaches the web front end
   * directly; the reverse link does not exist, because WebFrontEndManager is never given a
   * DataPacketsManager here.
   */
  private DataPacketsManager injectDataPacketsManager(DataPacketsManager instance) {
    DataPacketsManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    DataPacketsManager_MembersInjector.injectAppPropManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    DataPacketsManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    DataPacketsManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    DataPacketsManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    DataPacketsManager_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    DataPacketsManager_MembersInjector.injectFileManager(instance, getFileManagerProvider.get());
    DataPacketsManager_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    DataPacketsManager_MembersInjector.injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    return instance;
  }

  /**
   * Its main handler is the AppSettings singleton, and DataPacketsManager and
   * FileOperationsManager are the same instances background services use.
   */
  private DataPendingActivity injectDataPendingActivity(DataPendingActivity instance) {
    DataPendingActivityInjector.injectMainHandler(instance, mainHandlerProvider.get());
    DataPendingActivityInjector.injectDevPropManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    DataPendingActivityInjector.injectDataPacketsManager(instance, dataPacketsManagerProvider.get());
    DataPendingActivityInjector.injectFileOperationsManager(instance, getFileManagerProvider.get());
    DataPendingActivityInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * The member named send controller receives the AppSettings singleton.
   */
  private DataSendingHandler injectDataSendingHandler(DataSendingHandler instance) {
    DataSendingHandlerInjector.injectDataPacketsManager(instance, dataPacketsManagerProvider.get());
    DataSendingHandlerInjector.injectApplicationStateManager(instance, getApplicationStateManagerProvider.get());
    DataSendingHandlerInjector.injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    DataSendingHandlerInjector.injectAppUtils(instance, appUtilsProvider.get());
    DataSendingHandlerInjector.injectSendController(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * Unlike DataSendingHandler, this one receives no web front end and no AppSettings; instead it
   * gets the Application, HealthMonitor and a shared-prefs manager from DataModule.
   */
  private IotDataSendingHandler injectDataSendingHandlerIOT(IotDataSendingHandler instance) {
    IotDataSendingHandlerInjector.injectDataPacketsManager(instance, dataPacketsManagerProvider.get());
    IotDataSendingHandlerInjector.injectApplicationStateManager(instance, getApplicationStateManagerProvider.get());
    IotDataSendingHandlerInjector.injectApplication(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    IotDataSendingHandlerInjector.injectAppUtils(instance, appUtilsProvider.get());
    IotDataSendingHandlerInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    IotDataSendingHandlerInjector.injectSharedPrefsManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    return instance;
  }

  /**
   * Calls provideSharedPrefsManager twice, once for sharedPrefsManager and once for
   * devPropManager. If DataModule returns a new object per call, the two members hold different
   * objects; if it returns one, they hold the same.
   */
  private DataSyncActivity injectDataSyncActivity(DataSyncActivity instance) {
    DataSyncActivityInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    DataSyncActivityInjector.injectAppUtils(instance, appUtilsProvider.get());
    DataSyncActivityInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    DataSyncActivityInjector.injectSharedPrefsManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    DataSyncActivityInjector.injectGson(instance, getGsonProvider.get());
    DataSyncActivityInjector.injectFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    DataSyncActivityInjector.injectMainHandler(instance, mainHandlerProvider.get());
    DataSyncActivityInjector.injectDevPropManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    DataSyncActivityInjector.injectFileOperationsManager(instance, getFileManagerProvider.get());
    DataSyncActivityInjector.injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    return instance;
  }

  /**
   * The application comes from a direct AppModule call; the health monitor and state manager are
   * cached singletons.
   */
  private DeviceEventSender injectDeviceEventSender(DeviceEventSender instance) {
    DeviceEventSender_MembersInjector.injectMyApplication(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    DeviceEventSender_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    DeviceEventSender_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Gets the web front end and AppSettings singletons along with a logger and STW_Gson.
   */
  private PropertyManager injectDevicePropUpdateHandler(PropertyManager instance) {
    PropertyManagerInjector.injectLogManager(instance, getLogManagerProvider.get());
    PropertyManagerInjector.injectGson(instance, getGsonProvider.get());
    PropertyManagerInjector.injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    PropertyManagerInjector.injectMainHandler(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * Sets only the state manager.
   */
  private DriverComplianceFragment injectDriverComplianceFragment(
      DriverComplianceFragment instance) {
    DriverComplianceFragmentMembersInjector.injectApplicationStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Its main handler is the AppSettings singleton; the other three members are cached singletons
   * too.
   */
  private DriverDevice injectDriverDevice(DriverDevice instance) {
    DriverDevice_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    DriverDevice_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    DriverDevice_MembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    DriverDevice_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    return instance;
  }

  /**
   * Its injector uses set-prefixed methods; only the state manager and the Application are
   * assigned.
   */
  private DistanceReceiver injectDutyDistanceListener(DistanceReceiver instance) {
    DistanceReceiverInjector.setStateManager(instance, getApplicationStateManagerProvider.get());
    DistanceReceiverInjector.setApp(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    return instance;
  }

  /**
   * Sets eight members. The event sender is the AppSettings singleton, and location, duty and
   * functionality managers are the same objects the trip screens use.
   */
  private MilestoneReceiver injectDutyLocationListener(MilestoneReceiver instance) {
    MilestoneReceiverInjector.setLocationHandler(instance, getGPSLocationManagerProvider.get());
    MilestoneReceiverInjector.setLogManager(instance, getLogManagerProvider.get());
    MilestoneReceiverInjector.setEventSender(instance, mainHandlerProvider.get());
    MilestoneReceiverInjector.setHealthMonitor(instance, getHealthLogManagerProvider.get());
    MilestoneReceiverInjector.setApp(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    MilestoneReceiverInjector.setDutyManager(instance, dutyManagerProvider.get());
    MilestoneReceiverInjector.setFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    MilestoneReceiverInjector.setStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Sets ten members. It receives the FunctionalityManager singleton as fManager, while
   * injectFunctionalityManager gives that manager the DutyManager singleton, so each can reach the
   * other. Neither helper calls the other, so this does not recurse.
   */
  private DutyManager injectDutyManager(DutyManager instance) {
    DutyManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    DutyManager_MembersInjector.injectFileManager(instance, getFileManagerProvider.get());
    DutyManager_MembersInjector.injectDeviceShutdownNotifier(instance, deviceShutDownNotifierProvider.get());
    DutyManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    DutyManager_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    DutyManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    DutyManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    DutyManager_MembersInjector.injectFManager(instance, getFunctionalityManagerProvider.get());
    DutyManager_MembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    DutyManager_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    return instance;
  }

  /**
   * Gets both the web and SMS request singletons alongside the logger, STW_Gson and state manager.
   */
  private DutyNotificationManager injectDutyNotificationManager(DutyNotificationManager instance) {
    DutyNotificationManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    DutyNotificationManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    DutyNotificationManager_MembersInjector.injectMWebRequestManager(instance, webFrontEndManagerProvider.get());
    DutyNotificationManager_MembersInjector.injectSmsRequestManager(instance, getSmsCommManagerProvider.get());
    DutyNotificationManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Gets both the SMS and web singletons, so either channel is open to emergency messages through
   * objects shared with other managers.
   */
  private EmergencyCommManager injectEmergencyCommManager(EmergencyCommManager instance) {
    EmergencyCommManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    EmergencyCommManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    EmergencyCommManager_MembersInjector.injectSmsManager(instance, getSmsCommManagerProvider.get());
    EmergencyCommManager_MembersInjector.injectWebCommManager(instance, webFrontEndManagerProvider.get());
    EmergencyCommManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the LogManager on the object passed in; the emergencyHandlerProvider singleton is
   * not touched by this call.
   */
  private EmergencyHandler injectEmergencyHandler(EmergencyHandler instance) {
    EmergencyHandlerInjector.injectLogManager(instance, getLogManagerProvider.get());
    return instance;
  }

  /**
   * Sets eight members, among them the shutdown notifier and the AppSettings singleton.
   */
  private EmergencyManager injectEmergencyManager(EmergencyManager instance) {
    EmergencyManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    EmergencyManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    EmergencyManager_MembersInjector.injectDeviceShutDownNotifier(instance, deviceShutDownNotifierProvider.get());
    EmergencyManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    EmergencyManager_MembersInjector.injectFileManager(instance, getFileManagerProvider.get());
    EmergencyManager_MembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    EmergencyManager_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    EmergencyManager_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    return instance;
  }

  /**
   * The member named supporting dependency receives the AppSettings singleton.
   */
  private PassengerExpandableAdapter injectEmpListAdapter(PassengerExpandableAdapter instance) {
    DriverScreenInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    DriverScreenInjector.injectGson(instance, getGsonProvider.get());
    DriverScreenInjector.injectStateManager(instance, getApplicationStateManagerProvider.get());
    DriverScreenInjector.injectTextToSpeech(instance, getTextToSpeechProvider.get());
    DriverScreenInjector.injectSupportingDependency(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * Sets only the FunctionalityManager and state manager singletons.
   */
  private EmployeeListAdapter injectEmployeeListAdapter(EmployeeListAdapter instance) {
    EmployeeListAdapterInjector.injectFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    EmployeeListAdapterInjector.injectStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Sets only a logger and the AppUtils singleton.
   */
  private FileOperationsManager injectFileOperationsManager(FileOperationsManager instance) {
    FileOperationsManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    FileOperationsManager_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    return instance;
  }

  /**
   * Receives the DutyManager and TripDisplayManager singletons; see injectDutyManager for the
   * mutual reference with DutyManager.
   */
  private FunctionalityManager injectFunctionalityManager(FunctionalityManager instance) {
    FunctionalityManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    FunctionalityManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    FunctionalityManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    FunctionalityManager_MembersInjector.injectMTripDisplayManager(instance, tripDisplayManagerProvider.get());
    FunctionalityManager_MembersInjector.injectDutyManager(instance, dutyManagerProvider.get());
    FunctionalityManager_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    return instance;
  }

  /**
   * Sets seven members, among them the SMS communication singleton, so fence events can be
   * reported over SMS through the same manager other classes use.
   */
  private GeoFenceManager injectGeoFenceManager(GeoFenceManager instance) {
    GeoFenceManager_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    GeoFenceManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    GeoFenceManager_MembersInjector.injectFileManager(instance, getFileManagerProvider.get());
    GeoFenceManager_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    GeoFenceManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    GeoFenceManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    GeoFenceManager_MembersInjector.injectSmsCommunicationManager(instance, getSmsCommManagerProvider.get());
    return instance;
  }

  /**
   * Sets seven members, one of them the AppSettings singleton. AppSettings in turn receives the
   * PowerStateHandler singleton, so when the object passed here is that singleton the two hold
   * references to each other.
   */
  private PowerStateHandler injectHardwareHandler(PowerStateHandler instance) {
    PowerStateHandlerInjector.injectLogManager(instance, getLogManagerProvider.get());
    PowerStateHandlerInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    PowerStateHandlerInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    PowerStateHandlerInjector.injectDeviceShutDownNotifier(instance, deviceShutDownNotifierProvider.get());
    PowerStateHandlerInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    PowerStateHandlerInjector.injectMainHandler(instance, mainHandlerProvider.get());
    PowerStateHandlerInjector.injectTextToSpeechConvertor(instance, getTextToSpeechProvider.get());
    return instance;
  }

  /**
   * Sets only health, logging and state members.
   */
  private HardwareManager injectHardwareManager(HardwareManager instance) {
    HardwareManager_MembersInjector.injectMHealthMonitor(instance, getHealthLogManagerProvider.get());
    HardwareManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    HardwareManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Receives the WebFrontEndManager singleton, and injectWebFrontEndManager gives that manager the
   * HealthMonitor singleton back. No LogManager is assigned here.
   */
  private HealthMonitor injectHealthMonitor(HealthMonitor instance) {
    HealthMonitor_MembersInjector.injectFileManager(instance, getFileManagerProvider.get());
    HealthMonitor_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    HealthMonitor_MembersInjector.injectDeviceShutDownNotifier(instance, deviceShutDownNotifierProvider.get());
    HealthMonitor_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    HealthMonitor_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    HealthMonitor_MembersInjector.injectMWebRequestManager(instance, webFrontEndManagerProvider.get());
    return instance;
  }

  /**
   * The member named tripManager receives the TripDisplayManager singleton, and the fence data
   * comes from the GeoFenceManager singleton.
   */
  private IndividualFenceManager injectIndividualFenceManager(IndividualFenceManager instance) {
    IndividualFenceManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    IndividualFenceManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    IndividualFenceManager_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    IndividualFenceManager_MembersInjector.injectMHealthMonitor(instance, getHealthLogManagerProvider.get());
    IndividualFenceManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    IndividualFenceManager_MembersInjector.injectGeoFenceManager(instance, getGeoFenceManagerProvider.get());
    IndividualFenceManager_MembersInjector.injectTripManager(instance, tripDisplayManagerProvider.get());
    IndividualFenceManager_MembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * Sets file, state, AppUtils and application members only.
   */
  private IotEventHandler injectIotDataSendingHandler(IotEventHandler instance) {
    IotEventHandlerInjector.injectFileOperationsManager(instance, getFileManagerProvider.get());
    IotEventHandlerInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    IotEventHandlerInjector.injectAppUtils(instance, appUtilsProvider.get());
    IotEventHandlerInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    return instance;
  }

  /**
   * Sets only state, health and AppUtils singletons.
   */
  private KmlFileDownloadService injectKmlFileDownloadService(KmlFileDownloadService instance) {
    KmlFileDownloadServiceInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    KmlFileDownloadServiceInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    KmlFileDownloadServiceInjector.injectAppUtils(instance, appUtilsProvider.get());
    return instance;
  }

  /**
   * Sets only the state manager.
   */
  private LanguagePickerActivity injectLanguagePickerActivity(LanguagePickerActivity instance) {
    LanguagePickerActivityInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Its main handler is the AppSettings singleton; the application context comes from a direct
   * AppModule call.
   */
  private LegStateManager injectLegStateManager(LegStateManager instance) {
    LegStateManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    LegStateManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    LegStateManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    LegStateManager_MembersInjector.injectApplicationContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    LegStateManager_MembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * Fills in the LocationHandler object passed in, which can differ from the
   * getGPSLocationManagerProvider singleton other classes receive.
   */
  private LocationHandler injectLocationHandler(LocationHandler instance) {
    LocationHandler_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    LocationHandler_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    LocationHandler_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    LocationHandler_MembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * The member named trip helper receives the AppSettings singleton; the socket cluster and
   * location handler members are the same objects AppSettings itself holds.
   */
  private LocationUpdateService injectLocationUpdateService(LocationUpdateService instance) {
    LocationUpdateServiceInjector.injectLogManager(instance, getLogManagerProvider.get());
    LocationUpdateServiceInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    LocationUpdateServiceInjector.injectSocketClusterManager(instance, getSocketClusterManagerProvider.get());
    LocationUpdateServiceInjector.injectLocationHandler(instance, getGPSLocationManagerProvider.get());
    LocationUpdateServiceInjector.injectTripHelper(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * Sets health, state, speech and emergency members, all cached singletons.
   */
  private MISGallevoBroadcastReceiver injectMISGallevoBroadcastReceiver(
      MISGallevoBroadcastReceiver instance) {
    MISGallevoBroadcastReceiverInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    MISGallevoBroadcastReceiverInjector.injectApplicationStateManager(instance, getApplicationStateManagerProvider.get());
    MISGallevoBroadcastReceiverInjector.injectTextToSpeechConvertor(instance, getTextToSpeechProvider.get());
    MISGallevoBroadcastReceiverInjector.injectEmergencyHandler(instance, emergencyHandlerProvider.get());
    return instance;
  }

  /**
   * Fills in AppSettings with twenty-three members and draws on every provider field except
   * deviceShutDownNotifierProvider and mainHandlerProvider itself. The web front end is passed
   * twice and the PowerStateHandler twice, while the emergency handler arrives as the secondary
   * helper; repeated members hold the same object because each comes from one cached provider.
   */
  private AppSettings injectMainHandler(AppSettings instance) {
    DriverMembersInjector.injectFrontEndManager(instance, webFrontEndManagerProvider.get());
    DriverMembersInjector.injectLogManager(instance, getLogManagerProvider.get());
    DriverMembersInjector.injectSmsSender(instance, getSmsSenderProvider.get());
    DriverMembersInjector.injectDataPacketsManager(instance, dataPacketsManagerProvider.get());
    DriverMembersInjector.injectApplication(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    DriverMembersInjector.injectGson(instance, getGsonProvider.get());
    DriverMembersInjector.injectGeoFenceManager(instance, getGeoFenceManagerProvider.get());
    DriverMembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    DriverMembersInjector.injectApplicationStateManager(instance, getApplicationStateManagerProvider.get());
    DriverMembersInjector.injectTextToSpeechConvertor(instance, getTextToSpeechProvider.get());
    DriverMembersInjector.injectFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    DriverMembersInjector.injectDutyManager(instance, dutyManagerProvider.get());
    DriverMembersInjector.injectNetworkService(instance, powerStateHandlerProvider.get());
    DriverMembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    DriverMembersInjector.injectSecondaryHelper(instance, emergencyHandlerProvider.get());
    DriverMembersInjector.injectFileOperationsManager(instance, getFileManagerProvider.get());
    DriverMembersInjector.injectThirdService(instance, powerStateHandlerProvider.get());
    DriverMembersInjector.injectLocationHandler(instance, getGPSLocationManagerProvider.get());
    DriverMembersInjector.injectTripDisplayManager(instance, tripDisplayManagerProvider.get());
    DriverMembersInjector.injectSmsCommunicationManager(instance, getSmsCommManagerProvider.get());
    DriverMembersInjector.injectSecondaryFrontEnd(instance, webFrontEndManagerProvider.get());
    DriverMembersInjector.injectSocketClusterManager(instance, getSocketClusterManagerProvider.get());
    DriverMembersInjector.injectExecutorServiceWrapper(instance, executorServiceWrapperProvider.get());
    return instance;
  }

  /**
   * Sets five members through EscortTripComponentMembersInjector, which uses set-prefixed methods,
   * including the Application from a direct AppModule call.
   */
  private EscortSignInChecker injectMarshalManager(EscortSignInChecker instance) {
    EscortTripComponentMembersInjector.setFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    EscortTripComponentMembersInjector.setTripDisplayManager(instance, tripDisplayManagerProvider.get());
    EscortTripComponentMembersInjector.setStateManager(instance, getApplicationStateManagerProvider.get());
    EscortTripComponentMembersInjector.setHealthMonitor(instance, getHealthLogManagerProvider.get());
    EscortTripComponentMembersInjector.setApplication(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    return instance;
  }

  /**
   * Gets the same four singletons as EscortSignInChecker but no Application.
   */
  private EscortDecider injectMarshalManagerStatusCalculator(EscortDecider instance) {
    EscortDeciderMembersInjector.setStateManager(instance, getApplicationStateManagerProvider.get());
    EscortDeciderMembersInjector.setHealthMonitor(instance, getHealthLogManagerProvider.get());
    EscortDeciderMembersInjector.setFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    EscortDeciderMembersInjector.setTripDisplayManager(instance, tripDisplayManagerProvider.get());
    return instance;
  }

  /**
   * Sets fifteen members on the Application object itself, including the AppSettings and
   * PowerStateHandler singletons; it gets no LogManager from this component.
   */
  private MyApplication injectMyApplication(MyApplication instance) {
    MyApplicationInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    MyApplicationInjector.injectTripDisplayManager(instance, tripDisplayManagerProvider.get());
    MyApplicationInjector.injectFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    MyApplicationInjector.injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    MyApplicationInjector.injectDataPacketsManager(instance, dataPacketsManagerProvider.get());
    MyApplicationInjector.injectTextToSpeechConvertor(instance, getTextToSpeechProvider.get());
    MyApplicationInjector.injectDutyManager(instance, dutyManagerProvider.get());
    MyApplicationInjector.injectPowerStateHandler(instance, powerStateHandlerProvider.get());
    MyApplicationInjector.injectGeoFenceManager(instance, getGeoFenceManagerProvider.get());
    MyApplicationInjector.injectApplicationStateManager(instance, getApplicationStateManagerProvider.get());
    MyApplicationInjector.injectAppSettings(instance, mainHandlerProvider.get());
    MyApplicationInjector.injectSMSSender(instance, getSmsSenderProvider.get());
    MyApplicationInjector.injectEmergencyHandler(instance, emergencyHandlerProvider.get());
    MyApplicationInjector.injectLocationHandler(instance, getGPSLocationManagerProvider.get());
    MyApplicationInjector.injectSocketClusterManager(instance, getSocketClusterManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the shutdown notifier.
   */
  private OnBootReceiver injectOnBootReceiver(OnBootReceiver instance) {
    OnBootReceiverInjector.injectDeviceShutDownNotifier(instance, deviceShutDownNotifierProvider.get());
    return instance;
  }

  /**
   * Sets logging, health and state members through RowClickHandlerInjector.
   */
  private DialogView injectOnEmployeeNameClick(DialogView instance) {
    RowClickHandlerInjector.injectLogManager(instance, getLogManagerProvider.get());
    RowClickHandlerInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    RowClickHandlerInjector.injectApplicationStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * The trip helper is the AppSettings singleton.
   */
  private OverlayService injectOverlayService(OverlayService instance) {
    OverlayServiceInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    OverlayServiceInjector.injectTripHelper(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * Sets only logging, health and state members.
   */
  private PassengerSafetyManager injectPassengerSafetyManager(PassengerSafetyManager instance) {
    PassengerSafetyManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    PassengerSafetyManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    PassengerSafetyManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * The application context comes from a direct AppModule call; the other three members are cached
   * singletons.
   */
  private PowerManager injectPowerManager(PowerManager instance) {
    PowerManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    PowerManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    PowerManager_MembersInjector.injectMHealthMonitor(instance, getHealthLogManagerProvider.get());
    PowerManager_MembersInjector.injectApplicationContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    return instance;
  }

  /**
   * Calls provideApplication twice, once for appContext and once for application. Both hold the
   * same object only if AppModule returns one object per call.
   */
  private ProvisioningActivity injectProvisioningActivity(ProvisioningActivity instance) {
    ProvisioningActivityInjector.injectDevPropManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    ProvisioningActivityInjector.injectAppUtils(instance, appUtilsProvider.get());
    ProvisioningActivityInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    ProvisioningActivityInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    ProvisioningActivityInjector.injectGson(instance, getGsonProvider.get());
    ProvisioningActivityInjector.injectApplication(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    ProvisioningActivityInjector.injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    ProvisioningActivityInjector.injectMainHandler(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * The shared-prefs manager and the Application come from direct module calls; the rest are
   * cached singletons.
   */
  private ProvisioningService injectProvisioningService(ProvisioningService instance) {
    ProvisioningServiceInjector.injectLogManager(instance, getLogManagerProvider.get());
    ProvisioningServiceInjector.injectSharedPrefsManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    ProvisioningServiceInjector.injectGson(instance, getGsonProvider.get());
    ProvisioningServiceInjector.injectApplication(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    ProvisioningServiceInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    ProvisioningServiceInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    return instance;
  }

  /**
   * Its main handler is the AppSettings singleton, so responses it handles can reach the shared
   * settings object.
   */
  private ResponseListener injectResponseListener(ResponseListener instance) {
    ResponseListener_MembersInjector.injectMHealthMonitor(instance, getHealthLogManagerProvider.get());
    ResponseListener_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    ResponseListener_MembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    ResponseListener_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    return instance;
  }

  /**
   * Receives the AppSettings singleton, which in turn holds the SMSCommunicationManager singleton;
   * the object passed here can be a different SMSCommunicationManager from that one.
   */
  private SMSCommunicationManager injectSMSCommunicationManager(SMSCommunicationManager instance) {
    SMSCommunicationManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    SMSCommunicationManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    SMSCommunicationManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    SMSCommunicationManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    SMSCommunicationManager_MembersInjector.injectDeviceShutDownNotifier(instance, deviceShutDownNotifierProvider.get());
    SMSCommunicationManager_MembersInjector.injectAppSettings(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * Sets only a logger, the file manager and AppUtils; no HealthMonitor is assigned.
   */
  private SMSRequestStorageHelper injectSMSRequestStorageHelper(SMSRequestStorageHelper instance) {
    SMSRequestStorageHelper_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    SMSRequestStorageHelper_MembersInjector.injectMFileManager(instance, getFileManagerProvider.get());
    SMSRequestStorageHelper_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    return instance;
  }

  /**
   * The shared-prefs manager here comes from a direct DataModule call, separate from the cached
   * providers.
   */
  private SMSSender injectSMSSender(SMSSender instance) {
    SMSSender_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    SMSSender_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    SMSSender_MembersInjector.injectMHealthMonitor(instance, getHealthLogManagerProvider.get());
    SMSSender_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    SMSSender_MembersInjector.injectAppPropManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    return instance;
  }

  /**
   * Sets logging, health, file and AppUtils members.
   */
  private SMSStorageHelper injectSMSStorageHelper(SMSStorageHelper instance) {
    SMSStorageHelper_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    SMSStorageHelper_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    SMSStorageHelper_MembersInjector.injectFileManager(instance, getFileManagerProvider.get());
    SMSStorageHelper_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    return instance;
  }

  /**
   * Sets four members but no logger.
   */
  private ServerCallManager injectServerCallManager(ServerCallManager instance) {
    ServerCallManager_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    ServerCallManager_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    ServerCallManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    ServerCallManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Sets six members, including the shutdown notifier, so stored command responses can react to
   * device shutdown.
   */
  private CommandResponseStore injectServerCommandResponseHelper(
      CommandResponseStore instance) {
    CommandResponseStoreInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    CommandResponseStoreInjector.injectGson(instance, getGsonProvider.get());
    CommandResponseStoreInjector.injectFileOperations(instance, getFileManagerProvider.get());
    CommandResponseStoreInjector.injectAppUtils(instance, appUtilsProvider.get());
    CommandResponseStoreInjector.injectLogManager(instance, getLogManagerProvider.get());
    CommandResponseStoreInjector.injectShutDownNotifier(instance, deviceShutDownNotifierProvider.get());
    return instance;
  }

  /**
   * Sets the web front end and state singletons plus the Application.
   */
  private ServerNotifier injectServerNotifier(ServerNotifier instance) {
    ServerNotifier_MembersInjector.injectMWebRequestManager(instance, webFrontEndManagerProvider.get());
    ServerNotifier_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    ServerNotifier_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Sets only STW_Gson. The shared-prefs managers handed to other helpers come straight from
   * DataModule and this component does not pass them through this method.
   */
  private SharedPrefsManager injectSharedPrefsManager(SharedPrefsManager instance) {
    SharedPrefsManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    return instance;
  }

  /**
   * The member named trip repository receives the AppSettings singleton.
   */
  private PassengerSignIn injectSignInViewModel(PassengerSignIn instance) {
    PassengerSignInMembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    PassengerSignInMembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    PassengerSignInMembersInjector.injectTripDisplayManager(instance, tripDisplayManagerProvider.get());
    PassengerSignInMembersInjector.injectLogManager(instance, getLogManagerProvider.get());
    PassengerSignInMembersInjector.injectFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    PassengerSignInMembersInjector.injectTripRepository(instance, mainHandlerProvider.get());
    return instance;
  }

  /**
   * Sets only a logger and the state manager on the object passed in, which can differ from the
   * getSocketClusterManagerProvider singleton.
   */
  private SocketClusterManager injectSocketClusterManager(SocketClusterManager instance) {
    SocketClusterManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    SocketClusterManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Sets seven members, with speech and web request singletons for reporting speeding alerts.
   */
  private SpeedingAlertManager injectSpeedingAlertManager(SpeedingAlertManager instance) {
    SpeedingAlertManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    SpeedingAlertManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    SpeedingAlertManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    SpeedingAlertManager_MembersInjector.injectSpeechManager(instance, getTextToSpeechProvider.get());
    SpeedingAlertManager_MembersInjector.injectWebRequestManager(instance, webFrontEndManagerProvider.get());
    SpeedingAlertManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    SpeedingAlertManager_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    return instance;
  }

  /**
   * The shared-prefs manager comes from a direct DataModule call; the other four members are
   * cached singletons.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivityInjector.injectApplicationStateManager(instance, getApplicationStateManagerProvider.get());
    SplashActivityInjector.injectLogManager(instance, getLogManagerProvider.get());
    SplashActivityInjector.injectLocationHandler(instance, getGPSLocationManagerProvider.get());
    SplashActivityInjector.injectAppUtils(instance, appUtilsProvider.get());
    SplashActivityInjector.injectSharedPrefsManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    return instance;
  }

  /**
   * Fills in the TextToSpeechConvertor object passed in, which can differ from the
   * getTextToSpeechProvider singleton.
   */
  private TextToSpeechConvertor injectTextToSpeechConvertor(TextToSpeechConvertor instance) {
    TextToSpeechConvertor_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    TextToSpeechConvertor_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    TextToSpeechConvertor_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    TextToSpeechConvertor_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    TextToSpeechConvertor_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    return instance;
  }

  /**
   * Sets eight members, among them the AppSettings and SMS communication singletons.
   */
  private TransactionSMSReceiver injectTransactionSMSReceiver(TransactionSMSReceiver instance) {
    TransactionSMSReceiver_MembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    TransactionSMSReceiver_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    TransactionSMSReceiver_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    TransactionSMSReceiver_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    TransactionSMSReceiver_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    TransactionSMSReceiver_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    TransactionSMSReceiver_MembersInjector.injectTextToSpeechConvertor(instance, getTextToSpeechProvider.get());
    TransactionSMSReceiver_MembersInjector.injectSmsCommunicationManager(instance, getSmsCommManagerProvider.get());
    return instance;
  }

  /**
   * Sets eleven members. It receives the WebFrontEndManager singleton, and
   * injectWebFrontEndManager gives that manager the TripDisplayManager singleton, so the two can
   * reach each other.
   */
  private TripDisplayManager injectTripDisplayManager(TripDisplayManager instance) {
    TripDisplayManager_MembersInjector.injectMHealthMonitor(instance, getHealthLogManagerProvider.get());
    TripDisplayManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    TripDisplayManager_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    TripDisplayManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    TripDisplayManager_MembersInjector.injectFileManager(instance, getFileManagerProvider.get());
    TripDisplayManager_MembersInjector.injectDeviceShutdownNotifier(instance, deviceShutDownNotifierProvider.get());
    TripDisplayManager_MembersInjector.injectTextToSpeechConvertor(instance, getTextToSpeechProvider.get());
    TripDisplayManager_MembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    TripDisplayManager_MembersInjector.injectMWebRequestManager(instance, webFrontEndManagerProvider.get());
    TripDisplayManager_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    TripDisplayManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    return instance;
  }

  /**
   * Its event sender is the AppSettings singleton and its location handler the shared
   * LocationHandler.
   */
  private TripDestinationTracker injectTripEndListener(TripDestinationTracker instance) {
    TripDestinationTrackerInjector.setEventSender(instance, mainHandlerProvider.get());
    TripDestinationTrackerInjector.setHealthMonitor(instance, getHealthLogManagerProvider.get());
    TripDestinationTrackerInjector.setApp(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    TripDestinationTrackerInjector.setLogManager(instance, getLogManagerProvider.get());
    TripDestinationTrackerInjector.setStateManager(instance, getApplicationStateManagerProvider.get());
    TripDestinationTrackerInjector.setLocationHandler(instance, getGPSLocationManagerProvider.get());
    return instance;
  }

  /**
   * Sets thirteen members, two of them from direct module calls (shared-prefs manager and
   * Application) and the rest from cached providers.
   */
  private TripManager injectTripManager(TripManager instance) {
    TripManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    TripManager_MembersInjector.injectDevPropManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    TripManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    TripManager_MembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    TripManager_MembersInjector.injectFileManager(instance, getFileManagerProvider.get());
    TripManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    TripManager_MembersInjector.injectDeviceShutdownNotifier(instance, deviceShutDownNotifierProvider.get());
    TripManager_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    TripManager_MembersInjector.injectTextToSpeechConvertor(instance, getTextToSpeechProvider.get());
    TripManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    TripManager_MembersInjector.injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    TripManager_MembersInjector.injectMyApplication(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    TripManager_MembersInjector.injectGpsLocationManager(instance, getGPSLocationManagerProvider.get());
    return instance;
  }

  /**
   * Gets both the SMS and web request singletons alongside logger, state, STW_Gson and health
   * members.
   */
  private TripNotificationManager injectTripNotificationManager(TripNotificationManager instance) {
    TripNotificationManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    TripNotificationManager_MembersInjector.injectSmsRequestManager(instance, getSmsCommManagerProvider.get());
    TripNotificationManager_MembersInjector.injectMWebRequestManager(instance, webFrontEndManagerProvider.get());
    TripNotificationManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    TripNotificationManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    TripNotificationManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    return instance;
  }

  /**
   * Sets eight members; the main handler is the AppSettings singleton.
   */
  private LogLevel injectTripViewModel(LogLevel instance) {
    TripViewModelMembersInjector.injectDutyManager(instance, dutyManagerProvider.get());
    TripViewModelMembersInjector.injectFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    TripViewModelMembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    TripViewModelMembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    TripViewModelMembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    TripViewModelMembersInjector.injectLogManager(instance, getLogManagerProvider.get());
    TripViewModelMembersInjector.injectTripDisplayManager(instance, tripDisplayManagerProvider.get());
    TripViewModelMembersInjector.injectGson(instance, getGsonProvider.get());
    return instance;
  }

  /**
   * DutyViewModel gets the same members as the trip view model; the AppSettings singleton is its
   * duty event reporter.
   */
  private DutyViewModel injectDutyViewModel(DutyViewModel instance) {
    DutyViewModelInjector.injectDutyManager(instance, dutyManagerProvider.get());
    DutyViewModelInjector.injectFunctionalityManager(instance, getFunctionalityManagerProvider.get());
    DutyViewModelInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    DutyViewModelInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    DutyViewModelInjector.injectDutyEventReporter(instance, mainHandlerProvider.get());
    DutyViewModelInjector.injectLogManager(instance, getLogManagerProvider.get());
    DutyViewModelInjector.injectTripDisplayManager(instance, tripDisplayManagerProvider.get());
    DutyViewModelInjector.injectGson(instance, getGsonProvider.get());
    return instance;
  }

  /**
   * Sets only the state manager.
   */
  private VehicleComplianceFragment injectVehicleComplianceFragment(
      VehicleComplianceFragment instance) {
    VehicleComplianceFragmentMembersInjector.injectApplicationStateManager(instance, getApplicationStateManagerProvider.get());
    return instance;
  }

  /**
   * Sets eight members, including the shutdown notifier, the web request singleton and the file
   * manager.
   */
  private VehicleStoppageAlertManager injectVehicleStoppageAlertManager(
      VehicleStoppageAlertManager instance) {
    VehicleStoppageAlertManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    VehicleStoppageAlertManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    VehicleStoppageAlertManager_MembersInjector.injectDeviceShutdownNotifier(instance, deviceShutDownNotifierProvider.get());
    VehicleStoppageAlertManager_MembersInjector.injectAppContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    VehicleStoppageAlertManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    VehicleStoppageAlertManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    VehicleStoppageAlertManager_MembersInjector.injectWebRequestManager(instance, webFrontEndManagerProvider.get());
    VehicleStoppageAlertManager_MembersInjector.injectFileManager(instance, getFileManagerProvider.get());
    return instance;
  }

  /**
   * Sets eleven members. AppSettings is assigned twice, as main handler and as data handler, and
   * both hold the same singleton.
   */
  private WebFrontEndManager injectWebFrontEndManager(WebFrontEndManager instance) {
    WebFrontEndManager_MembersInjector.injectLogger(instance, getLogManagerProvider.get());
    WebFrontEndManager_MembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    WebFrontEndManager_MembersInjector.injectAppPropManager(instance, SharedPrefsManagerFactory.provideSharedPrefsManager(dataModule));
    WebFrontEndManager_MembersInjector.injectMGSON(instance, getGsonProvider.get());
    WebFrontEndManager_MembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    WebFrontEndManager_MembersInjector.injectMainHandler(instance, mainHandlerProvider.get());
    WebFrontEndManager_MembersInjector.injectApplicationContext(instance, AppModule_ApplicationFactory.provideApplication(utilsModule));
    WebFrontEndManager_MembersInjector.injectAppUtils(instance, appUtilsProvider.get());
    WebFrontEndManager_MembersInjector.injectDataHandler(instance, mainHandlerProvider.get());
    WebFrontEndManager_MembersInjector.injectTripDisplayManager(instance, tripDisplayManagerProvider.get());
    WebFrontEndManager_MembersInjector.injectDutyManager(instance, dutyManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the state manager and the HealthMonitor.
   */
  private GallevoManager injectGallevoManager(GallevoManager instance) {
    GallevoMembersInjector.injectAppStateManager(instance, getApplicationStateManagerProvider.get());
    GallevoMembersInjector.injectHealthMonitor(instance, getHealthLogManagerProvider.get());
    return instance;
  }

  /**
   * Mutable and not synchronized; each setter returns this so calls can be chained before build().
   * Setters reject null through checkNotNull, which throws NullPointerException before the field
   * is assigned, so a failed call leaves the earlier value in place.
   */
  public static final class Builder {
    /**
     * Required: build() fails without it, as it does for networkingModule. The other four modules
     * fall back to no-argument instances.
     */
    private AppModule utilsModule;

    private ServiceModule networkingModule;

    private DataModule dataModule;

    private LocationModule locationModule;

    private MonitoringModule monitoringModule;

    private DutyModule dutyModule;

    private Builder() {
    }

    /**
     * Fills in defaults and checks the required modules, then builds a new component. Example:
     * builder().utilsModule(a).networkingModule(n).build() gives a component with new DataModule,
     * LocationModule, MonitoringModule and DutyModule objects. Calling build() again on the same
     * Builder reuses those defaults and a, n, because the defaults were written into the builder's
     * fields, but it creates a fresh set of DoubleCheck providers.
     */
    public BYODComponent build() {
      // The default is stored in the builder field rather than a local variable, so later builds
      // reuse the same DataModule object.
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      // Throws IllegalStateException when utilsModule or networkingModule was never set.
      // dataModule is defaulted before these checks run, so a build that fails here still leaves
      // it assigned, while the location, monitoring and duty modules stay null.
      Preconditions.checkBuilderRequirement(utilsModule, AppModule.class);
      Preconditions.checkBuilderRequirement(networkingModule, ServiceModule.class);
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      if (monitoringModule == null) {
        this.monitoringModule = new MonitoringModule();
      }
      if (dutyModule == null) {
        this.dutyModule = new DutyModule();
      }
      return new DaggerBYODComponent(dataModule, utilsModule, networkingModule, locationModule, monitoringModule, dutyModule);
    }

    /**
     * A later call replaces the earlier value, so the last module set before build() wins.
     */
    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder dutyModule(DutyModule dutyModule) {
      this.dutyModule = Preconditions.checkNotNull(dutyModule);
      return this;
    }

    public Builder locationModule(LocationModule locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }

    public Builder monitoringModule(MonitoringModule monitoringModule) {
      this.monitoringModule = Preconditions.checkNotNull(monitoringModule);
      return this;
    }

    /**
     * Supplies the ServiceModule that the web front end, SMS, socket cluster and executor
     * providers are built from; build() fails if this is never called.
     */
    public Builder networkingModule(ServiceModule networkingModule) {
      this.networkingModule = Preconditions.checkNotNull(networkingModule);
      return this;
    }

    /**
     * Supplies the AppModule that most providers and every direct Application lookup depend on;
     * build() fails if this is never called.
     */
    public Builder utilsModule(AppModule utilsModule) {
      this.utilsModule = Preconditions.checkNotNull(utilsModule);
      return this;
    }
  }
}
