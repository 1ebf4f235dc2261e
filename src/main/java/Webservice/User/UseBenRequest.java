/*
 * Configures a base request with the context, the tag use-ben-request and an int id sent as
 * decimal text.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class UseBenRequest extends WebServiceRequest {

    public UseBenRequest(Context context) {
        setContext(context);
        setTag("use-ben-request");
    }

    public void setId(int id) {
        addParamToRequest("id", id + "");
    }
}
