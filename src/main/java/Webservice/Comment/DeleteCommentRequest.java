/*
 * Configures a base request with the context, the hyphenated tag delete-comment and a comment_id
 * sent as decimal text.
 */
package Webservice.Comment;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class DeleteCommentRequest extends WebServiceRequest {

    public DeleteCommentRequest(Context context) {
        setContext(context);
        setTag("delete-comment");
    }

    public void setCommentId(int commentId) {
        addParamToRequest("comment_id", commentId + "");
    }
}
