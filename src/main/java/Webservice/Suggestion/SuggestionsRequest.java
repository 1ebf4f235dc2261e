/*
 * Configures a base request with the context, the tag suggestions and an include_user_selected
 * flag.
 */
package Webservice.Suggestion;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class SuggestionsRequest extends WebServiceRequest {

    public SuggestionsRequest(Context context) {
        setContext(context);
        setTag("suggestions");
    }

    public void includeUserSelected(boolean include) {
        // Concatenating a boolean with "" yields the text "true" or "false".
        addParamToRequest("include_user_selected", include + "");
    }
}
