/*
 * Updates the unread-message badge on MainActivity from the integer "message_unread_count" in the
 * reply.
 */
package app.listeners;

import Webservice.Base.WebServiceResponseListener;

import android.view.View;

import ir.welretec.getcooking.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UnreadCountResponseListener implements WebServiceResponseListener {

    public final MainActivity activity;

    public UnreadCountResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {

    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {

        try {
            int count = json.getInt("message_unread_count");
            // A count above zero is written as text and the badge is made visible. Zero or a
            // negative count hides the badge. For example, 3 shows "3", and 0 hides it.
            if (count > 0) {
                activity.unreadCountText.setText(count + "");
                if (activity.unreadCountText.getVisibility() != View.VISIBLE)
                    activity.unreadCountText.setVisibility(View.VISIBLE);
            }else {
                activity.unreadCountText.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
        }
    }
}
