package app.profile;

import Helpers.ToastHelper;

import Managers.UserManager;

import Views.Dialogs.EPProgressDialog;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

/**
 * Runs after the server has verified the mobile change code.
 * On success it updates on-screen field, refreshes cached user data and
 * closes both the spinner and the confirmation dialog.
 */
public class MobileChangeResultListener implements WebServiceResponseListener {

    public final MobileConfirmDialogListener parent;   // gives access to the fragment
    /**
     * The number the code was sent to; it is shown as the new number only after the server accepts
     * the code.
     */
    public final String mobile;
    public final EPProgressDialog dialog;

    public MobileChangeResultListener(MobileConfirmDialogListener parent,
                                      String mobile,
                                      EPProgressDialog dialog) {
        this.parent  = parent;
        this.mobile  = mobile;
        this.dialog  = dialog;
    }

    @Override
    public void _RESULT_OK(String msg, JSONObject obj) {

        /* 1) Reflect new number in UI immediately */
        parent.fragment.mobileNumberText.setText(mobile);

        /* 2) Close "loading" spinner */
        dialog.dismiss();

        /* 3) Close the confirmation dialog */
        parent.fragment.confirmMobileDialog.dismiss();

        /* 4) Invalidate cached user */
        UserManager.invalidate();
    }

    /**
     * The confirmation dialog stays open on failure, so the user can correct the code and press OK
     * again.
     */
    @Override
    public void _RESULT_ERROR(int errCode, String errMsg) {

        /* Close spinner & show error toast */
        dialog.dismiss();
        ToastHelper.makeTextRedShort(parent.fragment.getActivity(), errMsg);
    }
}
