/*
 * Configures a base request with the context, the tag like-comment and a comment_id passed as
 * decimal text.
 */
package Webservice.Comment;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class LikeCommentRequest extends WebServiceRequest {

    public LikeCommentRequest(Context context) {
        setContext(context);
        setTag("like-comment");
    }

    public void setCommentId(int commentId) {
        addParamToRequest("comment_id", commentId + "");
    }
}
