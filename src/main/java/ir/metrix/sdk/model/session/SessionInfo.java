package ir.metrix.sdk.model.session;

import com.google.gson.annotations.SerializedName;

/**
 * Object that holds information about the session an event belongs to.
 */
public class SessionInfo {

    @SerializedName("sessionId")
    public String sessionId;

    /**
     * Counts the sessions of this install, starting at 1.
     */
    @SerializedName("sessionNumber")
    public Integer sessionNumber;

    public SessionInfo(String sessionId, Integer sessionNumber) {
        this.sessionId = sessionId;
        this.sessionNumber = sessionNumber;
    }
}
