/*
 * Configures a base request with the context, the tag change-image and an image string.
 */
package Webservice.User;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class ChangeImageRequest extends WebServiceRequest {

    public ChangeImageRequest(Context context) {
        setContext(context);
        setTag("change-image");
    }

    public void setImage(String image) {
        // Appending "" turns a null image into the four-letter text null before it is passed on.
        addParamToRequest("image", image + "");
    }
}
