/*
 * Shared payload of every event: type, timestamp, user, app and session details, plus two open
 * maps of string attributes and numeric metrics, all written by Gson under the annotated keys.
 * Subclasses fix the type string and add their own fields, while the getters and setters hand out
 * and replace the stored references directly rather than copying them.
 */
package ir.metrix.sdk.model.event;

import com.google.gson.annotations.SerializedName;

import ir.metrix.sdk.model.session.SessionInfo;
import ir.metrix.sdk.model.user.UserInfo;

import java.util.Map;

/**
 * Common serialized fields of an event.
 */
public class BaseEvent {

    /**
     * The Java field is named type but is serialized as eventType, and getEventType reads it.
     */
    @SerializedName("eventType")
    public String type;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("userInfo")
    public UserInfo userInfo;

    @SerializedName("appInfo")
    public AppInfo appInfo;

    @SerializedName("sessionInfo")
    public SessionInfo sessionInfo;

    /**
     * Either map may be null, because the short Event constructor passes null for both.
     */
    @SerializedName("customAttributes")
    public Map<String, String> customAttributes;

    @SerializedName("customMetrics")
    public Map<String, Double> customMetrics;

    public BaseEvent(String type, String timestamp, UserInfo userInfo, AppInfo appInfo, SessionInfo sessionInfo, Map<String, String> customAttributes, Map<String, Double> customMetrics) {
        this.type = type;
        this.timestamp = timestamp;
        this.userInfo = userInfo;
        this.appInfo = appInfo;
        this.sessionInfo = sessionInfo;
        this.customAttributes = customAttributes;
        this.customMetrics = customMetrics;
    }

    public String getEventType() {
        return this.type;
    }

    public void setSessionInfo(SessionInfo mSessionInfo) {
        this.sessionInfo = mSessionInfo;
    }

    public SessionInfo getSessionInfo() {
        return this.sessionInfo;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in this event.
     */
    public Map<String, String> getCustomAttributes() {
        return this.customAttributes;
    }

    public void setCustomAttributes(Map<String, String> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public Map<String, Double> getCustomMetrics() {
        return this.customMetrics;
    }

    public void setCustomMetrics(Map<String, Double> customMetrics) {
        this.customMetrics = customMetrics;
    }

}
