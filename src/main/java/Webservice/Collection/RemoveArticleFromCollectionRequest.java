/*
 * Configures a base request with the context, the tag remove_article_from_collection and an
 * article_id parameter.
 */
package Webservice.Collection;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class RemoveArticleFromCollectionRequest extends WebServiceRequest {

    public RemoveArticleFromCollectionRequest(Context context) {
        setContext(context);
        setTag("remove_article_from_collection");
    }

    public void setArticleId(int articleId) {
        // The id is converted to decimal text, so 7 is passed as "7".
        addParamToRequest("article_id", articleId + "");
    }
}
