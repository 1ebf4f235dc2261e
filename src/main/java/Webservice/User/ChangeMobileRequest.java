/*
 * Configures a base request tagged change-mobile with a code and a mobile number, both strings
 * appended to "" before sending.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class ChangeMobileRequest extends WebServiceRequest {

    public ChangeMobileRequest(Context context) {
        setContext(context);
        setTag("change-mobile");
    }

    public void setCode(String code) {
        addParamToRequest("code", code + "");
    }

    public void setMobile(String mobile) {
        addParamToRequest("mobile", mobile + "");
    }
}
