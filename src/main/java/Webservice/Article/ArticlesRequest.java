/*
 * Builds the "articles" call; setArticleFilter serializes the filter object with Gson and sends
 * the JSON text as the one string parameter "article_filter".
 */
package Webservice.Article;

import DataModels.ArticleFilter;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

import com.google.gson.Gson;

public class ArticlesRequest extends WebServiceRequest {

    public ArticlesRequest(Context context) {
        setContext(context);
        setTag("articles");
    }

    public void setArticleFilter(ArticleFilter articleFilter) {
        String json = new Gson().toJson(articleFilter);
        addParamToRequest("article_filter", json);
    }

}
