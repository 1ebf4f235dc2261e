package app.profile;

import android.view.View;

/**
 * Cancel button of the delete-image dialog; closes it and deletes nothing.
 */
public final class RemoveCancelAltListener implements View.OnClickListener {
    public final ProfileImageOptionsAltListener owner;

    @Override
    public final void onClick(View view) {
        this.owner.fragment.deleteImageDialog.dismiss();
    }

    public RemoveCancelAltListener(ProfileImageOptionsAltListener owner) {
        this.owner = owner;
    }
}
