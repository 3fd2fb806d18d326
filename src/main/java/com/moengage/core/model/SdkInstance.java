/*
 * Describes one SDK instance by its app id, app key, flags and optional settings, and compares
 * instances by those values.
 */
package com.moengage.core.model;

public class SdkInstance {

    public String appId;

    public String appKey;

    public final FlagSet flags;

    public final Settings settings;

    public final boolean primary;

    /**
     * Builds a non-primary instance with no settings.
     */
    public SdkInstance(FlagSet flags, String appId, String appKey) {
        this(flags, appId, appKey, null, false);
    }

    public SdkInstance(FlagSet flags, String appId, String appKey, Settings settings, boolean primary) {
        this.flags = flags;
        this.appId = appId;
        this.appKey = appKey;
        this.settings = settings;
        this.primary = primary;
    }

    /**
     * Compares flags, app id, app key and settings; primary plays no part, so two instances that
     * differ only in it are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SdkInstance.class != o.getClass()) return false;

        SdkInstance that = (SdkInstance) o;

        if (flags != null ? !flags.equals(that.flags) : that.flags != null) return false;
        if (!appId.equals(that.appId)) return false;
        if (appKey != null ? !appKey.equals(that.appKey) : that.appKey != null) return false;
        return settings != null ? settings.equals(that.settings) : that.settings == null;
    }
}
