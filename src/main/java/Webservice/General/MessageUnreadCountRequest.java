/*
 * Sets up a base request with only the caller's context and the tag message-unread-count; it takes
 * no parameters.
 */
package Webservice.General;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class MessageUnreadCountRequest extends WebServiceRequest {

    public MessageUnreadCountRequest(Context context) {
        setContext(context);
        setTag("message-unread-count");
    }
}
