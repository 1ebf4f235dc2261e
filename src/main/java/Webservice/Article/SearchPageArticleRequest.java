/*
 * Builds the "search-page-article-request" call, which sends no parameters besides its tag.
 */
package Webservice.Article;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class SearchPageArticleRequest extends WebServiceRequest
{
    
    public SearchPageArticleRequest(Context context) {
        setContext(context);
        setTag("search-page-article-request");
    }
}
