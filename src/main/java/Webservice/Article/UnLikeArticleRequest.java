/*
 * Builds the "unlike_article" call; setArticleId sends the id as a decimal string under
 * "article_id".
 */
package Webservice.Article;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class UnLikeArticleRequest extends WebServiceRequest {

    public UnLikeArticleRequest(Context context) {
        setContext(context);
        setTag("unlike_article");
    }

    public void setArticleId(int articleId) {
        addParamToRequest("article_id", articleId+"");
    }

}
