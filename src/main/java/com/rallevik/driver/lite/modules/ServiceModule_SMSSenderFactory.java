package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.sms.SMSSender;

/**
 * Factory for SMSSender. Each get() yields a new sender that wraps the shared settings instance.
 */
public final class ServiceModule_SMSSenderFactory implements f.c.b<SMSSender> {
    private final ServiceModule module;

    public ServiceModule_SMSSenderFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public SMSSender get() {
        return provideSMSSender(this.module);
    }

    public static SMSSender provideSMSSender(ServiceModule instance) {
        SMSSender provided = instance.createSMSSender();
        // Fails if the module returned null instead of a sender.
        f.c.d_2.a(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static ServiceModule_SMSSenderFactory create(ServiceModule module) {
        return new ServiceModule_SMSSenderFactory(module);
    }
}
