/*
 * Builds the "article-comment-count" call; the tag picks the endpoint path and setArticleId sends
 * the id as a decimal string.
 */
package Webservice.Article;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class ArticleCommentCountRequest extends WebServiceRequest {
    
    public ArticleCommentCountRequest(Context context) {
        setContext(context);
        setTag("article-comment-count");
    }
    
    public void setArticleId(int articleId) {
        addParamToRequest("article_id", articleId + "");
    }
}
