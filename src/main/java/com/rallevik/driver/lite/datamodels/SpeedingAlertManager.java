package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

/**
 * Overspeed alerts. Only the component injects it; the fields are the ones the component fills.
 */
public class SpeedingAlertManager {

    /**
     * Package-private so SpeedingAlertManager_MembersInjector, in the same package, can assign
     * them; this class has no constructor of its own.
     */
    MyApplication appContext;
    ApplicationStateManager appStateManager;
    HealthMonitor healthMonitor;
    LogManager logger;
    STW_Gson mGSON;
    TextToSpeechConvertor speechManager;
    WebFrontEndManager webRequestManager;
}
