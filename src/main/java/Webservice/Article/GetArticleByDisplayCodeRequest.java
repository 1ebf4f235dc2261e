/*
 * Builds the "get-article-by-display-code" call; the display code is sent unchanged as
 * "article_display_code", and a later call replaces the earlier value.
 */
package Webservice.Article;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class GetArticleByDisplayCodeRequest extends WebServiceRequest {

    public GetArticleByDisplayCodeRequest(Context context) {
        setContext(context);
        setTag("get-article-by-display-code");
    }

    public void setArticleDisplayCode(String articleDisplayCode) {
        addParamToRequest("article_display_code" , articleDisplayCode);
    }
}
