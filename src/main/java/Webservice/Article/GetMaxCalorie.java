/*
 * Builds the parameterless "max-article-calorie" call, whose only request entry is its tag.
 */
package Webservice.Article;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class GetMaxCalorie extends WebServiceRequest
{

    public GetMaxCalorie(Context context)
    {
        setContext(context);
        setTag("max-article-calorie");
    }
}
