/*
 * Handles the server reply to a purchase started from the restaurant adapter's dialog. An error
 * closes only the progress dialog and shows the message. Success closes the progress, confirm and
 * adapter dialogs, and starts a wallet request that refreshes adapter.balance. It also shows a
 * success dialog whose button opens ProfileActivity with the open_bens extra and finishes the
 * current activity.
 */
package app.callbacks;

import Adapters.DataModelAdapters.RestaurantBenRestaurantAdpter;

import Helpers.ToastHelper;

import Views.Dialogs.EPAlertDialog;
import Views.Dialogs.EPAlertDialogSingle;
import Views.Dialogs.EPProgressDialog;

import Webservice.Base.WebServiceResponseListener;
import Webservice.Wallet.WalletInfoRequest;

import android.app.Activity;
import android.content.Intent;

import ir.welretec.getcooking.ProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseSuccessCallback implements WebServiceResponseListener {
    public final EPProgressDialog progressDialog;
    public final EPAlertDialog alertDialog;
    public final RestaurantBenRestaurantAdpter adapter;

    public PurchaseSuccessCallback(RestaurantBenRestaurantAdpter restaurantBenRestaurantAdpter, EPProgressDialog progressDialog, EPAlertDialog alertDialog) {
        super();

        this.adapter = restaurantBenRestaurantAdpter;
        this.progressDialog = progressDialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public void _RESULT_ERROR(int stateCode, String message) {
        // The confirm dialog and the adapter's dialog stay open on error, so the purchase can be
        // retried from them.
        progressDialog.dismiss();
        ToastHelper.makeTextGrayShort(adapter.context, message);
    }

    @Override
    public void _RESULT_OK(String message, JSONObject data) {
        progressDialog.dismiss();
        alertDialog.dismiss();
        adapter.dialog.dismiss();

        // Runs alongside the success dialog. adapter.balance changes only when this reply arrives;
        // a failed request or a missing balance key leaves the old value.
        WalletInfoRequest req = new WalletInfoRequest(adapter.context);
        req.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_ERROR(int stateCode, String message) {

            }

            @Override
            public void _RESULT_OK(String message, JSONObject data) {
                try {
                    adapter.balance = data.getInt("balance");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // This local shadows the alertDialog field, which is already dismissed above. The button
        // lambda refers to this new dialog.
        final EPAlertDialogSingle alertDialog = new EPAlertDialogSingle(adapter.context);
        alertDialog.setTitle("خرید موفق");
        alertDialog.setMessage("خرید شما با موفقیت انجام شد. هم اکنون می توانید با مراجعه به رستوران و ارائه بن تخفیف از تخفیف آن بهره مند شوید");
        alertDialog.setPositiveButton("مشاهده بن های من", () -> {

            // adapter.context is cast to Activity and finished after ProfileActivity starts, so
            // this callback needs an Activity context.
            Intent intent = new Intent(adapter.context, ProfileActivity.class);
            intent.putExtra("open_bens", "open_bens");
            adapter.context.startActivity(intent);
            alertDialog.dismiss();
            ((Activity) adapter.context).finish();
        });

        alertDialog.show();
    }
}
