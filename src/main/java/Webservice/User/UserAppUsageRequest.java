/*
 * Sets up a parameterless base request with the caller's context and the tag user-app-usage.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class UserAppUsageRequest extends WebServiceRequest {

    public UserAppUsageRequest(Context context) {
        setContext(context);
        setTag("user-app-usage");
    }
}
