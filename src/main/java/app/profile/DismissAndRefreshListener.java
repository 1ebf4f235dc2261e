/*
 * Click handler that closes the delete-image dialog stored on holder's fragment, then passes that
 * same fragment to UserInfoFragment.invokeDeleteProfileImage to remove the picture.
 */
package app.profile;

import Fragments.Profile.UserInfoFragment;

import android.view.View;

public final class DismissAndRefreshListener implements View.OnClickListener {
    public final ProfileImageOptionsListener holder;

    @Override
    public final void onClick(View view) {
        ProfileImageOptionsListener dialogs = this.holder;
        dialogs.fragment.deleteImageDialog.dismiss();
        UserInfoFragment.invokeDeleteProfileImage(dialogs.fragment);
    }

    public DismissAndRefreshListener(ProfileImageOptionsListener holder) {
        this.holder = holder;
    }
}
