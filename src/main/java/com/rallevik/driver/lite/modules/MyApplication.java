/*
 * Bootstraps the app process. onCreate stores the application context in a static field, registers
 * this object for activity lifecycle callbacks and calls initDependencies, which sets up crash
 * reporting, the stored IMEI, fonts and an optional reload receiver, then builds the Dagger
 * component and injects the manager fields. When a current BUID is stored, initManagers starts
 * those managers in a fixed order and opens the AWS IoT MQTT connection on a background task. The
 * lifecycle callbacks count started activities, stopping the overlay service while the app is on
 * screen and starting it when the app leaves.
 */
package com.rallevik.driver.lite.modules;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatDelegate;

import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.client.AWSIotDevice;
import com.amazonaws.services.iot.client.AWSIotMqttClient;
import com.amazonaws.services.iot.client.AWSIotQos;
import com.crashlytics.android.Crashlytics;
import com.moengage.core.MoEngage;
import com.rallevik.driver.lite.services.LocationUpdateService;
import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.SplashActivity;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.DriverDevice;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.GeoFenceManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.datamodels.SocketClusterManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.BYODComponent;
import com.rallevik.driver.lite.utils.DaggerBYODComponent;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LocaleHelper;
import com.rallevik.driver.lite.utils.ServiceFactory;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.driver.lite.utils.TypefaceUtil;
import com.rallevik.driver.lite.utils.sms.SMSSender;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import app.injection.DataSendingHandler;
import app.injection.IotDataSendingHandler;
import app.injection.AppSettings;
import app.injection.EmergencyHandler;
import app.injection.PowerStateHandler;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class MyApplication extends androidx.multidex.MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate; the static launcher checks, initDeviceImei and the IoT task read it, so
     * none of them may run before onCreate.
     */
    public static Context appContext;

    static {
        // Runs once when the class loads, before any activity inflates, so vector drawables can be
        // used from resources throughout the app.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // The system property "iot.endpoint" points the IoT client at another broker (e.g. this machine).
    public static String iotEndpoint = System.getProperty("iot.endpoint", "IOT_ENDPOINT_ID.iot.ap-southeast-1.amazonaws.com");
    /**
     * Replaced on every connection attempt by IotConnectTask, which first disconnects the previous
     * client; null until the first attempt.
     */
    public AWSIotMqttClient iotClient;
    /**
     * Static so that getComponent works from anywhere; it stays null until initDependencies builds
     * it.
     */
    private static BYODComponent byodComponent;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means no activity of
     * the app is visible.
     */
    private int startedActivityCount = 0;
    /**
     * Updated only in onActivityStopped, so it carries the stopping activity's
     * configuration-change state into the next onActivityStarted.
     */
    private boolean changingConfigurations = false;
    private String lifecycleTag = "ActivityLifecycleCallbacks";

    /**
     * The manager fields below are filled by byodComponent.inject(this) in initDependencies and
     * are null before that call.
     */
    HealthMonitor healthMonitor;
    TripDisplayManager tripDisplayManager;
    FunctionalityManager functionalityManager;
    WebFrontEndManager webFrontEndManager;
    DataPacketsManager dataPacketsManager;
    TextToSpeechConvertor textToSpeechConvertor;
    DutyManager dutyManager;
    PowerStateHandler powerStateHandler;
    GeoFenceManager geoFenceManager;
    ApplicationStateManager applicationStateManager;
    AppSettings appSettings;
    SMSSender smsSender;
    EmergencyHandler emergencyHandler;
    LocationHandler locationHandler;
    SocketClusterManager socketClusterManager;

    public MyApplication() {
        super();
    }

    public static BYODComponent getComponent() {
        return byodComponent;
    }

    public Context getAppContext() {
        return this.getApplicationContext();
    }

    /**
     * Read by isLauncherHomeInstalledCached, which returns this value directly when it is
     * non-null.
     */
    private static Boolean homeAppInstalledCache;

    /**
     * Returns filesDir/smsData, creating that single directory level if it is missing; the result
     * is passed to ServiceModule when the component is built.
     */
    private File getSmsDataDirectory() {
        File smsDirectory = new File(getFilesDir(), "smsData");
        if (!smsDirectory.exists()) {
            smsDirectory.mkdir();
        }
        return smsDirectory;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper before the application uses it, so resources
        // resolve with the locale LocaleHelper picks.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    private void initMoEngage() {
        MoEngage.b builder = new MoEngage.b(MyApplication.this, "MOENGAGE_APP_ID");
        builder.b(R.mipmap.ic_launcher_round);
        builder.a(R.mipmap.ic_launcher_round);

        MoEngage moEngage = builder.a();
        MoEngage.a(moEngage);
    }

    // True when the dedicated launcher package is registered as a home activity.
    public static boolean isLauncherHomeInstalled() {
        // Asks the package manager for every activity that handles the HOME intent and returns
        // true on the first one from the launcher package. Entries without activityInfo are
        // skipped, and an empty list gives false.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        final List<ResolveInfo> matches = appContext.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo match : matches) {
            if (match.activityInfo != null) {
                if ("pathik.stw.home".equals(match.activityInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Same check as above, but returns the cached value when one is present.
    public static boolean isLauncherHomeInstalledCached() {
        // While the cache is null, this repeats the live query of isLauncherHomeInstalled;
        // otherwise it returns the cached answer without querying.
        if (homeAppInstalledCache == null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            final List<ResolveInfo> matches = appContext.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo match : matches) {
                if (match.activityInfo != null) {
                    if ("pathik.stw.home".equals(match.activityInfo.packageName)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return homeAppInstalledCache;
        }
    }

    // True when the launcher package is installed and is the device owner.
    public static boolean isLauncherDeviceOwner() {
        // Both conditions are required: if the launcher package is not installed, or no
        // DevicePolicyManager is available, the result is false without asking about device
        // ownership.
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (AppUtils.isAppInstalled(appContext, "pathik.stw.home")) {
            return devicePolicyManager != null && devicePolicyManager.isDeviceOwnerApp("pathik.stw.home");
        } else {
            return false;
        }
    }

    /**
     * Relaunches SplashActivity from the application whenever the reload action is broadcast.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("KEY_EVENT", "Device is Acme procured, launching application");
            Intent launchIntent = new Intent(context, SplashActivity.class);
            launchIntent.setFlags(272662528);
            MyApplication.this.startActivity(launchIntent);
        }
    };

    private void registerReloadReceiver() {
        // The receiver is registered only where the launcher package is a home activity; on other
        // devices the reload action is ignored.
        if (!isLauncherHomeInstalled()) {
            Log.d("KEY_EVENT", "Device is not Acme procured, not Registering Receivers");
            return;
        }
        Log.d("KEY_EVENT", "Device is Acme procured, Registering Receivers");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.rallevik.driver.lite.reload_screen_immediately");
        registerReceiver(reloadReceiver, intentFilter);
    }

    private void initDeviceImei() {
        SharedPrefsManager sharedPrefsManager = new SharedPrefsManager();
        // Stores the first-slot IMEI only when none is saved yet, so a value, once written, is
        // kept across launches.
        if (TextUtils.isEmpty(sharedPrefsManager.getString(SharedPrefsManager.Key.DEVICE_IMEI))) {
            sharedPrefsManager.put(SharedPrefsManager.Key.DEVICE_IMEI, AppUtils.getFirstSlotImeiNumber(appContext));
        }
    }

    private void clearTripViewsCache(){
        String sBUrl = AppUtils.getStringFromSharedPrefs(this, "B_SERVER_URL", "AppProperties");
        // Deletes the cached trip views file only when a B_SERVER_URL is stored; any failure is
        // reported to Crashlytics and does not stop startup.
        if (sBUrl != null && !TextUtils.isEmpty(sBUrl)) {
            try {
                File tripFile = AppUtils.getTripViewsFile();
                if (tripFile.exists()) {
                    tripFile.delete();
                }
            } catch (Exception e) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }

    public void initDependencies() {
        // Starts Crashlytics through Fabric before the later steps that report exceptions to it.
        Fabric.with(this, new Crashlytics());
        initDeviceImei();
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Lato-Regular.ttf");
        TypefaceUtil.overrideFont(getApplicationContext(), "MONOSPACE", "fonts/Lato-Regular.ttf");
        registerReloadReceiver();
        clearTripViewsCache();
        // Builds the component from six modules. inject(this) below then fills the manager fields
        // that initManagers uses, so the component must exist before any manager starts.
        byodComponent = DaggerBYODComponent.builder()
                .dataModule(new DataModule())
                .locationModule(new LocationModule())
                .utilsModule(new AppModule(this))
                .networkingModule(new ServiceModule(new ServiceFactory("https://d.acme.example/cdc/").getBaseService(), getSmsDataDirectory()))
                .monitoringModule(new MonitoringModule())
                .dutyModule(new DutyModule())
                .build();
        byodComponent.inject(this);
        // Managers start only when a current BUID is stored. With an empty BUID the fields stay
        // injected but not initialised, and reloadForCurrentBuid can start them later.
        if(!TextUtils.isEmpty(new AppUtils().getCurrentBuid())) {
            applicationStateManager.setBuid(new AppUtils().getCurrentBuid());
            applicationStateManager.setAppVersion(AppUtils.getAppVersion());
            applicationStateManager.setImei(new AppUtils().getDeviceImei());
            initManagers();
        }
        new SharedPrefsManager(new AppUtils().getCurrentBuid());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initManagers() {
        // Order matters: appSettings.load comes before the managers that read settings, and
        // appSettings.apply comes after all of them.
        dataPacketsManager.init();
        // The queued packets leave while the app runs, not only from the data-pending screen.
        DataSendingHandler.getInstance();
        IotDataSendingHandler.getInstance();
        try {
            // A failure in webFrontEndManager.init is printed, and startup continues with the
            // remaining managers.
            webFrontEndManager.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        appSettings.load();
        healthMonitor.initialize();
        locationHandler.init();
        locationHandler.registerObservers();
        socketClusterManager.init(this);
        // Streams the location fixes over the socket channel while the app runs.
        ContextCompat.startForegroundService(this, new Intent(this, LocationUpdateService.class));
        smsSender.initialize();
        powerStateHandler.start();
        dutyManager.init();
        tripDisplayManager.init();
        Locale locale = Locale.getDefault();
        // With no default locale the no-argument init is used; otherwise the converter is set up
        // for the device's current locale.
        if (locale == null) {
            textToSpeechConvertor.init();
        } else {
            textToSpeechConvertor.init(locale);
        }
        // Uses the BUID that was set on applicationStateManager just before initManagers was
        // called.
        geoFenceManager.init(applicationStateManager.getBuid());
        functionalityManager.init();
        emergencyHandler.start();
        // Only starts the background connection task and returns before the MQTT client is
        // connected.
        startIotConnection();
        appSettings.apply();
        // Tags crash reports with the first-slot IMEI and the current BUID.
        Crashlytics.setUserIdentifier(AppUtils.getFirstSlotImeiNumber(this));
        Crashlytics.setUserName(applicationStateManager.getBuid());
        initMoEngage();
    }

    /**
     * After a site switch (the current BUID was changed): points the state at the new site and
     * starts the managers for it.
     */
    public void reloadForCurrentBuid() {
        // Reads the BUID from AppUtils rather than taking it as a parameter, so the new site must
        // already be stored as current before this runs.
        String buid = new AppUtils().getCurrentBuid();
        applicationStateManager.setBuid(buid);
        new SharedPrefsManager(buid);
        // Runs the whole manager startup again, including a new IoT connection that disconnects
        // the old client.
        initManagers();
    }

    public void startIotConnection() {
        new IotConnectTask().execute();
    }

    // Connects the MQTT client and attaches the driver device shadow when a phone number is stored.
    private class IotConnectTask  extends AsyncTask<String, String, String> {
        /**
         * Runs off the main thread; it always returns null, so callers get no result from the
         * task.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                Regions AWS_REGION = Regions.AP_SOUTHEAST_1;
                // Fetches temporary AWS credentials from a Cognito identity pool in the
                // AP_SOUTHEAST_1 region; the access key, secret and session token feed the MQTT
                // client below.
                CognitoCachingCredentialsProvider cognitoProvider = new CognitoCachingCredentialsProvider(
                        appContext,
                        "ap-southeast-1:COGNITO_IDENTITY_POOL_ID",
                        AWS_REGION);
                AWSSessionCredentials cred = cognitoProvider.getCredentials();
                // The stored phone number serves as the MQTT client id and is also passed to
                // DriverDevice.
                final String driverClientId = AppUtils.getStringFromSharedPrefs(appContext, "PHONE_NUMBER");
                // An earlier client is disconnected before it is replaced; a failure there is
                // printed and does not stop the new connection.
                if (iotClient != null) {
                    try {
                        iotClient.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                iotClient = new AWSIotMqttClient(iotEndpoint, driverClientId, cred.getAWSAccessKeyId(), cred.getAWSSecretKey(), cred.getSessionToken());
                // Connects even when the phone number is empty; only the device attachment below
                // depends on it.
                iotClient.connect();
                if (!TextUtils.isEmpty(driverClientId)) {
                    AWSIotDevice iotDevice = new DriverDevice(driverClientId);
                    // Every device operation uses QoS 1, which is MQTT's at-least-once delivery.
                    iotDevice.setMethodAckQos(AWSIotQos.QOS1);
                    iotDevice.setMethodQos(AWSIotQos.QOS1);
                    iotDevice.setShadowUpdateQos(AWSIotQos.QOS1);
                    iotDevice.setDeviceReportQos(AWSIotQos.QOS1);
                    iotDevice.setEnableVersioning(true);
                    // 30000 ms, so the device reports every 30 seconds.
                    iotDevice.setReportInterval(30000);
                    iotClient.attach(iotDevice);
                    Log.d("IOT_RES", "Connection status: " + iotClient.getConnectionStatus().name());
                }
            } catch (Exception exception) {
                // Any failure in the credentials, connect or attach steps is logged and sent to
                // Crashlytics; no retry is scheduled from here.
                Log.d("IOT_RES", "Connection status: FAILED" + exception.toString());
                Crashlytics.logException(exception);
                exception.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.d(lifecycleTag, "onActivityCreated: ");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(lifecycleTag, "onActivityDestroyed: ");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(lifecycleTag, "onActivityPaused: ");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(lifecycleTag, "onActivityResumed: ");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.d(lifecycleTag, "onActivitySaveInstanceState: ");

    }

    // The overlay service is stopped while an activity of the app is visible.
    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(lifecycleTag, "onActivityStarted: ");
        // Example: when the first activity starts, the count goes from 0 to 1 and the overlay
        // stops; a second activity starting takes it to 2 and does nothing. After a rotation,
        // changingConfigurations is still true from the stop, so the recreated activity's start
        // skips this.
        if (++startedActivityCount == 1 && !changingConfigurations) {
            AppUtils.stopApplicationOverlayService(this);
        }
    }

    // The overlay service is started again once the last activity stops, unless it is only being recreated.
    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(lifecycleTag, "onActivityStopped: ");
        changingConfigurations = activity.isChangingConfigurations();
        // Example: leaving the app takes the count from 1 to 0 with changingConfigurations false,
        // so the overlay starts. On rotation, isChangingConfigurations is true, and the overlay
        // stays off while the activity is recreated.
        if (--startedActivityCount == 0 && !changingConfigurations) {
            AppUtils.startApplicationOverlayService(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the LocaleHelper locale to the application context so that it keeps the chosen
        // language after the configuration change.
        LocaleHelper.onAttach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext must be set before initDependencies, because initDeviceImei and the launcher
        // checks read it.
        appContext = getApplicationContext();
        // Registers this object's lifecycle callbacks for every activity in the process.
        registerActivityLifecycleCallbacks(this);
        initDependencies();
    }
}
