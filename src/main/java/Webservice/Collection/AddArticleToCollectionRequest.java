/*
 * Configures a base web-service request with the caller's context, the tag
 * add_article_to_collection and an article_id parameter.
 */
package Webservice.Collection;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class AddArticleToCollectionRequest extends WebServiceRequest {

    public AddArticleToCollectionRequest(Context context) {
        setContext(context);
        setTag("add_article_to_collection");
    }

    public void setArticleId(int articleId) {
        // Concatenating with "" turns the int into decimal text, so 42 is passed as "42".
        addParamToRequest("article_id", articleId + "");
    }
}
