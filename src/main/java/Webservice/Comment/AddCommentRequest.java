/*
 * Builds a comment request: the constructor sets the context and the add_comment tag, and each
 * setter then adds one string parameter, so callers add only the fields they need after
 * construction.
 */
package Webservice.Comment;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class AddCommentRequest extends WebServiceRequest {

    public AddCommentRequest(Context context) {
        setContext(context);
        setTag("add_comment");
    }

    public void setArticleId(int articleId) {
        addParamToRequest("article_id", articleId + "");
    }

    public void setCommentId(int commentId) {
        addParamToRequest("comment_id", commentId + "");
    }

    public void setCommentText(String commentText) {
        addParamToRequest("comment_text", commentText);
    }

    public void setRate(int rate) {
        // The rate is converted with + "", so 5 becomes "5"; no range is checked here.
        addParamToRequest("rate", rate + "");
    }
}
