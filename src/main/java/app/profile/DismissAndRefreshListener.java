package app.profile;

import Fragments.Profile.UserInfoFragment;
import Fragments.Profile.UserInfoFragment.ProfileDialogs;

import android.view.View;

/**
 * Confirm action for the delete-image dialog. It closes the dialog, then asks the fragment to
 * delete the profile image.
 */
public final class DismissAndRefreshListener implements View.OnClickListener {
    public final ProfileDialogs holder;

    @Override
    public final void onClick(View view) {
        ProfileDialogs dialogs = this.holder;
        dialogs.fragment.deleteImageDialog.dismiss();
        UserInfoFragment.invokeDeleteProfileImage(dialogs.fragment);
    }

    public DismissAndRefreshListener(ProfileDialogs holder) {
        this.holder = holder;
    }
}
