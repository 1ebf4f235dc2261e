/*
 * Configures a base request with the context, the tag change-name and a name; a null name becomes
 * the text null.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class ChangeNameRequest extends WebServiceRequest {

    public ChangeNameRequest(Context context) {
        setContext(context);
        setTag("change-name");
    }

    public void setName(String name) {
        addParamToRequest("name", name + "");
    }
}
