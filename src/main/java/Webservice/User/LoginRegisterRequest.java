/*
 * Gathers the mobile, code, fcm_token and invite_code values for a base request tagged
 * login-register; each setter adds one parameter independently after construction.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class LoginRegisterRequest extends WebServiceRequest {

    public LoginRegisterRequest(Context context) {
        setContext(context);
        setTag("login-register");
    }

    public void setCode(String code) {
        addParamToRequest("code", code + "");
    }

    public void setFcmToken(String fcmToken) {
        addParamToRequest("fcm_token", fcmToken + "");
    }

    /**
     * As with the other setters here, appending "" means a null invite code is passed as the text
     * null.
     */
    public void setInviteCode(String inviteCode) {
        addParamToRequest("invite_code", inviteCode + "");
    }

    public void setMobile(String mobile) {
        addParamToRequest("mobile", mobile + "");
    }
}
