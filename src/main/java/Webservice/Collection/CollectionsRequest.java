/*
 * Sets up a parameterless base request holding only the caller's context and the fixed tag
 * collections.
 */
package Webservice.Collection;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class CollectionsRequest extends WebServiceRequest {

    public CollectionsRequest(Context context) {
        setContext(context);
        setTag("collections");
    }
}
