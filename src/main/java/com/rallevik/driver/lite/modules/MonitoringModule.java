/*
 * Builds a new HealthMonitor on each provideHealthMonitor call and keeps no state.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.HealthMonitor;

public class MonitoringModule {
    public MonitoringModule() {
    }

    public HealthMonitor provideHealthMonitor() {
        return new HealthMonitor();
    }
}
