package app.profile;

import Fragments.Profile.UserInfoFragment;

import Helpers.SharedPrefrence;
import Helpers.ToastHelper;

import Managers.UserManager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ir.welretec.getcooking.MainActivity;

/**
 * Logs the user out and restarts MainActivity in a fresh task.
 */
public class LogoutClickListener implements View.OnClickListener {

    public final UserInfoFragment  fragment;
    public final Context context;

    public LogoutClickListener(UserInfoFragment fragment, Context context) {
        this.fragment = fragment;
        this.context  = context;
    }

    @Override
    public void onClick(View view) {
        // Clears the stored user first, before the dialog closes and the activity is replaced.
        UserManager.exitUser(context);

        // Dismissed before the activity is finished below, so the dialog window is not left
        // attached to a finished activity.
        fragment.logoutDialog.dismiss();

        // Flag to notify others we've exited
        SharedPrefrence.write(
                fragment.getActivity(),
                "is_exited_form_profile",
                "is_exited_form_profile"
        );

        // Clear activity stack and return to MainActivity
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; with both set, Back cannot return
        // to the profile screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivity(intent);

        // Inform user they were logged out
        ToastHelper.makeTextRedShort(context,
                "\u0634\u0645\u0627 \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u062e\u0627\u0631\u062c \u0634\u062f\u06cc\u062f.");

        // Finish current activity
        fragment.getActivity().finish();
    }
}
