/*
 * Configures a base request with the context, the tag tags and a string key passed through
 * unchanged.
 */
package Webservice.General;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class TagsRequest extends WebServiceRequest {

    public TagsRequest(Context context) {
        setContext(context);
        setTag("tags");
    }

    public void setKey(String key) {
        addParamToRequest("key", key);
    }
}
