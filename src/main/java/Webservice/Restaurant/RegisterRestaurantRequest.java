/*
 * Collects registration fields for a base request tagged register_restaurant: after the
 * constructor sets context and tag, each setter adds one string parameter under its own key.
 */
package Webservice.Restaurant;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class RegisterRestaurantRequest extends WebServiceRequest {

    public RegisterRestaurantRequest(Context context) {
        setContext(context);
        setTag("register_restaurant");
    }

    /**
     * Strings in this class are passed as given, with no + "" step, so a null argument is handed
     * on as null.
     */
    public void setCity(String city) {
        addParamToRequest("city", city);
    }

    public void setMobile(String mobile) {
        addParamToRequest("mobile", mobile);
    }

    public void setNCode(String nationalCode) {
        addParamToRequest("national_code", nationalCode);
    }

    public void setName(String name) {
        addParamToRequest("name", name);
    }

    public void setRestaurantName(String restaurantName) {
        addParamToRequest("restaurant_name", restaurantName);
    }
}
