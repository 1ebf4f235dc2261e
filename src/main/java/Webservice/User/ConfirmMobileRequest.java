/*
 * Configures a base request with the context, the tag confirm-mobile and a mobile string, a null
 * one becoming the text null.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class ConfirmMobileRequest extends WebServiceRequest {

    public ConfirmMobileRequest(Context context) {
        setContext(context);
        setTag("confirm-mobile");
    }

    public void setMobile(String mobile) {
        addParamToRequest("mobile", mobile + "");
    }
}
