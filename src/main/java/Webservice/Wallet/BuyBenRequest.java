/*
 * Web service request tagged "buy-ben" whose setters each add one parameter as a decimal string.
 */
package Webservice.Wallet;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class BuyBenRequest extends WebServiceRequest {

    public BuyBenRequest(Context context) {
        setContext(context);
        setTag("buy-ben");
    }

    public void setPercent(int percent) {
        // Appending "" turns the int into its text, for example 15 becomes "15".
        addParamToRequest("percent", percent + "");
    }

    public void setRestaurantId(int restaurantId) {
        addParamToRequest("restaurant_id", restaurantId + "");
    }

    public void setCount(int count) {
        addParamToRequest("count", count + "");
    }
}
