/*
 * Logs a user in with a mobile number and a code. The number must be 11 characters and start with
 * "09". A dialog then asks the user to confirm it, after which a ConfirmMobileRequest is sent
 * behind a progress dialog. Sign-in sends the code, the number, the stored FCM token and an
 * optional invite code in a LoginRegisterRequest. While the screen exists, a receiver for the
 * in-app "CookinnSmsReceived" broadcast fills in the code and presses sign-in automatically. The
 * sign-in button and code field are static so the static smsRecived can reach them, and they hold
 * the views of the most recently created instance.
 */
package ir.welretec.getcooking;

import Helpers.BlurImage;
import Helpers.ConfigActivity;

import Managers.ConfigManager;
import Managers.UserManager;

import Views.ButtonFont;
import Views.Dialogs.EPProgressDialog;
import Views.EditTextFont;
import Views.TextViewFont;

import Webservice.User.ConfirmMobileRequest;
import Webservice.User.LoginRegisterRequest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listeners.LoginCodeSentResponseListener;
import app.listeners.LoginSuccessResponseListener;

public class LoginRegisterActivity extends AppCompatActivity {

    /**
     * Both statics are assigned in onCreate and are null until then. A newer instance overwrites
     * them.
     */
    public static ButtonFont bSignIn;
    public static EditTextFont etConfirmNumber;
    public Context context;
    public ImageView backgroundImage;
    public ButtonFont nextButton;
    public LinearLayout mobileNumberLayout;
    public LinearLayout confirmLayout;
    public EditTextFont mobileNumberEditText;
    public TextViewFont mobileNumberText;
    public TextViewFont mobileErrorText;
    public TextViewFont confirmErrorText;
    public EditTextFont inviteCodeEditText;
    public TextViewFont rulesText;
    /**
     * A new dialog is built on each valid press of Next.
     */
    public Dialog confirmDialog;
    /** Hands the code that IncomingSmsReceiver rebroadcasts to smsRecived while this screen is open. */
    public BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            smsRecived(intent.getStringExtra("code"));
        }
    };

    /**
     * Converts using the current display density. For example, 200 dp at density 3 gives 600 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Null or empty codes are ignored. IncomingSmsReceiver sends null when a message has no
     * digits. Any other code is typed in, and sign-in is clicked with whatever number is in the
     * field.
     */
    public static void smsRecived(String receivedSms) {
        if (receivedSms != null && receivedSms.length() > 0) {
            etConfirmNumber.setText(receivedSms);
            bSignIn.performClick();
        }
    }

    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        if (view == null) {
            view = new View(context);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        ConstraintLayout root = findViewById(R.id.clLoginRegister);

        // The keyboard shrinks the layout, but not the root view. With a root of 2400 px, a layout
        // of 1500 px and density 3, the 900 px difference is more than 600 px, so back hides the
        // keyboard instead of leaving.
        int heightDiff = root.getRootView().getHeight() - root.getHeight();
        if (heightDiff > dpToPx(context, 200)) { // if more than 200 dp, it's probably a keyboard...
            hideKeyboard((Activity) context);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConfigActivity.setLanguage(this, "en");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        context = this;
        ConfigActivity.setColorStatusBar(LoginRegisterActivity.this, getWindow(), R.color.colorPrimaryDark);
        backgroundImage = findViewById(R.id.ivBackground);
        nextButton = findViewById(R.id.bNext);
        mobileNumberLayout = findViewById(R.id.llMobileNumber);
        confirmLayout = findViewById(R.id.llConfirm);
        mobileNumberEditText = findViewById(R.id.etMobileNumber);
        mobileNumberText = findViewById(R.id.tvMobileNumber);
        bSignIn = findViewById(R.id.bSignIn);
        etConfirmNumber = findViewById(R.id.etConfirmNumber);
        mobileErrorText = findViewById(R.id.tvErrorMobileNumber);
        confirmErrorText = findViewById(R.id.tvErrorConfirmNumber);
        inviteCodeEditText = findViewById(R.id.etInviteCode);
        rulesText = findViewById(R.id.tvRulesCheckList);

        // INVISIBLE keeps the error lines' space in the layout, while GONE removes the confirm
        // section entirely.
        mobileErrorText.setVisibility(View.INVISIBLE);
        confirmErrorText.setVisibility(View.INVISIBLE);
        confirmLayout.setVisibility(View.GONE);
        mobileNumberLayout.setVisibility(View.VISIBLE);

        // Registered as not exported, so only broadcasts from this app reach it, matching the
        // setPackage call in IncomingSmsReceiver. onDestroy unregisters it.
        ContextCompat.registerReceiver(this, smsReceiver, new IntentFilter("CookinnSmsReceived"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Request code 1 is the one onRequestPermissionsResult checks. If the permission is
        // refused, the code can still be typed by hand.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);

        BlurImage.with(getApplicationContext()).load(R.drawable.background_sign).intensity(20).Async(true).into(backgroundImage);


        nextButton.setOnClickListener(view -> {
            // Checking the length first makes the substrings below safe, since they need at least
            // 11 characters.
            if (mobileNumberEditText.getTrimedText().length() != 11) {
                mobileErrorText.setVisibility(View.VISIBLE);
                // Selecting the whole entry lets the user retype it straight away.
                mobileNumberEditText.setSelection(0, mobileNumberEditText.length());
            } else {
                mobileErrorText.setVisibility(View.INVISIBLE);
                if (!mobileNumberEditText.getTrimedText().startsWith("09")) {
                    mobileErrorText.setVisibility(View.VISIBLE);
                    mobileNumberEditText.setSelection(0, mobileNumberEditText.length());
                } else {
                    mobileErrorText.setVisibility(View.INVISIBLE);
                    confirmDialog = new Dialog(context);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    View dialogView = inflater.inflate(R.layout.dialog_mobile_confirmation, null);
                    confirmDialog.setContentView(dialogView);

                    TextView confirmTextView = dialogView.findViewById(R.id.tvConfirmation);
                    TextView changeMobileNumberTextView = dialogView.findViewById(R.id.tvChangeNumber);
                    TextView mobileNumberTextView = dialogView.findViewById(R.id.tvMobileNumber);
                    // Groups the digits as 4, 3 and 4. For example, "09123456789" becomes "0912
                    // 345 6789".
                    mobileNumberTextView.setText(mobileNumberEditText.getTrimedText().substring(0, 4) + " " + mobileNumberEditText.getTrimedText().substring(4, 7) + " " + mobileNumberEditText.getTrimedText().substring(7, 11));

                    confirmTextView.setOnClickListener(v -> {
                        confirmDialog.dismiss();
                        mobileNumberText.setText(mobileNumberEditText.getTrimedText().substring(0, 4) + " " + mobileNumberEditText.getTrimedText().substring(4, 7) + " " + mobileNumberEditText.getTrimedText().substring(7, 11));


                        EPProgressDialog epProgressDialog = new EPProgressDialog(context);
                        epProgressDialog.setMessage("در حال ارسال");
                        epProgressDialog.show();
                        ConfirmMobileRequest request = new ConfirmMobileRequest(context);
                        request.setMobile(mobileNumberEditText.getTrimedText());
                        // Inside this lambda, this is the activity, so the listener receives the
                        // activity together with the progress dialog.
                        request.send(new LoginCodeSentResponseListener(this, epProgressDialog));
                    });

                    // The dialog closes and the number is selected for editing, and nothing is
                    // sent.
                    changeMobileNumberTextView.setOnClickListener(v -> {
                        confirmDialog.dismiss();
                        mobileNumberEditText.requestFocus();
                        mobileNumberEditText.setSelection(0, mobileNumberEditText.getText().length());
                    });


                    // A transparent window background leaves only the inflated layout's own
                    // background visible.
                    confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    confirmDialog.show();

                }
            }
        });


        // Every field is read again on each click, including automatic clicks from smsRecived. The
        // invite code is sent only when it is non-empty.
        bSignIn.setOnClickListener(view -> {
            confirmErrorText.setVisibility(View.INVISIBLE);
            LoginRegisterRequest request = new LoginRegisterRequest(context);
            request.setCode(etConfirmNumber.getTrimedText());
            request.setMobile(mobileNumberEditText.getTrimedText());
            String token = UserManager.getFcmToken(context);
            request.setFcmToken(token);
            if (inviteCodeEditText.getTrimedText().length() > 0) {
                request.setInviteCode(inviteCodeEditText.getTrimedText());
            }
            request.send(new LoginSuccessResponseListener(this));
        });

        // The rules page URL comes from the config value "rules-login-page" and opens in a Custom
        // Tab with a title and the dark primary toolbar colour.
        rulesText.setOnClickListener(view -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            builder.setToolbarColor(ContextCompat.getColor(this.context, R.color.colorPrimaryDark));

            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(this.context, Uri.parse(ConfigManager.getConfigValue(context, "rules-login-page")));


        });
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:

                // The granted branch is empty, so the result has no effect either way.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
        }
    }

}
