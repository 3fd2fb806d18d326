/*
 * Declares the members-injection entry points for the driver app: one inject overload per target
 * class, covering activities, adapters, data-model managers, fragments, the application and its
 * modules, receivers, services, SMS and web helpers, and classes from outside this package.
 * Callers hand an already built object to the matching overload, and the implementing object fills
 * that object's dependencies. Java chooses the overload at compile time from the argument's
 * declared type, so a target must be passed through a variable of its own class for its own
 * overload to run.
 */
package com.rallevik.driver.lite.utils;

import com.rallevik.driver.lite.activities.AboutPhoneActivity;
import com.rallevik.driver.lite.activities.DataPendingActivity;
import com.rallevik.driver.lite.activities.DataSyncActivity;
import com.rallevik.driver.lite.activities.LanguagePickerActivity;
import com.rallevik.driver.lite.activities.ProvisioningActivity;
import com.rallevik.driver.lite.activities.RegistrationActivity;
import com.rallevik.driver.lite.activities.SplashActivity;
import com.rallevik.driver.lite.activities.CommonActivity;
import com.rallevik.driver.lite.adapters.EmployeeListAdapter;
import com.rallevik.driver.lite.adapters.PassengerExpandableAdapter;
import com.rallevik.driver.lite.datamodels.AdhocSequencingManager;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.CPULockManager;
import com.rallevik.driver.lite.datamodels.DriverDevice;
import com.rallevik.driver.lite.datamodels.Emergency.EmergencyCommManager;
import com.rallevik.driver.lite.datamodels.Emergency.EmergencyManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.GeoFenceManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.PassengerSafetyManager;
import com.rallevik.driver.lite.datamodels.PowerManager;
import com.rallevik.driver.lite.datamodels.ServerCallManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.datamodels.SocketClusterManager;
import com.rallevik.driver.lite.datamodels.SpeedingAlertManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.datamodels.TripManager;
import com.rallevik.driver.lite.datamodels.TripNotificationManager;
import com.rallevik.driver.lite.datamodels.VehicleStoppageAlertManager;
import com.rallevik.driver.lite.fragment.DriverComplianceFragment;
import com.rallevik.driver.lite.fragment.VehicleComplianceFragment;
import com.rallevik.driver.lite.fragment.DriverBaseFragment;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.modules.DataModule;
import com.rallevik.driver.lite.modules.AppModule;
import com.rallevik.driver.lite.receivers.MISGallevoBroadcastReceiver;
import com.rallevik.driver.lite.receivers.OnBootReceiver;
import com.rallevik.driver.lite.services.KmlFileDownloadService;
import com.rallevik.driver.lite.services.LocationUpdateService;
import com.rallevik.driver.lite.services.OverlayService;
import com.rallevik.driver.lite.services.ProvisioningService;
import com.rallevik.driver.lite.ui.signinflow.DialogView;
import com.rallevik.driver.lite.utils.sms.CompositeRequestCreator;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.sms.SMSRequestStorageHelper;
import com.rallevik.driver.lite.utils.sms.SMSSender;
import com.rallevik.driver.lite.utils.sms.SMSStorageHelper;
import com.rallevik.driver.lite.utils.sms.TransactionSMSReceiver;
import com.rallevik.driver.lite.utils.web.ResponseListener;
import com.rallevik.driver.lite.utils.web.ServerNotifier;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import app.injection.ConnectionHandler;
import app.injection.SessionHandler;
import app.injection.PropertyManager;
import app.injection.EmergencyHandler;
import app.injection.PowerStateHandler;
import app.injection.IotEventHandler;
import app.injection.AppSettings;
import app.services.CommandResponseStore;
import app.tracking.DistanceReceiver;
import app.tracking.TripDestinationTracker;
import app.tracking.MilestoneReceiver;
import app.bluetooth.EscortDecider;
import app.bluetooth.EscortSignInChecker;
import app.bluetooth.GallevoManager;
import app.trip.PassengerSignIn;
import app.trip.LogLevel;
import app.trip.DutyViewModel;
import app.injection.DataSendingHandler;
import app.injection.IotDataSendingHandler;

public interface BYODComponent {
    /**
     * Android creates activities itself through a no-argument constructor, so their dependencies
     * cannot arrive through the constructor. Each activity is handed to its overload after
     * creation, and any field filled here keeps its Java default, such as null, until that call
     * returns.
     */
    void inject(AboutPhoneActivity activity);

    void inject(DataPendingActivity activity);

    void inject(DataSyncActivity activity);

    void inject(LanguagePickerActivity languagePickerActivity);

    void inject(ProvisioningActivity activity);

    void inject(RegistrationActivity registrationActivity);

    void inject(SplashActivity splashActivity);

    void inject(CommonActivity commonActivity);

    /**
     * Each overload works only on the one object passed, so an adapter built inside an injected
     * activity still needs its own call before its fields are filled.
     */
    void inject(EmployeeListAdapter employeeListAdapter);

    void inject(PassengerExpandableAdapter passengerExpandableAdapter);

    /**
     * The data-model managers from here to the vehicle stoppage overload are targets too, so a
     * manager built with new, as SharedPrefsManager is in ControllerUtil, can still receive its
     * fields after construction.
     */
    void inject(AdhocSequencingManager adhocSequencingManager);

    void inject(ApplicationStateManager applicationStateManager);

    void inject(CPULockManager cpuLockManager);

    /**
     * ClickToCallManager and the other data-model classes written with their full package path are
     * not among the imports, so the full name is what ties each of these overloads to the right
     * type.
     */
    void inject(com.rallevik.driver.lite.datamodels.ClickToCallManager clickToCallManager);

    void inject(com.rallevik.driver.lite.datamodels.CommandListManager commandListManager);

    void inject(com.rallevik.driver.lite.datamodels.ComplianceDataFetcher complianceDataFetcher);

    void inject(com.rallevik.driver.lite.datamodels.DataPacketsManager dataPacketsManager);

    void inject(com.rallevik.driver.lite.datamodels.DeviceEventSender deviceRequestProcessor);

    void inject(DriverDevice driverDevice);

    void inject(com.rallevik.driver.lite.datamodels.DutyManager dutyManager);

    void inject(com.rallevik.driver.lite.datamodels.DutyNotificationManager dutyNotificationManager);

    void inject(EmergencyCommManager breakdownOrEmergencyManager);

    void inject(EmergencyManager emergencyManager);

    void inject(com.rallevik.driver.lite.datamodels.FileOperationsManager fileOperationsManager);

    void inject(FunctionalityManager functionalityManager);

    void inject(GeoFenceManager geoFenceManager);

    void inject(com.rallevik.driver.lite.datamodels.HardwareManager hardwareManager);

    void inject(com.rallevik.driver.lite.datamodels.IndividualFenceManager individualFenceManager);

    void inject(com.rallevik.driver.lite.datamodels.LegStateManager legStateManager);

    void inject(LocationHandler locationHandler);

    void inject(PassengerSafetyManager passengerSafetyManager);

    void inject(PowerManager powerManager);

    void inject(ServerCallManager serverCallManager);

    void inject(SharedPrefsManager sharedPrefsManager);

    void inject(SocketClusterManager socketClusterManager);

    void inject(SpeedingAlertManager speedingAlertManager);

    void inject(TripDisplayManager tripDisplayManager);

    void inject(TripManager tripManager);

    void inject(TripNotificationManager tripNotificationManager);

    void inject(VehicleStoppageAlertManager vehicleStoppageAlertManager);

    /**
     * Fragments are also recreated by Android through a no-argument constructor, so they are
     * injected after construction as well. The DriverBaseFragment overload is the one chosen
     * whenever a fragment is passed through a variable of that type.
     */
    void inject(DriverComplianceFragment driverComplianceFragment);

    void inject(VehicleComplianceFragment vehicleComplianceFragment);

    void inject(DriverBaseFragment driverBaseFragment);

    /**
     * The application object and the two module classes are injection targets themselves, so their
     * own fields also come from this component.
     */
    void inject(MyApplication myApplication);

    void inject(DataModule dataModule);

    void inject(AppModule appModule);

    /**
     * Broadcast receivers and services are constructed by the Android system, not by their users,
     * so these overloads are how they get dependencies. A manifest-declared receiver is a new
     * object for each broadcast, so it needs the call every time.
     */
    void inject(MISGallevoBroadcastReceiver misGallevoBroadcastReceiver);

    void inject(OnBootReceiver onBootReceiver);

    void inject(KmlFileDownloadService kmlFileDownloadService);

    void inject(LocationUpdateService locationUpdateService);

    void inject(OverlayService overlayService);

    void inject(ProvisioningService provisioningService);

    void inject(DialogView dialogView);

    /**
     * AppUtils, HealthMonitor and TextToSpeechConvertor sit in this same package, which is why
     * they resolve without an import.
     */
    void inject(AppUtils appUtils);

    void inject(HealthMonitor healthMonitor);

    void inject(TextToSpeechConvertor textToSpeechConvertor);

    /**
     * SMSCommunicationManager, injected here, is also the object GeoFenceNotifier receives through
     * its constructor; GeoFenceNotifier itself has no overload in this component.
     */
    void inject(CompositeRequestCreator compositeRequestCreator);

    void inject(SMSCommunicationManager smsRequestManager);

    void inject(SMSRequestStorageHelper storageHelper);

    void inject(SMSSender smsSender);

    void inject(SMSStorageHelper smsStorageHelper);

    void inject(TransactionSMSReceiver transactionSMSReceiver);

    void inject(ResponseListener responseListener);

    void inject(ServerNotifier serverNotifier);

    void inject(WebFrontEndManager webFrontEndManager);

    /**
     * Classes outside the com.rallevik package can also be injected through this same component.
     */
    void inject(ConnectionHandler connectionHandler);

    /**
     * A call compiles only if an overload exists for the argument's class or one of its
     * supertypes, so a new class that needs injection must be given its own overload here first.
     */
    void inject(SessionHandler sessionHandler);

    void inject(PropertyManager propertyManager);

    void inject(EmergencyHandler emergencyHandler);

    void inject(PowerStateHandler powerStateHandler);

    void inject(IotEventHandler iotEventHandler);

    void inject(AppSettings appSettings);

    void inject(CommandResponseStore commandResponseStore);

    void inject(DistanceReceiver distanceReceiver);

    void inject(MilestoneReceiver milestoneReceiver);

    void inject(TripDestinationTracker tripDestinationTracker);

    /**
     * Each bluetooth, trip and data-sending type below is filled only when that exact object is
     * passed; no overload covers a whole package.
     */
    void inject(EscortSignInChecker escortSignInChecker);

    void inject(EscortDecider escortDecider);

    void inject(GallevoManager gallevoManager);

    void inject(PassengerSignIn passengerSignIn);

    void inject(LogLevel logLevel);

    void inject(DutyViewModel dutyViewModel);

    void inject(DataSendingHandler dataSendingHandler);

    void inject(IotDataSendingHandler iotDataSendingHandler);
}
