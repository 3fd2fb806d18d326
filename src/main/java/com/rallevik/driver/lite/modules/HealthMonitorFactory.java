/*
 * Supplies HealthMonitor to Dagger from a MonitoringModule. Because the module constructs a new
 * HealthMonitor per call, each get() returns a distinct object rather than a shared one.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.HealthMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for the {@link HealthMonitor} inside
 * the {@link MonitoringModule monitoringModule} class.
 * provideHealthMonitor(monitoringModule).
 */
public final class HealthMonitorFactory implements Factory<HealthMonitor> {
    private final MonitoringModule monitoringModule;

    public HealthMonitorFactory(MonitoringModule monitoringModule) {
        this.monitoringModule = monitoringModule;
    }

    public static HealthMonitorFactory create(MonitoringModule monitoringModule) {
        return new HealthMonitorFactory(monitoringModule);
    }

    /**
     * Static entry point used by get(); it can also be called directly with any MonitoringModule.
     */
    public static HealthMonitor provideHealthMonitor(MonitoringModule monitoringModule) {
        HealthMonitor provided = monitoringModule.provideHealthMonitor();
        // A null result throws NullPointerException with this message.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public HealthMonitor get() {
        return provideHealthMonitor(monitoringModule);
    }
}
