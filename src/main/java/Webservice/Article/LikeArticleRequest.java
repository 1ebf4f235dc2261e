/*
 * Builds the "like_article" call; setArticleId sends the id as a decimal string under
 * "article_id".
 */
package Webservice.Article;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class LikeArticleRequest extends WebServiceRequest {

    public LikeArticleRequest(Context context) {
        setContext(context);
        setTag("like_article");
    }

    public void setArticleId(int articleId) {
        addParamToRequest("article_id", articleId+"");
    }

}
