/*
 * Turns the enabled_detectors_map of an SdkConfig's v3Config into a list of EnabledEventDetector
 * values. Entries whose key EventUtils accepts as a supported type are kept as they are.
 * Production entries of other types are rebuilt under the id EventUtils derives from their
 * eventType.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.utilities.EventUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventConfigUtil {
    public static List<EnabledEventDetector> listEnabledEvents(SdkConfig sdkConfig) {
        // Any null link in this config chain yields an empty, immutable list.
        if (sdkConfig == null || sdkConfig.eventDetection == null || sdkConfig.eventDetection.v3Config == null || sdkConfig.eventDetection.v3Config.enabled_detectors_map == null) {
            return Collections.emptyList();
        }
        Map hashMap = new HashMap();
        for (Map.Entry<String, EnabledEventDetector> entry : sdkConfig.eventDetection.v3Config.enabled_detectors_map.entrySet()) {
            EnabledEventDetector enabledEventDetector = entry.getValue();
            String str = entry.getKey();
            // Entries lacking an id, a type or isProd are dropped.
            if (enabledEventDetector.eventDetectorId != null && enabledEventDetector.eventType != null && enabledEventDetector.isProd != null) {
                if (EventUtils.isSupportedEventType(str)) {
                    // An id already present is kept, possibly from an entry rebuilt earlier in
                    // iteration. Rebuilt entries below overwrite unconditionally instead.
                    if (!hashMap.containsKey(str)) {
                        hashMap.put(str, enabledEventDetector);
                    }
                } else if (Boolean.TRUE.equals(enabledEventDetector.isProd)) {
                    // Only entries with isProd TRUE reach this point, and an empty or null derived
                    // id drops the entry.
                    String eventTypeId = EventUtils.getEventTypeId(enabledEventDetector.eventType, sdkConfig);
                    if (!(eventTypeId == null || eventTypeId.isEmpty())) {
                        EnabledEventDetector.EnabledEventDetectorBuilder enabledEventDetectorBuilder = new EnabledEventDetector.EnabledEventDetectorBuilder();
                        enabledEventDetectorBuilder.setEventDetectorId(eventTypeId);
                        enabledEventDetectorBuilder.setEventType(enabledEventDetector.eventType);
                        enabledEventDetectorBuilder.setIsProd(enabledEventDetector.isProd);
                        hashMap.put(eventTypeId, enabledEventDetectorBuilder.build());
                    }
                }
            }
        }
        // Order follows the HashMap, not the source map. The result is a new mutable ArrayList.
        return new ArrayList(hashMap.values());
    }
}
