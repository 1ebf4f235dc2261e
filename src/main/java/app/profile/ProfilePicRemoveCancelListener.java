/*
 * Cancel handler for the confirmation dialog from ProfilePicOptionsListener; it only closes
 * fragment.deleteImageDialog.
 */
package app.profile;

import android.view.View;

public final class ProfilePicRemoveCancelListener implements View.OnClickListener {
    public final ProfilePicOptionsListener owner;

    @Override
    public final void onClick(View view) {
        this.owner.fragment.deleteImageDialog.dismiss();
    }

    public ProfilePicRemoveCancelListener(ProfilePicOptionsListener owner) {
        this.owner = owner;
    }
}
