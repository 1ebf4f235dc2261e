/*
 * Adds merge operations over the attribute and metric maps inherited from BaseEvent, so callers
 * can layer more entries onto an event after building it. Both merges read the current map through
 * the getter, combine it with the incoming one and store the result through the setter.
 */
package ir.metrix.sdk.model.event;

import ir.metrix.sdk.model.session.SessionInfo;
import ir.metrix.sdk.model.user.UserInfo;
import ir.metrix.sdk.util.MapUtils;

import java.util.Map;

/**
 * Abstract event class that can merge custom attributes and metrics.
 */
public abstract class Event extends BaseEvent {

    public Event(String eventType, String timestamp, UserInfo userInfo, AppInfo appInfo, SessionInfo sessionInfo) {
        super(eventType, timestamp, userInfo, appInfo, sessionInfo, null, null);
    }

    public Event(String eventType, String timestamp, UserInfo userInfo, AppInfo appInfo, SessionInfo sessionInfo, Map<String, String> customAttributes, Map<String, Double> customMetrics) {
        super(eventType, timestamp, userInfo, appInfo, sessionInfo, customAttributes, customMetrics);
    }

    /**
     * Incoming entries are put over those already present, so on a duplicate key the incoming
     * value wins: existing {a=1, b=2} merged with {b=3} gives {a=1, b=3}.
     */
    public void mergeCustomAttributes(Map<String, String> mCustomAttributes) {
        Map<String, String> newCustomAttributeMap = MapUtils.copyStringMap(this.getCustomAttributes());
        newCustomAttributeMap.putAll(MapUtils.copyStringMap(mCustomAttributes));
        this.setCustomAttributes(newCustomAttributeMap);
    }

    public void mergeCustomMetrics(Map<String, Double> mCustomMetrics) {
        Map<String, Double> newCustomMetricsList = MapUtils.copyDoubleMap(this.getCustomMetrics());
        newCustomMetricsList.putAll(MapUtils.copyDoubleMap(mCustomMetrics));
        this.setCustomMetrics(newCustomMetricsList);
    }
}
