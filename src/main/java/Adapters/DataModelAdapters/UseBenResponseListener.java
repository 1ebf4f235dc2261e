/*
 * Applies a successful use reply: stores the ben's remaining time, marks the ben ready for use,
 * refreshes the adapter so the row rebinds with a countdown, and closes the dialog.
 */
package Adapters.DataModelAdapters;

import DataModels.RestaurantBen;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UseBenResponseListener implements WebServiceResponseListener {

    public final UseBenRequestClickListener requestListener;

    public UseBenResponseListener(UseBenRequestClickListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void _RESULT_OK(String result, JSONObject obj) {
        try {
            // If remaining_millis is missing, the error is printed and the ben keeps its old time,
            // but its status still changes below.
            requestListener.dialogListener.ben.remaining_milis = obj.getLong("remaining_millis");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ben is now in use and its countdown timer is shown
        requestListener.dialogListener.ben.status = RestaurantBen._STATUS__READY_FOR_USE;
        requestListener.dialogListener.adapter.notifyDataSetChanged();
        requestListener.dialogListener.adapter.handelEmptyView();
        requestListener.dialogListener.adapter.dialog.dismiss();
    }

    /**
     * An error reply changes nothing and leaves the dialog open.
     */
    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {

    }
}
