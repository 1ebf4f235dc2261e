/*
 * Handles the reply to the request that sends a login code. In either case it first dismisses the
 * progress dialog and then shows a toast. On success it swaps the mobile-number form for the
 * confirmation form and focuses the code field.
 */
package app.listeners;

import Helpers.ToastHelper;

import Views.Dialogs.EPProgressDialog;

import Webservice.Base.WebServiceResponseListener;

import android.view.View;

import ir.welretec.getcooking.LoginRegisterActivity;

import org.json.JSONObject;

public class LoginCodeSentResponseListener implements WebServiceResponseListener {

    public final LoginRegisterActivity activity;
    public final EPProgressDialog dialog;

    public LoginCodeSentResponseListener(LoginRegisterActivity activity, EPProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {
        // Dismissing first means the progress dialog closes whichever result arrives.
        dialog.dismiss();
        ToastHelper.makeTextRedShort(activity.context, errorMessage);
    }

    @Override
    public void _RESULT_OK(String message, JSONObject json) {
        dialog.dismiss();
        ToastHelper.makeTextRedShort(activity.context, message);

        activity.mobileNumberLayout.setVisibility(View.GONE);
        activity.confirmLayout.setVisibility(View.VISIBLE);
        // etConfirmNumber is reached through the class as a static field, not through the activity
        // instance held here.
        LoginRegisterActivity.etConfirmNumber.requestFocus();
    }
}
