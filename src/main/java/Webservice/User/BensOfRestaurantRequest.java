/*
 * Configures a base request tagged bens-of-restaurant with a page and a restaurant_id, each set
 * independently after construction and sent as decimal text.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class BensOfRestaurantRequest extends WebServiceRequest {

    public BensOfRestaurantRequest(Context context) {
        setContext(context);
        setTag("bens-of-restaurant");
    }

    public void setPage(int page) {
        addParamToRequest("page", page + "");
    }

    public void setRestaurantId(int restaurantId) {
        addParamToRequest("restaurant_id", restaurantId + "");
    }
}
