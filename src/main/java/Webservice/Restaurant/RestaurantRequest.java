/*
 * Configures a base request with the context, the tag restaurant and a restaurant_id sent as
 * decimal text.
 */
package Webservice.Restaurant;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class RestaurantRequest extends WebServiceRequest {

    public RestaurantRequest(Context context) {
        setContext(context);
        setTag("restaurant");
    }

    public void setRestaurantId(int restaurnatId) {
        addParamToRequest("restaurant_id", restaurnatId + "");
    }
}
