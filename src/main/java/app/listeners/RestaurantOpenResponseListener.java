/*
 * On a successful reply, parses the "restaurant" object into a Restaurant and opens
 * RestaurantActivity from the main activity's context, passing it under the "restaurant" extra. A
 * missing or malformed object raises JSONException, which is only printed, so no screen opens.
 */
package app.listeners;

import DataModels.Restaurant;

import Webservice.Base.WebServiceResponseListener;

import android.content.Intent;

import ir.welretec.getcooking.MainActivity;
import ir.welretec.getcooking.RestaurantActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantOpenResponseListener implements WebServiceResponseListener {

    public final MainActivity activity;

    public RestaurantOpenResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {

    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {
        try {
            Restaurant restaurant = Restaurant.parse(json.getJSONObject("restaurant"));

            Intent intent = new Intent(activity.activityContext, RestaurantActivity.class);
            intent.putExtra("restaurant", restaurant);

            activity.activityContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
