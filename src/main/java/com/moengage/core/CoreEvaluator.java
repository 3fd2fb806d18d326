/*
 * Stateless yes/no checks: regex blocking of unique ids, list exclusion, config value change
 * detection, the interactive flag in an event payload, and a counter limit.
 */
package com.moengage.core;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.moengage.core.model.ConfigValue;

public class CoreEvaluator {

    /**
     * Returns false when any pattern matches the whole id, since Pattern.matches needs a full
     * match; a null pattern list, or an exception such as an invalid regex, gives true.
     */
    public boolean isValidUniqueId(List<String> uniqueIdPatterns, String uniqueId) {
        if (uniqueIdPatterns == null)
            return true;
        try {
            for (String uniqueIdPattern : uniqueIdPatterns) {
                if (Pattern.matches(uniqueIdPattern, uniqueId))
                    return false;
            }
        } catch (Exception e) {
            Logger.error("MoECoreEvaluator isValidUniqueId() : Exception: ", e);
        }
        return true;
    }

    public boolean isNotInList(String value, List<String> list) {
        if (list == null || list.isEmpty())
            return true;
        return !list.contains(value);
    }

    public boolean isValueChanged(ConfigValue oldValue, ConfigValue newValue) {
        if (ConfigValue.isDefined(oldValue) && ConfigValue.isDefined(newValue)) {
            return !oldValue.equals(newValue);
        } else if (ConfigValue.isDefined(oldValue) && !ConfigValue.isDefined(newValue)) {
            return true;
        } else if (!ConfigValue.isDefined(oldValue) && ConfigValue.isDefined(newValue)) {
            return false;
        } else {
            return !oldValue.equals(newValue);
        }
    }

    public boolean isInteractiveEvent(String payload) {
        try {
            JSONObject jsonObject = new JSONObject(payload);
            // A missing N_I_E key or a value of 0 counts as interactive, as does input that fails
            // to parse; any other integer means not interactive.
            if (!jsonObject.has("N_I_E"))
                return true;
            return jsonObject.getInt("N_I_E") == 0;
        } catch (Exception e) {
            Logger.error("MoECoreEvaluator isInteractiveEvent() : Exception: ", e);
        }
        return true;
    }

    /**
     * Strict bound: counter 9, delta 1 and max 10 give 10 < 10, so the result is false.
     */
    public boolean isWithinLimit(long counter, long delta, long maxValue) {
        return counter + delta < maxValue;
    }
}
