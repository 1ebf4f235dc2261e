/*
 * Configures a base request with the context, the tag send-fcm-token and an fcm_token string.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class SendFcmTokenRequest extends WebServiceRequest {

    public SendFcmTokenRequest(Context context) {
        setContext(context);
        setTag("send-fcm-token");
    }

    public void setFcmToken(String fcmToken) {
        // Unlike the login request's setter, the token is passed without appending "".
        addParamToRequest("fcm_token", fcmToken);
    }
}
