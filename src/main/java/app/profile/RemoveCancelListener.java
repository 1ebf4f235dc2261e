/*
 * Cancel button of the dialog from ProfileImageOptionsListener; it only closes
 * fragment.deleteImageDialog.
 */
package app.profile;

import android.view.View;

public final class RemoveCancelListener implements View.OnClickListener {
    public final ProfileImageOptionsListener owner;

    @Override
    public final void onClick(View view) {
        this.owner.fragment.deleteImageDialog.dismiss();
    }

    public RemoveCancelListener(ProfileImageOptionsListener owner) {
        this.owner = owner;
    }
}
