/*
 * On success, parses the response's "filter_cube" object into a FilterCube and starts
 * FilterCubeActivity from the main activity's context, passing it under the "filter_cube" extra
 * key. If that key is absent or is not an object, the JSONException is printed and nothing opens.
 * Error replies produce no visible reaction.
 */
package app.listeners;

import DataModels.FilterCube;

import Webservice.Base.WebServiceResponseListener;

import android.content.Intent;

import ir.welretec.getcooking.FilterCubeActivity;
import ir.welretec.getcooking.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterCubeOpenResponseListener implements WebServiceResponseListener {

    public final MainActivity activity;

    public FilterCubeOpenResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {

    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {
        try {
            FilterCube cube = FilterCube.parse(json.getJSONObject("filter_cube"));

            Intent intent = new Intent(activity.activityContext, FilterCubeActivity.class);
            intent.putExtra("filter_cube", cube);

            activity.activityContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
