// Stand-in for the push SDK's optional config value (not served by any registry).
package com.moengage.core.model;

public class ConfigValue {

    public static boolean isDefined(ConfigValue value) {
        return value != null;
    }
}
