/*
 * Web service request tagged "wallet" that adds no parameters.
 */
package Webservice.Wallet;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class WalletInfoRequest extends WebServiceRequest {

    public WalletInfoRequest(Context context) {
        setContext(context);
        setTag("wallet");
    }
}
