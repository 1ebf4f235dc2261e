/*
 * Sets up a parameterless base request with only the caller's context and the tag delete-image.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class DeleteImageRequest extends WebServiceRequest {

    public DeleteImageRequest(Context context) {
        setContext(context);
        setTag("delete-image");
    }
}
