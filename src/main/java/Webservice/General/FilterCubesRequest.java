/*
 * Configures a base request with the context, the underscore tag filter_cubes and an int type
 * parameter sent as text.
 */
package Webservice.General;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class FilterCubesRequest extends WebServiceRequest {

    public FilterCubesRequest(Context context) {
        setContext(context);
        setTag("filter_cubes");
    }

    public void setType(int type) {
        addParamToRequest("type", type + "");
    }
}
