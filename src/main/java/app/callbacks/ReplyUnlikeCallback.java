/*
 * Applies a successful unlike of one reply by setting is_unliked true and clearing is_liked. An
 * error reply leaves both flags unchanged.
 */
package app.callbacks;

import Adapters.DataModelAdapters.CommentsReplyAdapter.ReplyUnlikeAction;

import DataModels.ArticleComment;

import Webservice.Base.WebServiceResponseListener;

import org.json.JSONObject;

public class ReplyUnlikeCallback implements WebServiceResponseListener {
    public final ArticleComment comment;

    /**
     * The action argument is not stored; only the comment is kept.
     */
    public ReplyUnlikeCallback(ReplyUnlikeAction replyUnlikeAction, ArticleComment comment) {
        this.comment = comment;
    }

    @Override
    public void _RESULT_ERROR(int stateCode, String message) {

    }

    @Override
    public void _RESULT_OK(String message, JSONObject data) {
        comment.is_unliked = true;
        comment.is_liked = false;
    }
}
