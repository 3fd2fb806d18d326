/*
 * Supplies the application-wide objects for the app's Dagger graph. Eight of the ten provide
 * methods build a brand-new object on every call, so sharing one instance has to come from the
 * component that calls them. provideApplication hands back the instance given to the constructor,
 * and provideAppSettings defers to AppSettings.getInstance(). Factory classes such as
 * AppModule_AppUtilsFactory call these methods and reject a null result.
 */
package com.rallevik.driver.lite.modules;

import app.injection.AppSettings;
import app.injection.EmergencyHandler;
import app.injection.PowerStateHandler;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

public class AppModule {

    /**
     * Set once by the constructor; provideApplication returns this same reference on each call.
     */
    private MyApplication application;

    public AppModule(MyApplication application) {
        application.getApplicationContext();
        this.application = application;
    }


    MyApplication provideApplication() {
        return application;
    }


    DeviceShutDownNotifier provideDeviceShutDownNotifier() {
        return new DeviceShutDownNotifier();
    }


    AppUtils provideAppUtils() {
        return new AppUtils();
    }


    ApplicationStateManager provideApplicationStateManager() {
        return new ApplicationStateManager();
    }


    PowerStateHandler providePowerStateHandler() {
        return new PowerStateHandler();
    }


    LogManager provideLogManager() {
        return new LogManager();
    }


    STW_Gson provideSettingsGson() {
        return new STW_Gson();
    }


    EmergencyHandler provideEmergencyHandler() {
        return new EmergencyHandler();
    }


    TextToSpeechConvertor provideTextToSpeechConvertor() {
        return new TextToSpeechConvertor();
    }


    // Singleton Instance
    AppSettings provideAppSettings() {
        return AppSettings.getInstance();
    }
}
