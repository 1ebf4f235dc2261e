/*
 * Handles the server reply to a name change. Success drops the cached user, copies the edited name
 * onto the screen, and closes both the spinner and the change-name dialog. An error closes only
 * the spinner and shows the message.
 */
package app.profile;

import Fragments.Profile.UserInfoFragment;

import Helpers.ToastHelper;

import Managers.UserManager;

import Views.Dialogs.EPProgressDialog;
import Views.EditTextFont;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

public class ProfileUpdateListener implements WebServiceResponseListener {
    public final UserInfoFragment fragment;
    public final EditTextFont etName;
    public final EPProgressDialog dialog;

    public ProfileUpdateListener(UserInfoFragment fragment, EditTextFont etName, EPProgressDialog dialog) {
        this.fragment = fragment;
        this.etName = etName;
        this.dialog = dialog;
    }

    @Override
    public void _RESULT_OK(String msg, JSONObject object) {
        UserManager.invalidate();
        // The name comes from etName at reply time, not send time.
        fragment.nameText.setText(etName.getTrimedText());
        dialog.dismiss();
        // This dialog closes only on success, so after an error it stays open for a retry.
        fragment.changeNameDialog.dismiss();
    }

    @Override
    public void _RESULT_ERROR(int errCode, String errMsg) {
        dialog.dismiss();
        ToastHelper.makeTextRedShort(fragment.getActivity(), errMsg);
    }
}
