/*
 * Configures a base request with the context, the tag unlike-comment and a comment_id given as
 * decimal text.
 */
package Webservice.Comment;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class UnlikeCommentRequest extends WebServiceRequest {

    public UnlikeCommentRequest(Context context) {
        setContext(context);
        setTag("unlike-comment");
    }

    public void setCommentId(int commentId) {
        addParamToRequest("comment_id", commentId + "");
    }
}
