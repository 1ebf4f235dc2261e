/*
 * Configures a base request with the context, the tag update-user-suggestions and a suggestions
 * value.
 */
package Webservice.Suggestion;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class UpdateUserSuggestionsRequest extends WebServiceRequest {

    public UpdateUserSuggestionsRequest(Context context) {
        setContext(context);
        setTag("update-user-suggestions");
    }

    /**
     * The caller supplies the whole value already encoded as one string; nothing is converted
     * here.
     */
    public void setSuggestions(String suggestions) {
        addParamToRequest("suggestions", suggestions);
    }

}
