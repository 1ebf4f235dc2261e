/*
 * Session start event with its type fixed to session_start; it carries no custom attributes or
 * metrics until they are merged in.
 */
package ir.metrix.sdk.model.event;

import ir.metrix.sdk.model.session.SessionInfo;
import ir.metrix.sdk.model.user.UserInfo;

/**
 * Object that holds information of SessionStart event.
 */
public class SessionStartEvent extends Event {

    public SessionStartEvent(String timestamp, UserInfo userInfo, AppInfo appInfo, SessionInfo sessionInfo) {
        super("session_start", timestamp, userInfo, appInfo, sessionInfo);
    }
}
