/*
 * Configures a base request with the context, the tag remove-like-comment and a comment_id
 * converted from int to string.
 */
package Webservice.Comment;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class RemoveLikeRequest extends WebServiceRequest {

    public RemoveLikeRequest(Context context) {
        setContext(context);
        setTag("remove-like-comment");
    }

    public void setCommentId(int commentId) {
        addParamToRequest("comment_id", commentId + "");
    }
}
