/*
 * Shows a bottom sheet of profile-picture actions for one fragment and user. A gallery option is
 * always wired, while the remove option appears only if user.image lacks the default marker.
 * Remove swaps the sheet for a confirmation dialog whose buttons are
 * ProfilePicRemovePositiveListener and ProfilePicRemoveCancelListener. Those listeners, like the
 * lambdas here, reach the dialogs through the fragment's imageSheetDialog and deleteImageDialog
 * fields.
 */
package app.profile;

import DataModels.User;

import Fragments.Profile.UserInfoFragment;

import Helpers.ImageHelper;
import Helpers.PermissionHelper;

import Views.TextViewFont;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ir.welretec.getcooking.R;

public class ProfilePicOptionsListener implements View.OnClickListener {

    public final UserInfoFragment fragment;
    public final User user;

    public ProfilePicOptionsListener(UserInfoFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        View contentView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.bottom_sheet_profile_image, null);
        View pickFromGallery = contentView.findViewById(R.id.tv_pick_from_gallery);
        /**
         * Please note that if the user don't have any photo please don't display the remove Image button
         */
        if (!user.image.contains("image-default-")) {
            // Only a user whose image path does not contain the default marker gets a visible
            // remove row. user.image must be non-null for this check.
            TextView textView = contentView.findViewById(R.id.tv_remove_image);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(this::showDeleteImageDialog);
        }


        ((TextView) pickFromGallery).setOnClickListener(v -> {
            // The sheet field is looked up on tap. It was set below before show(), so it refers to
            // this sheet, and the sheet closes even when permission is missing.
            fragment.imageSheetDialog.dismiss();
            if (PermissionHelper.isStoragePermissionGranted(fragment.getActivity())) {
                // This call is reached only when PermissionHelper grants storage access; without
                // it the tap ends after closing the sheet.
                ImageHelper.openImageIntentFragment(fragment.imageFragment, fragment.pickImageRequestCode);
            }
        });

        // Each click builds a new sheet and overwrites the fragment's imageSheetDialog, so later
        // dismissals target the newest sheet.
        fragment.imageSheetDialog = new BottomSheetDialog(fragment.getContext(), R.style.Transparent);
        fragment.imageSheetDialog.setContentView(contentView);
        fragment.imageSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(fragment.getContext().getResources().getColor(R.color.color_background_transparent)));
        fragment.imageSheetDialog.show();
    }

    private void showDeleteImageDialog(View view) {
        // The sheet closes first, leaving only the confirmation dialog visible.
        fragment.imageSheetDialog.dismiss();
        Context context = fragment.getContext();

        View dialogView = LayoutInflater.from(context).inflate(R.layout.ep_dialog_logout, null);

        TextViewFont title = dialogView.findViewById(com.like.view.R.id.title);
        TextView message = (TextViewFont) dialogView.findViewById(ir.tapsell.plus.R.id.message);
        TextView positiveButton = (TextViewFont) dialogView.findViewById(R.id.positive_button);
        TextView negativeButton = (TextViewFont) dialogView.findViewById(R.id.negative_button);

        message.setText("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u0639\u06a9\u0633 \u067e\u0631\u0648\u0641\u0627\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u062d\u0630\u0641 \u06a9\u0646\u06cc\u062f\u061f");

        positiveButton.setOnClickListener(new ProfilePicRemovePositiveListener(this));
        negativeButton.setOnClickListener(new ProfilePicRemoveCancelListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        // deleteImageDialog is assigned here, before either button can be pressed, because both
        // button listeners dismiss it.
        fragment.deleteImageDialog = builder.show();
    }



}
