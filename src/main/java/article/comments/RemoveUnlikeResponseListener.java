package article.comments;

import DataModels.ArticleComment.ArticleCommentCallbackTwo;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

/**
 * Accepts a callback but never stores or calls it, and ignores both success and error.
 */
public class RemoveUnlikeResponseListener implements WebServiceResponseListener {

    public RemoveUnlikeResponseListener(ArticleCommentCallbackTwo callback) {
    }

    @Override
    public void _RESULT_OK(String result, JSONObject rawJson) {
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String error) {
    }
}
