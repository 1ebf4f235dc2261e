package app.profile;

import Fragments.Profile.UserInfoFragment;

import Helpers.ToastHelper;

import Views.Dialogs.EPProgressDialog;
import Views.EditTextFont;
import Views.TextViewFont;

import Webservice.Base.WebServiceResponseListener;
import Webservice.User.ChangeMobileRequest;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;

import ir.welretec.getcooking.R;

import org.json.JSONObject;

/**
 * Result listener for a mobile-change request.
 * - In _RESULT_OK: opens a "confirm code" dialog.
 * - In _RESULT_ERROR: stops the spinner and shows the error.
 */
public class MobileConfirmDialogListener implements WebServiceResponseListener {

    public final UserInfoFragment fragment;   // access to parent to reuse dialogs
    public final EPProgressDialog pd;
    public final String mobile;

    public MobileConfirmDialogListener(UserInfoFragment fragment,
                                       EPProgressDialog pd,
                                       String mobile) {
        this.fragment = fragment;
        this.pd       = pd;
        this.mobile   = mobile;
    }

    /* ---------------- SUCCESS ---------------- */

    @Override
    public void _RESULT_OK(String msg, JSONObject obj) {

        /* 1) Stop spinner from the previous dialog */
        pd.dismiss();

        /* 2) Inflate "confirm code" dialog */
        View dialogView = LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.dialog_change_mobile_confirmation, null);

        TextViewFont tvMobile = dialogView.findViewById(R.id.tvMobileNumber);
        TextViewFont tvCancel = dialogView.findViewById(R.id.tvCancel);
        TextViewFont tvOk     = dialogView.findViewById(R.id.tvOk);
        EditTextFont etCode   = dialogView.findViewById(R.id.etCode);

        tvMobile.setText(mobile);
        // Reads fragment.confirmMobileDialog at click time; it is assigned below, before any click
        // can happen.
        tvCancel.setOnClickListener(c -> fragment.confirmMobileDialog.dismiss());

        /* 3) OK button: send actual code */
        tvOk.setOnClickListener(v -> {

            String code = etCode.getTrimedText();
            // Codes shorter than four characters are rejected without sending a request. No upper
            // length limit is applied here.
            if (code.length() < 4) {                         // simple validation
                ToastHelper.makeTextRedShort(fragment.getActivity(),
                        "\u06a9\u062f \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a.");
                return;
            }

            /* Show loading spinner while sending code */
            EPProgressDialog pdVerify =
                    new EPProgressDialog(fragment.getActivity());
            pdVerify.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u0627\u0631\u0633\u0627\u0644");
            pdVerify.show();

            /* Send confirmation request */
            ChangeMobileRequest request = new ChangeMobileRequest(fragment.getActivity());
            request.setMobile(mobile);
            request.setCode(code);
            // Passes this listener so the result can reach the fragment and close
            // confirmMobileDialog. pdVerify is handed over to be dismissed there.
            request.send(new MobileChangeResultListener(this, mobile, pdVerify));
        });

        /* 4) Show this new dialog */
        AlertDialog.Builder builder =
                new AlertDialog.Builder(fragment.getActivity());
        builder.setView(dialogView);

        // Stored on the fragment, so the cancel button and MobileChangeResultListener both dismiss
        // this same dialog.
        fragment.confirmMobileDialog = builder.show();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // A transparent background inset by 24 pixels on every side, so the layout shows with a
        // margin around it.
        InsetDrawable inset = new InsetDrawable(dw, 24);
        fragment.confirmMobileDialog.getWindow().setBackgroundDrawable(inset);


    }

    /* ---------------- ERROR ---------------- */

    @Override
    public void _RESULT_ERROR(int errCode, String errMsg) {
        pd.dismiss();
        ToastHelper.makeTextRedShort(fragment.getActivity(), errMsg);
    }
}
