/*
 * Session stop event with type session_stop that adds the screenFlows list and two numeric values,
 * length and interval, to the base payload; its custom maps start null.
 */
package ir.metrix.sdk.model.event;

import com.google.gson.annotations.SerializedName;

import ir.metrix.sdk.model.session.SessionInfo;
import ir.metrix.sdk.model.user.UserInfo;

import java.util.List;

/**
 * Object that holds information of SessionStop event.
 */
public class SessionStopEvent extends Event {

    /**
     * Transient, so Gson leaves it out of the JSON; it holds 1000 ms unless it is set otherwise.
     */
    public transient long delayMillis = 1000L;

    @SuppressWarnings("unused")
    @SerializedName("screenFlows")
    public List<String> screenFlows;

    @SuppressWarnings("unused")
    @SerializedName("length")
    public Long length;

    @SuppressWarnings("unused")
    @SerializedName("interval")
    public Long interval;

    public SessionStopEvent(String timestamp, UserInfo userInfo, AppInfo appInfo, SessionInfo sessionInfo, List<String> screenFlows, Long length, Long interval) {
        super("session_stop", timestamp, userInfo, appInfo, sessionInfo);
        this.screenFlows = screenFlows;
        this.length = length;
        this.interval = interval;
    }
}
