/*
 * Web service request tagged "wallet-transactions", with the page number as its only parameter.
 */
package Webservice.Wallet;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class WalletTransactionsRequest extends WebServiceRequest {

    public WalletTransactionsRequest(Context context) {
        setContext(context);
        setTag("wallet-transactions");
    }

    public void setPage(int page) {
        // Page 2 is sent as the string "2".
        addParamToRequest("page", page + "");
    }
}
