/*
 * Sets up a parameterless base request with the caller's context and the tag configs.
 */
package Webservice.General;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class ConfigsRequest extends WebServiceRequest {

    public ConfigsRequest(Context context) {
        setContext(context);
        setTag("configs");
    }
}
