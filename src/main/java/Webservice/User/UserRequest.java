/*
 * Sets up a parameterless base request with the caller's context and the tag user.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class UserRequest extends WebServiceRequest {

    public UserRequest(Context context) {
        setContext(context);
        setTag("user");
    }
}
