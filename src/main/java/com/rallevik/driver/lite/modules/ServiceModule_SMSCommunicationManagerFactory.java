/*
 * Supplies SMSCommunicationManager to Dagger by calling
 * ServiceModule.createSMSCommunicationManager on the module stored at construction, with a null
 * check between the module and the caller.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_SMSCommunicationManagerFactory implements Factory<SMSCommunicationManager> {
    private final ServiceModule module;

    public ServiceModule_SMSCommunicationManagerFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public SMSCommunicationManager get() {
        return provideSMSCommunicationManager(this.module);
    }

    public static SMSCommunicationManager provideSMSCommunicationManager(ServiceModule instance) {
        // The module passes its stored directory to SMSCommunicationManager.getSMSManager.
        // Whatever that returns is handed on unchanged, and a null ends in NullPointerException.
        SMSCommunicationManager provided = instance.createSMSCommunicationManager();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static ServiceModule_SMSCommunicationManagerFactory create(ServiceModule module) {
        return new ServiceModule_SMSCommunicationManagerFactory(module);
    }
}
