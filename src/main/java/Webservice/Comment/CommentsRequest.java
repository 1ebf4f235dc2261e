/*
 * Configures a base request tagged comments with an article_id and a page number, both sent as
 * decimal strings.
 */
package Webservice.Comment;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class CommentsRequest extends WebServiceRequest {

    public CommentsRequest(Context context) {
        setContext(context);
        setTag("comments");
    }

    public void setArticleId(int articleId) {
        addParamToRequest("article_id", articleId + "");
    }

    public void setPage(int page) {
        // Zero or negative pages are not rejected here and pass through as text, for example "-1".
        addParamToRequest("page", page + "");
    }
}
