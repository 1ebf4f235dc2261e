/*
 * Handles the server reply to a comment sent from AddCommentActivity. On error it shows the
 * server's message in a red toast and unlocks the form. On success it shows a gray confirmation
 * toast and closes the activity.
 */
package app.listeners;

import Helpers.ToastHelper;

import Webservice.Base.WebServiceResponseListener;

import ir.welretec.getcooking.AddCommentActivity;

import org.json.JSONObject;

public class AddCommentResponseListener implements WebServiceResponseListener {

    public final AddCommentActivity activity;

    public AddCommentResponseListener(AddCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int error_code, String error_txt) {
        ToastHelper.makeTextRedShort(activity.context, error_txt);
        // Both controls are enabled again so the user can edit and resubmit after a failure.
        activity.saveButton.setEnabled(true);
        activity.commentEditText.setEnabled(true);
    }

    @Override
    public void _RESULT_OK(String result, JSONObject respond) {
        ToastHelper.makeTextGrayShort(activity.context, "\u0646\u0638\u0631 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f \u0648 \u067e\u0633 \u0627\u0632 \u062a\u0627\u06cc\u06cc\u062f\u060c \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u062e\u0648\u0627\u0647\u062f \u0634\u062f.");
        activity.finish();
    }
}
