/*
 * Configures a base request with the context, the tag restaurants and a page number sent as
 * decimal text.
 */
package Webservice.Restaurant;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class RestaurantsRequest extends WebServiceRequest {

    public RestaurantsRequest(Context context) {
        setContext(context);
        setTag("restaurants");
    }

    public void setPage(int page) {
        addParamToRequest("page", page + "");
    }
}
