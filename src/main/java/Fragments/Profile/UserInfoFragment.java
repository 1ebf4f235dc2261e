/*
 * Drives the profile screen: it shows the user's picture, name and mobile number and lets the user
 * change each one or log out. After the layout is inflated, onViewCreated finds the views and
 * loads the user through UserManager.getUser. It then attaches listeners that open dialogs and
 * send the Webservice requests (change name, confirm mobile, change or delete image). Changing the
 * picture is a chain: the picker result arrives in onActivityResult under pickImageRequestCode,
 * CropImageActivity is started under cropImageRequestCode, and its result is read from
 * Ram.cropedImage and uploaded. Views and dialogs live in public fields, and the static helpers
 * take the fragment explicitly, so the listener classes that receive the fragment can reach those
 * members.
 */
package Fragments.Profile;

import DataModels.User;

import Helpers.ImageHelper;
import Helpers.PermissionHelper;
import Helpers.Ram;
import Helpers.SharedPrefrence;
import Helpers.ToastHelper;

import Managers.ConfigManager;
import Managers.UserManager;

import Views.CircleImageView;
import Views.Dialogs.EPProgressDialog;
import Views.EditTextFont;
import Views.TextViewFont;

import Webservice.Base.WebServiceResponseListener;
import Webservice.User.ChangeImageRequest;
import Webservice.User.ChangeNameRequest;
import Webservice.User.ConfirmMobileRequest;
import Webservice.User.DeleteImageRequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.profile.LogoutClickListener;
import app.profile.MobileConfirmDialogListener;
import app.profile.ProfilePicOptionsListener;
import app.profile.ProfileImageOptionsListener;
import app.profile.ProfileUpdateListener;
import app.profile.UserRefreshListener;

import ir.welretec.getcooking.CropImageActivity;
import ir.welretec.getcooking.R;
import ir.welretec.getcooking.SuggestionsActivity;
import ir.welretec.getcooking.UserAppUsageActivity;

import org.json.JSONObject;

/**
 * The view fields are null until onViewCreated runs, so the static helpers and the listeners that
 * use them only work after the view exists.
 */
public class UserInfoFragment extends Fragment {

    /**
     * Set to this in onViewCreated and passed with pickImageRequestCode to
     * ImageHelper.openImageIntentFragment by every picker listener.
     */
    public Fragment imageFragment;

    public ImageButton editProfilePictureButton;
    public ImageButton editNameButton;
    public ImageButton editMobileButton;

    public CircleImageView profilePic;
    public TextViewFont nameText;
    public TextViewFont mobileNumberText;

    public RelativeLayout editSuggestionsLayout;

    public RelativeLayout userAppUsageLayout;

    public LinearLayout closeLayout;

    /**
     * Each dialog is stored when builder.show() returns, because its buttons' handlers are created
     * before it exists and look the field up only at click time.
     */
    public AlertDialog logoutDialog;
    public AlertDialog changeMobileDialog;
    public AlertDialog changeNameDialog;
    public AlertDialog confirmMobileDialog;
    public AlertDialog deleteImageDialog;

    /**
     * These two codes tell picker and crop results apart in onActivityResult, so they must stay
     * different; 100 and 101 mean at most one branch runs per result.
     */
    public int pickImageRequestCode = 100;
    public int cropImageRequestCode = 101;
    /**
     * Kept in a field so the remove and gallery entries inside the sheet can dismiss it after it
     * has been shown.
     */
    public BottomSheetDialog imageSheetDialog;


    public UserInfoFragment() {

    }

    /**
     * Sends DeleteImageRequest behind a progress dialog. On success it reloads the user and resets
     * the picture listeners; on failure it only reports the server's message.
     */
    public final void deleteProfileImage() {

        // One progress dialog is captured by both callbacks, and each path dismisses it.
        EPProgressDialog dialog = new EPProgressDialog(getActivity());
        dialog.setMessage("در حال ارسال");
        dialog.show();

        DeleteImageRequest deleteImageRequest = new DeleteImageRequest(getActivity());
        deleteImageRequest.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_ERROR(int code, String message) {

                // On error the picture and its listeners are left as they were; the server message
                // is shown in a short red toast.
                dialog.dismiss();
                ToastHelper.makeTextRedShort(getActivity(), message);

            }

            @Override
            public void _RESULT_OK(String webserviceResponse, JSONObject response) {

                // UserManager is invalidated before getUser, so the image URL set below comes from
                // a fresh lookup after the deletion.
                UserManager.invalidate();
                UserManager.getUser(getContext(), user -> {

                    // This block uses the image_url field directly, while onViewCreated uses
                    // getImageUrl().
                    profilePic.setImageUrl(user.image_url);

                    // After a deletion, the edit button and the picture both go straight to the
                    // picker, without the options sheet. This holds until bindProfilePicListener
                    // or bindEditPictureListener runs again.
                    editProfilePictureButton.setOnClickListener((view) -> {
                        boolean isPermissionGranted = PermissionHelper.isStoragePermissionGranted(getActivity());
                        if (isPermissionGranted) {
                            ImageHelper.openImageIntentFragment(imageFragment, pickImageRequestCode);
                        }
                    });


                    profilePic.setOnClickListener((view) -> {
                        boolean isPermissionGranted = PermissionHelper.isStoragePermissionGranted(getActivity());
                        if (isPermissionGranted) {
                            ImageHelper.openImageIntentFragment(imageFragment, pickImageRequestCode);
                        }
                    });
                });


                // These lines follow the getUser call rather than sitting inside its callback, so
                // they do not wait for the user to be reloaded.
                dialog.dismiss();
                ToastHelper.makeTextRedLong(getContext(),"عکس شما با موفقیت حذف شد.");
            }
        });
    }

    /**
     * Swaps the edit button's listener for a ProfileImageOptionsListener built from the fragment
     * and the given user.
     */
    public static void bindEditPictureOptions(UserInfoFragment fragment, User user) {
        fragment.editProfilePictureButton.setOnClickListener(new ProfileImageOptionsListener(fragment, user));
    }

    /**
     * Replaces the picture's click listener with ProfilePicOptionsListener for the given
     * user.
     */
    public static void bindProfilePicOptions(UserInfoFragment fragment, User user) {
        fragment.profilePic.setOnClickListener(new ProfilePicOptionsListener(fragment, user));
    }

    /**
     * Static accessors like this one take the fragment as a parameter, so a caller holding only
     * the instance can read its request code or trigger a deletion.
     */
    public static int getPickImageRequestCode(UserInfoFragment fragment) {
        return fragment.pickImageRequestCode;
    }

    public static void invokeDeleteProfileImage(UserInfoFragment fragment) {
        fragment.deleteProfileImage();
    }

    /**
     * Creates the fragment with no arguments bundle; all of its state is built in onViewCreated.
     */
    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    /**
     * Handles the two steps of a picture change: a picked image starts cropping, and a finished
     * crop is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick or crop, falls through and
        // nothing happens.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == pickImageRequestCode) {



                // The crop screen is started from this fragment, so its result comes back to this
                // same method under cropImageRequestCode.
                Intent intent = new Intent(getActivity(), CropImageActivity.class);




                // Sends a crop mode of 1 together with the picked image's URI (taken from the
                // returned Intent) as extras.
                intent.putExtra("cropMode",1);






                intent.putExtra("uri",data.getData());





                startActivityForResult(intent, cropImageRequestCode);
            }

            // The crop screen does not return the image in the Intent. The bitmap is taken from
            // the static Ram.cropedImage, so the crop screen must store it there before returning
            // RESULT_OK.
            if (requestCode == cropImageRequestCode) {
                Bitmap image = Ram.cropedImage;

                EPProgressDialog dialog = new EPProgressDialog(getActivity());
                dialog.setMessage("در حال ارسال");
                dialog.show();

                ChangeImageRequest sendCompleteUserImageRequest = new ChangeImageRequest(getActivity());
                // The bitmap is turned into a string by ImageHelper.getStringImage, and that
                // string is what ChangeImageRequest carries.
                String imageString = ImageHelper.getStringImage(image);
                sendCompleteUserImageRequest.setImage(imageString);

                // UserRefreshListener receives the fragment and the progress dialog and handles
                // the server response.
                sendCompleteUserImageRequest.send(new UserRefreshListener(this, dialog));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates fragment_user_info without attaching it to the container. The views inside are
     * looked up later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    /**
     * Order matters here: views are bound first, then a plain picker listener is set on the
     * picture, and after the user loads that listener is replaced by one that knows the user.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() returns the view just passed in, so these lookups match view.findViewById.
        profilePic = getView().findViewById(R.id.civProfilePic);
        nameText = getView().findViewById(R.id.tvName);
        editProfilePictureButton = getView().findViewById(R.id.ibEditProfilePicture);
        editNameButton = getView().findViewById(R.id.ibEditName);
        mobileNumberText = getView().findViewById(R.id.tvMobileNumber);
        editMobileButton = getView().findViewById(R.id.ibEditMobile);
        closeLayout = getView().findViewById(R.id.llClose);
        editSuggestionsLayout = getView().findViewById(R.id.rlEditSuggestions);
        userAppUsageLayout = getView().findViewById(R.id.rlUserAppUsage);

        // Stored so lambdas can hand the fragment itself, rather than the lambda's own scope, to
        // ImageHelper.
        imageFragment = this;

        // The close row asks for confirmation before logging out, using the shared
        // ep_dialog_logout layout with its message set here.
        closeLayout.setOnClickListener((view1) -> {

            Context context = getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            final View dialogView = inflater.inflate(R.layout.ep_dialog_logout, null);
            TextViewFont titleTextView = dialogView.findViewById(R.id.title);
            TextViewFont messageTextView = dialogView.findViewById(R.id.message);
            TextViewFont positiveButton = dialogView.findViewById(R.id.positive_button);
            TextViewFont negativeButton = dialogView.findViewById(R.id.negative_button);

            messageTextView.setText("آیا می خواهید از حساب کابری خود خارج شوید؟");

            // LogoutClickListener receives the fragment and the context; the negative button only
            // dismisses the dialog.
            positiveButton.setOnClickListener(new LogoutClickListener(this, context));
            negativeButton.setOnClickListener((view2) -> {
                logoutDialog.dismiss();
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            logoutDialog = builder.show();

        });

        // Temporary listener used until the user loads: it opens the picker only if
        // PermissionHelper reports storage permission, and otherwise does nothing.
        profilePic.setOnClickListener((v) -> {
            boolean isPermissionGranted = PermissionHelper.isStoragePermissionGranted(getActivity());
            if (isPermissionGranted) {
                ImageHelper.openImageIntentFragment(imageFragment, pickImageRequestCode);
            }
        });


        // The views, name, mobile number and the user-aware listeners are filled in only inside
        // this callback, because they need the loaded User.
        UserManager.getUser(getActivity(), user -> {

            profilePic.setImageUrl(user.getImageUrl());
            nameText.setText(user.name);

            // Saves the shown name under the key "name" by reading it back from the text view
            // after it is set.
            SharedPrefrence.write(getContext(), "name", nameText.getText().toString());

            mobileNumberText.setText(user.mobile);

            editNameButton.setOnClickListener((view1) -> {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View dialogView = inflater.inflate(R.layout.dialog_change_name, null);
                EditTextFont nameEditText = dialogView.findViewById(R.id.etName);
                TextViewFont cancelButton = dialogView.findViewById(R.id.tvCancel);
                TextViewFont changeNameButton = dialogView.findViewById(R.id.tvChangeName);

                // The name field starts empty rather than holding the current name.
                nameEditText.setText("");

                cancelButton.setOnClickListener((view2) -> {
                    changeNameDialog.dismiss();
                });

                changeNameButton.setOnClickListener((view3) -> {

                    // Names are checked after trimming. For example, "  Al " trims to "Al", which
                    // has 2 characters and is rejected before any request is sent.
                    if (nameEditText.getTrimedText().length() < 3) {
                        ToastHelper.makeTextRedShort(getActivity(), "نام می بایست حداقل 3 حرف باشد");
                        return;
                    }

                    EPProgressDialog dialog = new EPProgressDialog(getActivity());
                    dialog.setMessage("در حال ارسال");
                    dialog.show();

                    ChangeNameRequest changeNameRequest = new ChangeNameRequest(getActivity());
                    // The trimmed text is read again here, so the request carries the same value
                    // that was just checked.
                    changeNameRequest.setName(nameEditText.getTrimedText());
                    // ProfileUpdateListener receives the fragment, the edit text and the progress
                    // dialog; the name dialog is not dismissed here.
                    changeNameRequest.send(new ProfileUpdateListener(this, nameEditText, dialog));

                });

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(dialogView);
                // The dialog's window gets a transparent background inset by 24 pixels on each
                // side, so only the inflated layout is drawn, with a margin around it.
                changeNameDialog = builder.show();

                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable inset = new InsetDrawable(back, 24);
                changeNameDialog.getWindow().setBackgroundDrawable(inset);

            });

            // These two calls replace the plain picker listeners with ones that decide from this
            // user whether to show the options sheet.
            bindProfilePicListener(user);

            bindEditPictureListener(user);

            editMobileButton.setOnClickListener((view1) -> {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View dialogView = inflater.inflate(R.layout.dialog_change_mobile, null);
                EditTextFont mobileEditText = dialogView.findViewById(R.id.etMobileNumber);
                TextViewFont cancelButton = dialogView.findViewById(R.id.tvCancel);
                TextViewFont changeMobileButton = dialogView.findViewById(R.id.tvChangeMobile);

                cancelButton.setOnClickListener((view2) -> {
                    changeMobileDialog.dismiss();
                });

                changeMobileButton.setOnClickListener((view3) -> {

                    // The number must be exactly 11 characters after trimming and start with "09".
                    // For example, "09123456789" passes, while "0912345678" (10 characters) fails
                    // the length check.
                    if (mobileEditText.getTrimedText().length() != 11) {
                        ToastHelper.makeTextRedShort(getActivity(), "شماره موبایل باید 11 رقم باشد.");
                        return;
                    }

                    if (!mobileEditText.getTrimedText().startsWith("09")) {
                        ToastHelper.makeTextRedShort(getActivity(), "شماره موبایل باید به 09 شروع شود.");
                        return;
                    }

                    String mobile = mobileEditText.getTrimedText();

                    // The dialog closes before the comparison, so entering the current number just
                    // closes it without sending a request.
                    changeMobileDialog.dismiss();

                    if (!user.mobile.equals(mobile)) {

                        EPProgressDialog dialog = new EPProgressDialog(getActivity());
                        dialog.setMessage("در حال ارسال");
                        dialog.show();

                        ConfirmMobileRequest request = new ConfirmMobileRequest(getActivity());
                        request.setMobile(mobile);
                        // MobileConfirmDialogListener receives the new number along with the
                        // fragment and the progress dialog.
                        request.send(new MobileConfirmDialogListener(this, dialog, mobile));
                    }

                });



                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(dialogView);

                changeMobileDialog = builder.show();

                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable inset = new InsetDrawable(back, 24);
                changeMobileDialog.getWindow().setBackgroundDrawable(inset);

            });

        });

        editSuggestionsLayout.setOnClickListener((view1) -> {
            startActivity(new Intent(getActivity(), SuggestionsActivity.class));
        });

        // ConfigManager returns strings, and each flag counts only when it equals the literal
        // "true".
        String showWeeklyUserAppUsage = ConfigManager.getConfigValue(getContext(), "is_weekly_usage_enabled");
        String showYearlyUserAppUsage = ConfigManager.getConfigValue(getContext(), "is_yearly_usage_enabled");
        String showFullUserAppUsage = ConfigManager.getConfigValue(getContext(), "is_full_usage_enabled");

        // If any one of the three usage flags is "true", the usage row is shown and opens
        // UserAppUsageActivity. Otherwise the row is not touched, and the close row gets a fixed
        // background colour instead.
        if (showWeeklyUserAppUsage.equals("true") || showYearlyUserAppUsage.equals("true") || showFullUserAppUsage.equals("true")) {
            userAppUsageLayout.setVisibility(View.VISIBLE);

            userAppUsageLayout.setOnClickListener((view1) -> {
                startActivity(new Intent(getActivity(), UserAppUsageActivity.class));
            });
        } else {
            closeLayout.setBackgroundColor(Color.parseColor("#ececec"));
        }

    }

    /**
     * Sets the picture's click behaviour for the given user. With an image it opens a bottom
     * sheet; without one it goes straight to the picker.
     */
    public final void bindProfilePicListener(User user) {
        profilePic.setOnClickListener((v) -> {

            // Whether the sheet appears depends on hasUserImage. Whether the remove entry appears
            // inside it depends only on the image string not containing "image-default-".
            if
            (user.hasUserImage()) {
                View bottomSheetView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_profile_image, null);
                TextView pickFromGallery = bottomSheetView.findViewById(R.id.tv_pick_from_gallery);
                if
                (!user.image.contains("image-default-")) {
                    TextView removeImage = bottomSheetView.findViewById(R.id.tv_remove_image);
                    removeImage.setVisibility(View.VISIBLE);

                    removeImage.setOnClickListener((removeImageClickListener) -> {

                        // The sheet is closed before the confirmation dialog opens, so the two
                        // never show at the same time.
                        imageSheetDialog.dismiss();

                        Context context = getContext();

                        LayoutInflater inflater = LayoutInflater.from(context);
                        final View dialogView = inflater.inflate(R.layout.ep_dialog_logout, null);
                        TextViewFont titleTextView = dialogView.findViewById(R.id.title);
                        TextViewFont messageTextView = dialogView.findViewById(R.id.message);
                        TextViewFont positiveButton = dialogView.findViewById(R.id.positive_button);
                        TextViewFont negativeButton = dialogView.findViewById(R.id.negative_button);

                        messageTextView.setText("آیا می خواهید عکس پروفایل خود را حذف کنید؟");

                        // Confirming closes the dialog first and then calls deleteProfileImage,
                        // which shows its own progress dialog.
                        positiveButton.setOnClickListener((positiveClickClistener) -> {

                            deleteImageDialog.dismiss();
                            deleteProfileImage();

                        });

                        negativeButton.setOnClickListener((negativeClickListener) -> {
                            deleteImageDialog.dismiss();
                        });

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setView(dialogView);
                        deleteImageDialog = builder.show();

                    });
                }
                // A new sheet is built on every click and replaces the one in imageSheetDialog.
                imageSheetDialog = new BottomSheetDialog(getContext(), R.style.Transparent);
                imageSheetDialog.setContentView(bottomSheetView);
                // The window's background is set to the color_background_transparent resource so
                // the sheet layout's own shape shows through.
                imageSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.getContext().getResources().getColor(R.color.color_background_transparent)));
                imageSheetDialog.show();

                // The gallery entry closes the sheet and opens the picker only when storage
                // permission is reported as granted.
                pickFromGallery.setOnClickListener((pickFromGalleryClickListener) -> {
                    imageSheetDialog.dismiss();
                    boolean isPermissionGranted = PermissionHelper.isStoragePermissionGranted(getActivity());
                    if (isPermissionGranted) {
                        ImageHelper.openImageIntentFragment(imageFragment, pickImageRequestCode);
                    }
                });
            } else {
                // With no user image, a click skips the sheet and goes to the permission check and
                // the picker.
                boolean isPermissionGranted = PermissionHelper.isStoragePermissionGranted(getActivity());
                if (isPermissionGranted) {
                    ImageHelper.openImageIntentFragment(imageFragment, pickImageRequestCode);
                }
            }



        });

    }

    /**
     * Same choice as bindProfilePicListener, attached to the edit button instead of the picture.
     * Each click builds its own sheet and, when offered, its own delete confirmation.
     */
    public final void bindEditPictureListener(User user) {
        editProfilePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // hasUserImage decides between showing the sheet and going straight to the picker,
                // as for the picture.
                if (user.hasUserImage()) {
                    View bottomSheetView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_profile_image, null);
                    TextView pickFromGallery = bottomSheetView.findViewById(R.id.tv_pick_from_gallery);

                    // The remove entry is offered only when the image string lacks
                    // "image-default-"; otherwise the sheet holds only the gallery entry.
                    if (!user.image.contains("image-default-")) {
                        TextView removeImage = bottomSheetView.findViewById(R.id.tv_remove_image);
                        removeImage.setVisibility(View.VISIBLE);

                        removeImage.setOnClickListener((removeImageClickListener) -> {

                            imageSheetDialog.dismiss();

                            Context context = getContext();

                            LayoutInflater inflater = LayoutInflater.from(context);
                            final View dialogView = inflater.inflate(R.layout.ep_dialog_logout, null);
                            TextViewFont titleTextView = dialogView.findViewById(R.id.title);
                            TextViewFont messageTextView = dialogView.findViewById(R.id.message);
                            TextViewFont positiveButton = dialogView.findViewById(R.id.positive_button);
                            TextViewFont negativeButton = dialogView.findViewById(R.id.negative_button);

                            messageTextView.setText("آیا می خواهید عکس پروفایل خود را حذف کنید؟");

                            positiveButton.setOnClickListener((positiveClickClistener) -> {

                                deleteImageDialog.dismiss();
                                deleteProfileImage();

                            });

                            negativeButton.setOnClickListener((negativeClickListener) -> {
                                deleteImageDialog.dismiss();
                            });

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setView(dialogView);
                            deleteImageDialog = builder.show();


                        });
                    }


                    // Each click replaces imageSheetDialog, so the dismiss calls inside the sheet
                    // act on the sheet that is showing.
                    imageSheetDialog = new BottomSheetDialog(getContext(), R.style.Transparent);
                    imageSheetDialog.setContentView(bottomSheetView);
                    imageSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.color_background_transparent)));
                    imageSheetDialog.show();

                    pickFromGallery.setOnClickListener((pickFromGalleryClickListener) -> {

                        imageSheetDialog.dismiss();

                        boolean isPermissionGranted = PermissionHelper.isStoragePermissionGranted(getActivity());
                        if (isPermissionGranted) {
                            ImageHelper.openImageIntentFragment(imageFragment, pickImageRequestCode);
                        }
                    });


                } else {
                    // Without a user image, the edit button opens the picker directly, subject to
                    // the storage permission check.
                    boolean isPermissionGranted = PermissionHelper.isStoragePermissionGranted(getActivity());
                    if (isPermissionGranted) {
                        ImageHelper.openImageIntentFragment(imageFragment, pickImageRequestCode);
                    }
                }
            }
        });
    }
}
