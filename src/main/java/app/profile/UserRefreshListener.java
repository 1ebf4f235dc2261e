/*
 * Reacts to a profile change reply. Success rebinds both picture option listeners to the newly
 * loaded user, closes the spinner, then loads the user again to set the profile picture URL. An
 * error closes the spinner and shows the message.
 */
package app.profile;

import Fragments.Profile.UserInfoFragment;

import Helpers.ToastHelper;

import Managers.UserManager;

import Views.Dialogs.EPProgressDialog;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

public class UserRefreshListener implements WebServiceResponseListener {
    public final UserInfoFragment fragment;
    public final EPProgressDialog epProgressDialog;

    public UserRefreshListener(UserInfoFragment fragment, EPProgressDialog epProgressDialog) {
        this.fragment = fragment;
        this.epProgressDialog = epProgressDialog;
    }

    @Override
    public void _RESULT_OK(String txt, JSONObject jsonObject) {
        // The cache is dropped first, so the listeners are rebound with the user read after the
        // change, and the picture comes from that same read.
        UserManager.invalidate();
        UserManager.getUser(fragment.getContext(), user -> {
            UserInfoFragment.bindEditPictureOptions(fragment, user);
            UserInfoFragment.bindProfilePicOptions(fragment, user);
            epProgressDialog.dismiss();
            // This lookup starts only after the spinner is dismissed, so the picture may update
            // after the spinner is gone.
            UserManager.getUser(fragment.getContext(), freshUser -> {
                fragment.profilePic.setImageUrl(freshUser.image_url);
            });
        });
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String errorMessage) {
        // The cache is not invalidated on error, so the user data already loaded stays in use.
        epProgressDialog.dismiss();
        ToastHelper.makeTextRedShort(fragment.getActivity(), errorMessage);
    }
}
