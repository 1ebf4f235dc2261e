/*
 * Builds the "article" call, where setArticleId sends the id as a decimal string under
 * "article_id".
 */
package Webservice.Article;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class ArticleRequest extends WebServiceRequest {

    public ArticleRequest(Context context) {
        setContext(context);
        setTag("article");
    }

    public void setArticleId(int id) {
        addParamToRequest("article_id", id+"");
    }

}
