/*
 * Configures a base request with the context, the tag add-chat-content and a message parameter.
 */
package Webservice.General;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class AddChatContentRequest extends WebServiceRequest {

    public AddChatContentRequest(Context context) {
        setContext(context);
        setTag("add-chat-content");
    }

    public void setMessage(String message) {
        // The message string is passed as given, with no conversion step.
        addParamToRequest("message", message);
    }
}
