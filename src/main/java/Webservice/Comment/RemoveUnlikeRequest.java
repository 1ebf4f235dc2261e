/*
 * Configures a base request with the context, the tag remove-unlike-comment and a comment_id given
 * as decimal text.
 */
package Webservice.Comment;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

public class RemoveUnlikeRequest extends WebServiceRequest {

    public RemoveUnlikeRequest(Context context) {
        setContext(context);
        setTag("remove-unlike-comment");
    }

    public void setCommentId(int commentId) {
        addParamToRequest("comment_id", commentId + "");
    }
}
