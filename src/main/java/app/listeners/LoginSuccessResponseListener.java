/*
 * Completes login once the confirmation code is accepted. It parses the returned user, stores it
 * along with its app token, and sends saved suggestions to the server. It then starts MainActivity
 * on a fresh task, toasts the server's message, broadcasts "gcc_UserLoggedIn" and closes the login
 * screen.
 */
package app.listeners;

import DataModels.User;

import Helpers.ToastHelper;

import Managers.BroadcastManager;
import Managers.SuggestManager;
import Managers.UserManager;

import Webservice.Base.WebServiceResponseListener;

import android.content.Intent;
import android.view.View;

import ir.welretec.getcooking.LoginRegisterActivity;
import ir.welretec.getcooking.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSuccessResponseListener implements WebServiceResponseListener {

    public final LoginRegisterActivity activity;

    public LoginSuccessResponseListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {
        // A rejected code only reveals the confirmation error text; the form and the entered code
        // stay as they are.
        activity.confirmErrorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void _RESULT_OK(String success, JSONObject json) {
        try {
            // If "user" is missing, the JSONException skips every later step, so no user is stored
            // and the login screen stays open.
            User user = User.parse(json.getJSONObject("user"));
            UserManager.setUser(user);
            UserManager.setAppToken(activity.context, user.app_token);

            SuggestManager.sendSuggestToServer(activity.context);

            Intent intent = new Intent(activity.context, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK removes every activity already in the task, so
            // pressing Back in MainActivity cannot return to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(intent);

            ToastHelper.makeTextRedShort(activity.context, success);
            BroadcastManager.Broadcast(activity.context, "gcc_UserLoggedIn");

            activity.finish();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
