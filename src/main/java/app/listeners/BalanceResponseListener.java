/*
 * Shows the balance from a server response in WalletActivity's balance text, followed by a fixed
 * suffix. Error responses are ignored and the text stays as it was.
 */
package app.listeners;

import Webservice.Base.WebServiceResponseListener;

import ir.welretec.getcooking.WalletActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceResponseListener implements WebServiceResponseListener {

    public final WalletActivity activity;

    public BalanceResponseListener(WalletActivity activity){
        this.activity = activity;
    }

    @Override
    public void _RESULT_OK(String result, JSONObject respond) {
        try{
            // getInt throws JSONException when the key is missing or not numeric; that case is
            // only logged.
            int balance = respond.getInt("balance");
            activity.balanceText.setText(balance + " \u062f\u0631\u0635\u062f ");
        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }

    @Override public void _RESULT_ERROR(int error_code, String error_txt) {}
}
