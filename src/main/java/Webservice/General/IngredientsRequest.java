/*
 * Configures a base request with the context, the tag ingredients and a string key passed through
 * unchanged.
 */
package Webservice.General;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class IngredientsRequest extends WebServiceRequest {

    public IngredientsRequest(Context context) {
        setContext(context);
        setTag("ingredients");
    }

    public void setKey(String key) {
        addParamToRequest("key", key);
    }
}
