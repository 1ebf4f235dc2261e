/*
 * Confirm handler for the dialog from ProfilePicOptionsListener. It first closes
 * fragment.deleteImageDialog, then passes that fragment to
 * UserInfoFragment.invokeDeleteProfileImage.
 */
package app.profile;

import Fragments.Profile.UserInfoFragment;

import android.view.View;

public final class ProfilePicRemovePositiveListener implements View.OnClickListener {
    public final ProfilePicOptionsListener owner;

    @Override
    public final void onClick(View view) {
        ProfilePicOptionsListener options = this.owner;
        options.fragment.deleteImageDialog.dismiss();
        UserInfoFragment.invokeDeleteProfileImage(options.fragment);
    }

    public ProfilePicRemovePositiveListener(ProfilePicOptionsListener owner) {
        this.owner = owner;
    }
}
