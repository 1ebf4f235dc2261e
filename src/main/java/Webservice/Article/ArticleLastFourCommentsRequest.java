/*
 * Builds the "article-last-4-comments" call; the tag picks the endpoint path and setArticleId
 * sends the id as a decimal string.
 */
package Webservice.Article;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class ArticleLastFourCommentsRequest extends WebServiceRequest {

    public ArticleLastFourCommentsRequest(Context context) {
        setContext(context);
        setTag("article-last-4-comments");
    }

    public void setArticleId(int articleId) {
        addParamToRequest("article_id", articleId+"");
    }
}
