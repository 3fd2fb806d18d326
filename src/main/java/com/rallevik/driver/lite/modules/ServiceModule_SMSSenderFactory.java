/*
 * Wraps ServiceModule.createSMSSender in Dagger's Factory, so each get() asks the module for an
 * SMSSender and rejects a null one.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.sms.SMSSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_SMSSenderFactory implements Factory<SMSSender> {
    private final ServiceModule module;

    public ServiceModule_SMSSenderFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public SMSSender get() {
        // Nothing is cached; every get() repeats the module call.
        return provideSMSSender(this.module);
    }

    public static SMSSender provideSMSSender(ServiceModule instance) {
        // Each call builds a new SMSSender from AppSettings.getInstance() as read at that moment.
        SMSSender provided = instance.createSMSSender();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static ServiceModule_SMSSenderFactory create(ServiceModule module) {
        return new ServiceModule_SMSSenderFactory(module);
    }
}
