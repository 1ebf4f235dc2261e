/*
 * Event with its type fixed to custom and an extra customName key naming the user-defined event.
 */
package ir.metrix.sdk.model.event;

import com.google.gson.annotations.SerializedName;

import ir.metrix.sdk.model.session.SessionInfo;
import ir.metrix.sdk.model.user.UserInfo;

import java.util.Map;

/**
 * Event of type "custom" that carries a custom name.
 */
public class CustomEvent extends Event {

    @SerializedName("customName")
    public String customName;

    /**
     * Unlike the session events, this constructor takes the attribute and metric maps up front and
     * stores them as given.
     */
    public CustomEvent(String timestamp, UserInfo userInfo, AppInfo appInfo, SessionInfo sessionInfo, Map<String, String> customAttributes, Map<String, Double> customMetrics, String customName) {
        super("custom", timestamp, userInfo, appInfo, sessionInfo, customAttributes, customMetrics);
        this.customName = customName;
    }
}
