package article.comments;

import DataModels.ArticleComment.ArticleCommentCallbackOne;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

/**
 * The callback argument is dropped. Both the success and error responses are ignored completely.
 */
public class LikeCommentResponseListener implements WebServiceResponseListener {

    public LikeCommentResponseListener(ArticleCommentCallbackOne callback) {
    }

    @Override
    public void _RESULT_OK(String result, JSONObject rawJson) {
    }

    @Override
    public void _RESULT_ERROR(int errorCode, String error) {
    }
}
