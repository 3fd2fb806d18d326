/*
 * Builds five helper objects for the dependency graph, each through one create method called by
 * the matching ServiceModule factory class. Four of them are new objects on every call. The SMS
 * communication manager is obtained from SMSCommunicationManager.getSMSManager using the directory
 * stored at construction.
 */
package com.rallevik.driver.lite.modules;

import app.injection.AppSettings;
import com.rallevik.driver.lite.datamodels.SocketClusterManager;
import com.rallevik.driver.lite.utils.APIService;
import com.rallevik.driver.lite.utils.ExecutorServiceWrapper;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.sms.SMSSender;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import java.io.File;

public class ServiceModule {

    /**
     * Set once by the constructor and passed to SMSCommunicationManager.getSMSManager on every
     * createSMSCommunicationManager call.
     */
    private File directory;

    public ServiceModule(APIService apiService, File directory) {
        this.directory = directory;
    }

    public WebFrontEndManager createWebFrontEndManager() {
        return new WebFrontEndManager();
    }

    public SocketClusterManager createSocketClusterManager() {
        return new SocketClusterManager();
    }

    public SMSCommunicationManager createSMSCommunicationManager() {
        return SMSCommunicationManager.getSMSManager(directory);
    }

    public SMSSender createSMSSender() {
        return new SMSSender(AppSettings.getInstance());
    }

    public ExecutorServiceWrapper createExecutorServiceWrapper() {
        return new ExecutorServiceWrapper();
    }
}
